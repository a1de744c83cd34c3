package app.xml;

/**
 * Exception class for indicating parse errors
 */
public class XmlParseException extends Exception {
    /**
     * A fixed serial version keeps serialized instances readable between builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Exception builder
     */
    public XmlParseException(String msg) {
        super(msg);
    }
}
