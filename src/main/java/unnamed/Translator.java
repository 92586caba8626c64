package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Texts of the chosen language. A file holds one entry a line, in UTF-8, and the entry's index
 * is its line number counted from 0.
 */
public class Translator
{
    /**
     * Empty until readText runs, so get returns "" before then.
     */
    private static String[] texts = new String[0];

    /**
     * On an I/O error the error is printed and every get returns "".
     */
    public static void readText(String path)
    {
        // Replaces the whole table; the entries of the previous language are dropped.
        texts = lines(path);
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

    /**
     * Reads a UTF-8 resource and splits it on "\n", dropping a "\r" at the end of a line. Empty
     * lines are kept so the indices do not shift.
     */
    static String[] lines(String path)
    {
        try
        {
            InputStream in = Translator.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();

            // The whole file is decoded at once, so a UTF-8 character split across two 512-byte
            // reads stays intact.
            String[] lines = ResourceManager.split(new String(out.toByteArray(), "UTF-8"), "\n");
            // Strips one "\r" per line, so a file with CRLF line ends gives the same entries.
            for (int i = 0; i < lines.length; i++)
                if (lines[i].endsWith("\r"))
                    lines[i] = lines[i].substring(0, lines[i].length() - 1);
            return lines;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return new String[0];
        }
    }
}
