package app.xml;

public interface XmlBuilder {
    XmlElement create(String name, String document);
    void clear();
    boolean add(XmlElement element);
    boolean removeKey(String key);
    XmlElement find(String name, String document);
    boolean remove(XmlElement element);
    boolean contains(String name, String document);
    boolean hasEntry(String name, String document);
}
