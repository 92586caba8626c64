package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Small shared utilities: aiming angles, the hit-flash recolouring and the level file readers.
 */
public class Helper {
	private static Helper instance = null;

	public static Helper getInstance() {
		return instance != null ? instance : (instance = new Helper());
	}

	/**
	 * The direction from (x2, y2) toward (x1, y1) in degrees from 0 to 360, in the convention of
	 * Peluru.setSpeed: 0 is straight up and 90 is to the right. A positive speed along it flies
	 * from the second point to the first, a negative one the other way. CLDC has no atan, so the
	 * angle comes from a polynomial fit that is within about 0.1 degree.
	 */
	public float getAngle(int x1, int y1, int x2, int y2) {
		float dx = x1 - x2;
		// Flipped because screen y grows downward while the angle counts clockwise from up.
		float dy = y2 - y1;
		float ax = Math.abs(dx);
		float ay = Math.abs(dy);
		if (ax == 0 && ay == 0)
			return 0;
		// z is the tangent of the angle to the nearer axis, so 0 <= z <= 1.
		float z = ax < ay ? ax / ay : ay / ax;
		// Example: z = 0 gives 0 and z = 1 gives 45. z = 0.5 gives 22.5 + 0.25 * 15.92 = 26.48,
		// against a true 26.57.
		float a = 45 * z - z * (z - 1) * (14.02f + 3.8f * z);
		// z was taken against the longer axis, so this turns it into an angle from the vertical.
		if (ax > ay)
			a = 90 - a;
		// The target lies below, so the angle is mirrored into the lower half.
		if (dy < 0)
			a = 180 - a;
		// The target lies left, so the angle lies past 180.
		if (dx < 0)
			a = 360 - a;
		return a;
	}

	/**
	 * A copy of src whose pixels keep their alpha while their colour is ORed with c1 and then
	 * masked with c2. (0xFFFFFF, 0xFFFFFF) paints the whole sprite white for a hit flash.
	 */
	public Image changeColor(Image src, int c1, int c2) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] rgb = new int[w * h];
		src.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			// Example: with c1 = c2 = 0xFFFFFF an opaque pixel becomes 0xFFFFFFFF, and a
			// transparent one stays transparent.
			rgb[i] = (rgb[i] & 0xFF000000) | ((rgb[i] | c1) & c2 & 0xFFFFFF);
		}
		return Image.createRGBImage(rgb, w, h, true);
	}

	/**
	 * Fills stage.terrainLayer, decorLayer, collisionLayer and objectLayer, in that order, from
	 * the four layer elements of a level file. Each element holds its cells row by row as tile
	 * numbers of Source.terrain (0 is empty), for example:
	 * &lt;layer name="terrain"&gt;1,1,2,1,1,1,1 ...&lt;/layer&gt;
	 */
	public void translateXML(String path, Stage stage) {
		String xml = readText(path);
		int[][][] layers = { stage.terrainLayer, stage.decorLayer, stage.collisionLayer, stage.objectLayer };
		int end = 0;
		for (int k = 0; k < layers.length; k++) {
			// Starting after the opening tag's '>' keeps digits in its attributes out of the
			// cells. Each search begins at the previous </layer>, so the elements are taken in
			// file order.
			int start = xml.indexOf('>', xml.indexOf("<layer", end));
			end = xml.indexOf("</layer>", start);
			int[] cells = numbers(xml.substring(start, end));
			// The layer's width sets the row length. More cells than rows × columns throw.
			int columns = layers[k][0].length;
			for (int i = 0; i < cells.length; i++) {
				layers[k][i / columns][i % columns] = cells[i];
			}
		}
	}

	/**
	 * Reads a resource of the jar as ASCII text. A read error is printed and ends the text there.
	 */
	String readText(String path) {
		StringBuffer text = new StringBuffer();
		InputStream in = getClass().getResourceAsStream(path);
		try {
			// One byte is read per char, so only ASCII text reads correctly.
			for (int c = in.read(); c != -1; c = in.read()) {
				text.append((char) c);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	/**
	 * Every run of digits in text, in order, as numbers. Anything else only separates them.
	 */
	int[] numbers(String text) {
		// Digit runs need a separator between them, so length / 2 + 1 bounds their count. Example:
		// "1,2" has length 3 and holds 2 numbers.
		int[] found = new int[text.length() / 2 + 1];
		int n = 0;
		for (int i = 0; i < text.length(); i++) {
			if (Character.isDigit(text.charAt(i))) {
				int value = 0;
				for (; i < text.length() && Character.isDigit(text.charAt(i)); i++) {
					value = value * 10 + text.charAt(i) - '0';
				}
				found[n++] = value;
			}
		}
		int[] result = new int[n];
		System.arraycopy(found, 0, result, 0, n);
		return result;
	}
}
