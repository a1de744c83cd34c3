package app.xml;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Name/value pair of an XML entity
 */
public class XmlItem {
    /** Namespace qualified name */
    protected String name;
    /** Entity value */
    protected String text;

    /**
     * Create an instance
     *
     * @param name
     *            Name of the entity
     * @param text
     *            Value of the entity
     */
    public XmlItem(String name, String text) {
        this.name = name;
        this.text = text;
    }

    /**
     * Replaces characters that are special in XML with their entity references
     *
     * @param xml
     *            String containing characters to be escaped
     * @return Escaped String
     *
     */
    protected static String escape(String xml) {
        // Covers all five predefined XML entities, so the result fits inside a double-quoted
        // attribute. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument throws
        // NullPointerException.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < xml.length(); i++) {
            switch (xml.charAt(i)) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&apos;");
                break;
            default:
                sb.append(xml.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Represents attribute value as a double
     *
     * @param d
     *            Return value on error
     * @return The value as a double in case of success, or d on error
     */
    public double valueAsDouble(double d) {
        // Null text or any parse failure leaves the caller's default unchanged. Example: text
        // "abc" with default 0.5 returns 0.5.
        if (text != null) {
            try {
                d = Double.parseDouble(text);
            } catch (Exception e) {
            }
        }
        return d;
    }

    /**
     * Represents attribute value as a float
     *
     * @param f
     *            Return value on error
     * @return The value as a float in case of success, or f on error
     */
    public float valueAsFloat(float f) {
        if (text != null) {
            try {
                f = Float.parseFloat(text);
            } catch (Exception e) {
            }
        }
        return f;
    }

    /**
     * Represent attribute value as an integer
     *
     * @param i
     *            Return value on error
     * @return The value as an int in case of success, or i on error
     */
    public int valueAsInt(int i) {
        // Decimals and out-of-range values both fail here and fall back to i. Example: "1.5" and
        // "3000000000" both return i.
        if (text != null) {
            try {
                i = Integer.parseInt(text);
            } catch (Exception e) {
            }
        }
        return i;
    }

    /**
     * Represent attribute value as a long
     *
     * @param l
     *            Return value on error
     * @return The value as a long in case of success, or l on error
     */
    public long valueAsLong(long l) {
        if (text != null) {
            try {
                l = Long.parseLong(text);
            } catch (Exception e) {
            }
        }
        return l;
    }

    /**
     * Get name of the item
     *
     * @return The name of item
     */
    public String getName() {
        return name;
    }

    /**
     * Write the name/value to the stream in XML format
     *
     * @param os
     *            Output stream to use
     * @throws IOException
     *             On stream write error
     */
    void write(OutputStream os) throws IOException {
        // An item missing either its name or its text writes nothing at all. Name and value bytes
        // use the platform default charset. Only the value is escaped.
        if ((text != null) && (name != null)) {
            XmlUtils.writeString(os, "  ");  //$NON-NLS-1$
            os.write(name.getBytes());
            XmlUtils.writeString(os, "=\""); //$NON-NLS-1$
            os.write(escape(text).getBytes());
            XmlUtils.writeString(os, "\""); //$NON-NLS-1$
        }
    }

    /**
     * Set item's name
     *
     * @param name
     *            The name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get item's value
     *
     * @return The item's value
     */
    public String getText() {
        return text;
    }

    /**
     * Set item's value
     *
     * @param text
     *            The new value
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Return a canonical string representation of the item
     *
     * @return String in the format:   name="value"
     */
    @Override
    public String toString() {
        // Unlike write, a null text renders as an empty value, and a null name renders as the word
        // null.
        return "  " + name + "=\"" + (text == null ? "" : escape(text)) + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Compare this item with o. For objects to be equal the name and value must be the same.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        boolean rc;
        if (o instanceof XmlItem) {
            XmlItem other = (XmlItem) o;
            boolean namesEqual = false;
            if (this.name == null) {
                namesEqual = (other.getName() == null);
            } else {
                namesEqual = this.name.equals(other.getName());
            }
            // Texts match when both are null or when they are equal strings. Names are compared
            // the same way just above.
            rc = !(this.text == null ? (other.getText() != null) : !this.text.equals(other.getText()))
                    && namesEqual;
        } else {
            rc = false;
        }
        return rc;
    }

    /**
     * Hash code of the name and value, consistent with equals
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items always share a hash. Example: a null
        // name and null text hash to 0.
        return 31 * (name == null ? 0 : name.hashCode()) + (text == null ? 0 : text.hashCode());
    }
}
