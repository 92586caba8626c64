package unnamed;

/**
 * Story dialogues of the chosen language and guardian, read like Translator's texts: one entry a
 * line, the line number being the index.
 */
public class TranslatorDialogue
{
    private static String[] texts = new String[0];

    public static void readText(String path)
    {
        // Replaces the whole table, so the dialogues of a previous guardian are dropped.
        texts = Translator.lines(path);
    }

    /**
     * Never returns null: an index without an entry gives "".
     */
    public static String get(int index)
    {
        if (index >= 0 && index < texts.length)
            return texts[index];
        return "";
    }

    public static void dispose()
    {
        // After dispose, get returns "" until readText loads another file.
        texts = new String[0];
    }
}
