package unnamed;

import java.io.UnsupportedEncodingException;

public final class StringEncoder
{
	/** The request body's characters as UTF-8 bytes (the platform encoding if UTF-8 is missing). */
	public static byte[] encode(String s)
	{
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}
}
