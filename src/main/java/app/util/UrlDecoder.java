/*
 * Decodes form-encoded text: '+' becomes a space, and each run of %XX escapes is gathered into
 * bytes and decoded in one go in the charset, so multi-byte UTF-8 sequences come out as whole
 * characters. decode uses UTF-8 and returns null instead of throwing when the charset is
 * unsupported.
 */
package app.util;

import java.io.UnsupportedEncodingException;

public class UrlDecoder {
	static String DEFAULT_CHARSET = "UTF-8";

	public static String decode(String url) {
		String output = null;
		try {			
			output = decodeWithCharset(url, DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
		}		
		return output;
	}

	public static String decodeWithCharset(String s, String enc)
			throws UnsupportedEncodingException {
		int num = s.length();
		StringBuffer decodedstuff = new StringBuffer(
				(num > 500) ? (num / 2) : num);
		boolean needToChange = false;
		if (enc.length() == 0) {
			throw new UnsupportedEncodingException(
					"URLDecoder: empty string enc parameter");
		}
		byte[] bytes = null;
		for (int i = 0; i < num;) {
			
			char c = s.charAt(i);
			switch (c) {
			case '+':
				decodedstuff.append(' ');
				i++;
				needToChange = true;
				break;
			case '%':
				try {
					if (bytes == null) {
						// Allocated once at the first '%'. Each escape takes three characters, so
						// (num - i) / 3 bytes hold every later run; e.g. "%E4%BD%A0" gives 3.
						bytes = new byte[(num - i) / 3];
					}					
					int pos = 0;
					// Takes escapes one after another while two characters follow the '%', so
					// "%41%42" yields two bytes that are decoded together.
					while ((i + 2 < num) && (c == '%')) {					
						bytes[pos++] = (byte) Integer.parseInt(s.substring(
								i + 1, i + 3), 16);
						i += 3;
						if (i < num) {
							c = s.charAt(i);
						}							
					}
					// A '%' with fewer than two characters after it, as in "a%4", ends the loop
					// here and is rejected.
					if ((i < num) && (c == '%')) {						
						throw new IllegalArgumentException(
								"URLDecoder: Incomplete trailing escape (%) pattern");
					}
					
					decodedstuff.append(new String(bytes, 0, pos, enc));
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException(
							"URLDecoder: Illegal hex characters in escape (%) pattern - "
									+ e.getMessage());
				}
				needToChange = true;
				break;
			default:
				decodedstuff.append(c);
				i++;
				break;
			}
		}		
		// When no '+' or escape was found, the input string itself is returned.
		return (needToChange ? decodedstuff.toString() : s);
	}
}
