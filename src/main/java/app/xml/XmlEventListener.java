package app.xml;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Callback for element events during XML parse
 */
public interface XmlEventListener {
    /**
     * Called when parse starts
     */
    void startDocument();

    /**
     * Called when a namespace prefix is recognized
     *
     * @param prefixes
     *            Map of all namespace prefixes in use thus far.
     */
    void updatePrefixes(Map prefixes);

    /**
     * Called when element event occurs
     *
     * @param characters
     *            Array of characters
     * @param start
     *            Index from where to start
     * @param length
     *            Number of characters to copy
     */
    void characters(char[] characters, int start, int length);

    /**
     * Called at end of element
     *
     * @param uri
     *            Name space's URI
     * @param prefix
     *            The prefix for the namespace
     * @param elementName
     *            Name of the element
     */
    boolean endElement(String uri, String prefix, String elementName);

    /**
     * Called at start of element
     *
     * @param uri
     *            Name space's URI
     * @param prefix
     *            The prefix for the namespace
     * @param elementName
     *            Name of the element
     * @param attributes
     *            List of attributes
     */
    boolean startElement(String uri, String prefix, String elementName, Attributes attributes);

    /**
     * Called when parsing has ended
     */
    void endDocument();
}
