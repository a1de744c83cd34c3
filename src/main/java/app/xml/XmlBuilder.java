/*
 * Declares operations for building an XML tree of elements, text, child elements and attributes,
 * and for writing all of it out.
 */
package app.xml;

public interface XmlBuilder {
    XmlElement startElement(String tag, String type);
    void writeAll();
    boolean addElement(XmlElement element);
    boolean addText(String text);
    XmlElement createChild(String tag, String text);
    boolean appendChild(XmlElement element);
    boolean addTopLevelElement(String tag, String type);
    boolean addAttribute(String name, String value);
}
