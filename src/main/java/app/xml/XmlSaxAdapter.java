/*
 * Relays SAX parse events to an XmlEventListener, swapping each element's namespace URI for a
 * prefix. startPrefixMapping records each URI-to-prefix binding in a shared map and hands that map
 * to the listener. startElement and endElement look up the prefix by URI and forward only the
 * local name. endPrefixMapping leaves the map unchanged, so a URI keeps the last prefix bound to
 * it for the rest of the parse.
 */
package app.xml;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Very simple SAX adapter
 *
 */
public class XmlSaxAdapter extends DefaultHandler {
    static final String TAG = "XMLHandler"; //$NON-NLS-1$
    /**
     * Keyed by namespace URI; if one URI is bound to several prefixes, only the most recently seen
     * prefix is kept.
     */
    Map prefixes = new HashMap();
    XmlEventListener listener;

    /**
     * Create an instance
     *
     * @param listener
     *            The event listener for SAX events
     */
    public XmlSaxAdapter(XmlEventListener listener) {
        super();
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one run of text across several calls; each chunk is forwarded unchanged,
        // so the listener must join them itself.
        listener.characters(ch, start, length);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        listener.endDocument();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java. lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Null when no prefix mapping has named this URI; under SAX, a default namespace maps to
        // an empty prefix.
        String prefix = (String) prefixes.get(uri);
        // The listener's boolean result is dropped, so returning false does not stop the parse.
        listener.endElement(uri, prefix, localName);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endPrefixMapping (java.lang.String)
     */
    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        super.endPrefixMapping(prefix);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        listener.startDocument();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java .lang.String, java.lang.String, java.lang.String,
     * org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        // The qualified name is not forwarded anywhere; the listener sees only the local name and
        // the prefix looked up by URI.
        super.startElement(uri, localName, localName, atts);
        String prefix = (String) prefixes.get(uri);
        listener.startElement(uri, prefix, localName, atts);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startPrefixMapping (java.lang.String, java.lang.String)
     */
    @Override
    public void startPrefixMapping(String prefix, String uri) {
        try {
            super.startPrefixMapping(prefix, uri);
        } catch (SAXException e) {
            // A failure here is only printed; the mapping below is still recorded.
            e.printStackTrace();
        }
        prefixes.put(uri, prefix);
        // The listener receives the same map object on every call, so a reference it keeps also
        // shows later mappings.
        listener.updatePrefixes(prefixes);
    }
}
