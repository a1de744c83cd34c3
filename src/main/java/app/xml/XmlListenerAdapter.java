package app.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Minimal event sink for XML events
 */
public abstract class XmlListenerAdapter implements XmlEventListener {
    /*
     * (non-Javadoc)
     *
     * @see app.xml.XmlEventListener#startDocument()
     */
    @Override
    public void startDocument() {
    }

    /*
     * (non-Javadoc)
     *
     * @see app.xml.XmlEventListener#updatePrefixes(java.util.Map)
     */
    @Override
    public void updatePrefixes(Map prefixes) {
    }

    /*
     * (non-Javadoc)
     *
     * @see app.xml.XmlEventListener#characters(char[], int, int)
     */
    @Override
    public abstract void characters(char[] ch, int start, int length);

    /**
     * Parse a File pointing to an XML document
     *
     * @param file
     *            Input file
     * @return Returns true if the file was parsed and false if it could not be opened
     * @exception XmlParseException
     *                on error
     * @throws IOException
     *             on IO error
     */
    public boolean parseFile(File file) throws XmlParseException, IOException {
        // Returns false instead of throwing when the file cannot be opened. Malformed XML still
        // throws XmlParseException. Subclasses must supply characters, startElement and
        // endElement; the other callbacks do nothing.
        return XmlLoader.parseFile(this, file);
    }

    /**
     * Parse an InputStream to an XML document
     *
     * @param is
     *            An InputStream linked to an XML document
     * @return Returns true when parsing completed
     * @throws XmlParseException
     *             on error
     * @throws IOException
     *             on IO error
     *
     */
    public boolean parseStream(InputStream is) throws XmlParseException, IOException {
        // Uses the same 64 KiB buffer size as parseFile. The size has no effect, because XmlParser
        // does not use it.
        return XmlLoader.parseStream(this, is, 64 * 1024);
    }

    /*
     * (non-Javadoc)
     *
     * @see app.xml.XmlEventListener#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public abstract boolean endElement(String uri, String prefix, String elementName);

    /*
     * (non-Javadoc)
     *
     * @see app.xml.XmlEventListener#startElement(java.lang.String, java.lang.String,
     * java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public abstract boolean startElement(String uri, String prefix, String elementName, Attributes atts);

    /*
     * (non-Javadoc)
     *
     * @see app.xml.XmlEventListener#endDocument()
     */
    @Override
    public void endDocument() {
    }
}
