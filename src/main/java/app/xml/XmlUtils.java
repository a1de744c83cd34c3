/*
 * Holds the markup fragments that the element and document writers assemble output from, plus a
 * helper that writes a string to a stream.
 */
package app.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class XmlUtils
{
	public static final String XML_DECLARATION  = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	public static final String OPEN_TAG         = "<";
	public static final String CLOSE_TAG_OPEN   = "</";
	public static final String TAG_END         = ">";
	public static final String TAG_END_ALT     = ">";
	public static final String SLASH           = "/";
	public static final String SPACE           = " ";
	public static final String INDENT          = "  ";
	public static final String QUOTE           = "\"";
	public static final String ATTR_VALUE_START= "=\"";

	/**
	 * Encodes with the platform default charset via getBytes; I/O errors are printed and
	 * swallowed, so callers cannot detect a failed write.
	 */
	public static void writeString(OutputStream output, String s)
	{
		try
		{
			output.write(s.getBytes());
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	static final HashMap cache =
		new HashMap();
}
