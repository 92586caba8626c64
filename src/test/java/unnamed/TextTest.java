/*
 * Checks the text resources of five languages. Translator must return each file line by index and
 * "" past the end. Dialogue lines must alternate known speaker images with non-empty texts.
 * UtilFont.write must wrap a sentence within a given width for both left and centre anchors.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextTest {
    /**
     * Language file stems, used in both the translator and the dialogue file paths.
     */
    private static final String[] LANGS = {"id", "en", "gr", "spain", "br"};

    @Test
    public void translatorGivesEachLineByIndexAndEmptyPastTheEnd() throws Exception {
        for (String lang : LANGS) {
            // Expected lines are read straight from the source tree, so the test must run from the
            // project root.
            List<String> lines = Files.readAllLines(Paths.get("src/main/resources/language/" + lang + ".txt"), StandardCharsets.UTF_8);
            Translator.readText("/language/" + lang + ".txt");
            for (int i = 0; i < lines.size(); i++) {
                assertEquals(lang + " " + i, lines.get(i), Translator.get(i));
            }
            assertTrue(lang, lines.size() >= 86 && !Translator.get(85).isEmpty());
            for (int i : new int[] {30, 42, 45}) {
                assertEquals(lang + " " + i, 2, ResourceManager.split(Translator.get(i), "#").length);
            }
            // An index past the last line must give the empty string rather than fail.
            assertEquals("", Translator.get(lines.size() + 1));
        }
    }

    @Test
    public void dialogueFilesPairKnownSpeakersWithTexts() {
        List<String> speakers = Arrays.asList("/captain.png", "/milla.png", "/chika.png", "/anastya.png", "/tiger.png", "/miaa.png");
        for (String lang : LANGS) {
            for (String guardian : new String[] {"milla", "chika", "tya", "tiger", "miaa", "keto", "garata"}) {
                // dispose clears what was read, as the final check shows, so each file is checked
                // on its own.
                TranslatorDialogue.dispose();
                TranslatorDialogue.readText("/language/dialog-ingame-" + lang + "-" + guardian + ".txt");
                for (int i = 0; i < 15; i++) {
                    String[] parts = ResourceManager.split(TranslatorDialogue.get(i), "#");
                    assertEquals(lang + guardian + i, 0, parts.length % 2);
                    for (int p = 0; p < parts.length; p += 2) {
                        assertTrue(parts[p], speakers.contains(parts[p]) && !parts[p + 1].isEmpty());
                    }
                }
                assertEquals(1, ResourceManager.split(TranslatorDialogue.get(15), "#").length);
                assertTrue(TranslatorDialogue.get(15).length() > 0);
            }
        }
        TranslatorDialogue.dispose();
        assertEquals("", TranslatorDialogue.get(0));
    }

    @Test
    public void writeWrapsTextIntoLinesNoWiderThanTheWidth() throws Exception {
        Emu.start();
        BitmapFont font = new BitmapFont("/font/f.fnt", 1).getFont(8);
        String text = "The islands are under attack and only brave pilots can stop the enemy ships";
        int[] anchors = {Graphics.TOP | Graphics.LEFT, Graphics.TOP | Graphics.HCENTER};
        int[] xs = {20, 70}; // both put lines of width 100 at 20..119
        for (int a = 0; a < 2; a++) {
            Image image = Image.createImage(240, 240);
            Graphics g = image.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, 240, 240);
            g.setColor(0xFFFFFF);
            new UtilFont().write(g, text, xs[a], 10, 100, font, anchors[a]);
            int[] rgb = new int[240 * 240];
            image.getRGB(rgb, 0, 240, 0, 0, 240, 240);
            int minX = 240, maxX = -1, maxY = -1;
            // Finds the bounding box of every non-black pixel: i % 240 is the column and i / 240
            // the row.
            for (int i = 0; i < rgb.length; i++) {
                if ((rgb[i] & 0xFFFFFF) != 0) {
                    minX = Math.min(minX, i % 240);
                    maxX = Math.max(maxX, i % 240);
                    maxY = Math.max(maxY, i / 240);
                }
            }
            assertTrue(minX + ".." + maxX, minX >= 20 && maxX < 120);
            // Ink below 10 plus two line heights means the text needed a third line, so it was
            // wrapped rather than drawn on one.
            assertTrue("lines " + maxY, maxY > 10 + 2 * font.getHeight());
        }
    }
}
