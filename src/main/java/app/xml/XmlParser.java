package app.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses XML streams
 */
public class XmlParser {
    XmlEventListener handler;
    InputStream input;

    /**
     * Prepare the parser
     *
     * @param handler
     *            For handling SAX calls
     * @param input
     *            A stream with XML data
     * @param buffer_size
     *            Buffer size; not used by this parser
     */
    public XmlParser(XmlEventListener handler, InputStream input, int buffer_size) {
        // buffer_size is not stored, because the SAX parser does its own buffering.
        this.handler = handler;
        this.input = input;
    }

    /**
     * Analyze stream contents and report results to handler
     *
     * @throws XmlParseException
     *             On parse error
     * @throws IOException
     *             on I/O failure
     */
    public void parse() throws XmlParseException, IOException {
        // Create a "parser factory" for creating SAX parsers
        SAXParserFactory spfac = SAXParserFactory.newInstance();
        try {
            SAXParser sp = spfac.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Do not resolve external entities
            try {
                // Disabling external entities stops the parser from reading files or URLs named in
                // the document. A parser that rejects these features still parses, using its own
                // default.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // The parser does not support these features
            }
            // Create a new ContentHandler and apply it to the XMLReader
            xr.setContentHandler(new XmlSaxAdapter(handler));
            // Parse the InputStream which is represented by InputSource
            xr.parse(new InputSource(input));
        } catch (IOException e) {
            e.printStackTrace();
            // I/O failures are rethrown unchanged, so callers can tell them apart from malformed
            // XML.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Every other failure becomes XmlParseException with only the message kept. This
            // covers SAXParseException, parser configuration errors and runtime exceptions from
            // the listener.
            throw new XmlParseException(e.getMessage());
        }
    }

    /**
     * Clean up after parsing
     */
    public void release() {
    }
}
