package app.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loader for XML documents
 */
public class XmlLoader {
    /**
     * Parses a file
     *
     * @param listener
     *            The listener to report parse events to
     * @param file
     *            File with XML data
     * @return true if the file was parsed, false if it could not be opened
     * @exception XmlParseException
     *                If parsing failed
     */
    public static boolean parseFile(XmlEventListener listener, File file) throws XmlParseException, IOException {
        // The buffer size is passed along but has no effect, because XmlParser ignores it.
        return parseFileWithBuffer(listener, file, 64 * 1024);
    }

    /**
     * Parses a file with a custom buffer size
     *
     * @param listener
     *            The listener to report parse events to
     * @param file
     *            File with XML data
     * @param buffer_size
     *            Size of buffer to use
     * @return true if the file was parsed, false if it could not be opened
     * @throws XmlParseException
     *             If parsing failed
     * @throws IOException
     *             If parsing failed
     */
    public static boolean parseFileWithBuffer(XmlEventListener listener, File file, int buffer_size)
            throws XmlParseException, IOException {
        InputStream is;
        boolean good = false;
        // A file that cannot be opened, such as a missing file or a directory, is reported as
        // false rather than as an exception.
        try {
            is = new FileInputStream(file);
        } catch (IOException e1) {
            is = null;
        }
        if (is == null) {
            good = false;
        } else {
            try {
                good = parseStream(listener, is, buffer_size);
            } finally {
                // Close failures are swallowed so they never hide the parse result or an exception
                // thrown by parseStream.
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        }
        return good;
    }

    /**
     * Parses an incoming stream
     *
     * @param listener
     *            The listener to report parse events to
     * @param is
     *            The input stream
     * @param buffer_size
     *            Size of the buffer to use when parsing
     * @return Always true; errors are thrown
     * @throws XmlParseException
     *             If parsing failed
     * @throws IOException
     *             If parsing failed
     */
    public static boolean parseStream(XmlEventListener listener, InputStream is, int buffer_size)
            throws XmlParseException, IOException {
        // Never set to false. Failure is reported only by an exception from parse.
        boolean good = true;
        XmlParser p = new XmlParser(listener, is, buffer_size);
        listener.startDocument();
        p.parse();
        listener.endDocument();
        if (p != null) {
            p.release();
        }
        return good;
    }
}
