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
	private static final String  PRIVATE_XML_DECLARATION   = XML_DECLARATION;
	private static final String  PRIVATE_OPEN_TAG           = OPEN_TAG;
	private static final String  PRIVATE_CLOSE_TAG_OPEN     = CLOSE_TAG_OPEN;
	private static final String  PRIVATE_TAG_END            = TAG_END;
	private static final String  PRIVATE_TAG_END_ALT        = TAG_END_ALT;
	private static final String  PRIVATE_SLASH              = SLASH;
	private static final String  PRIVATE_SPACE              = SPACE;
	private static final String  PRIVATE_INDENT             = INDENT;
	private static final String  PRIVATE_QUOTE              = QUOTE;
	private static final String  PRIVATE_ATTR_VALUE_START   = ATTR_VALUE_START;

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
