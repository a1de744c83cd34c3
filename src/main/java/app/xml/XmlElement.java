/*
 * Represents an XML node that is either a tagged element with attributes, text and child nodes, or
 * a bare text node, chosen when the tag is empty. The add methods build the attribute and child
 * lists, the find and typed getter methods search them, and copy and copyFrom deep-copy them.
 * Output goes two ways: writeTo streams the tree through writeOpenTag, which recurses into
 * children, then writeCloseTag, while toString builds the same markup as a string.
 */
package app.xml;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class XmlElement extends XmlItem implements Cloneable
{
	/**
	 * Both lists are created lazily on the first add and set back to null when cleared, so null
	 * means none; most accesses lock the list object itself.
	 */
	List attributes;
	List children;
	public static boolean equalsElement(XmlElement a, XmlElement b)
	{
		if (a == null)
			return b == null;
		else
			return a.valueEquals(b);
	}
	
	/**
	 * Compares text only; tag, attributes and children are ignored, and two null texts count as
	 * equal.
	 */
	protected boolean valueEquals(XmlElement other)
	{
		if (other == null)
			return false;
		else if (this.text != null)
			return this.text.equals(other.text);
		else
			return other.text == null;
	}
	/**
	 * A null or empty tag makes a text node, which renders only its text passed through escape,
	 * with no tags around it.
	 */
	public XmlElement(String tag, String text)
	{
		super(tag, text);
		mode = TextUtils.isEmpty(tag) ? TEXT_ONLY : ELEMENT;
	}

	public XmlElement(String tag)
	{
		this(tag, null);
	}
	
	/**
	 * Writes the start tag, attributes, own text and then each child's full subtree, so the whole
	 * content is out before writeCloseTag adds this element's end tag.
	 */
	private void writeOpenTag(OutputStream output) throws IOException
	{
		if (!isTextOnly())
		{
			XmlUtils.writeString(output, XmlUtils.OPEN_TAG);
			output.write(name.getBytes());
			if (attributes != null)
			{
				synchronized (attributes)
				{
					Iterator i = attributes.iterator();
					while (i.hasNext())
					{
						XmlItem attr = (XmlItem)i.next();
						attr.write(output);
					}
				}
			}
			XmlUtils.writeString(output, XmlUtils.TAG_END);
			if (!TextUtils.isEmpty(text))
				output.write(escape(text).getBytes());				
			if (children != null)
			{
				synchronized (children)
				{
					Iterator i = children.iterator();
					while (i.hasNext())
					{
						XmlElement elem = (XmlElement)i.next();
						elem.writeOpenTag(output);
						elem.writeCloseTag(output);
					}
				}
			}
		}
		else
		{
			output.write(escape(text).getBytes());		
		}
	}

	private void writeCloseTag(OutputStream output) throws IOException
	{
		if (!isTextOnly())
		{
			XmlUtils.writeString(output, XmlUtils.CLOSE_TAG_OPEN);
			output.write(name.getBytes());
			XmlUtils.writeString(output, XmlUtils.TAG_END);
		}
	}

	/**
	 * I/O errors are printed and reported as false; the stream may then hold a partially written
	 * element.
	 */
	public boolean writeTo(OutputStream output)
	{
		try
		{
			writeOpenTag(output);
			writeCloseTag(output);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Field initialisers run before the constructor body, so the mode chosen in the constructor
	 * overrides the ELEMENT default.
	 */
	int TEXT_ONLY = 1;
	int ELEMENT = 2;

	// An element without a tag is written as bare text
	int mode = ELEMENT;

	/**
	 * Linear search by exact name that returns the first match, so when a name was added twice the
	 * later entries are never found.
	 */
	public XmlItem findAttribute(String name)
	{
		if (attributes != null && name != null)
		{
			synchronized (attributes)
			{
				Iterator i = attributes.iterator();
				while (i.hasNext())
				{
					XmlItem attr = (XmlItem)i.next();
					if (attr.getName().equals(name))
						return attr;
				}
				return null;
			}
		}
		return null;
	}

	public String getAttributeOrDefault(String attr, String defaultValue)
	{
		if (attributes != null && attr != null)
		{
			XmlItem xml = findAttribute(attr);
			return xml != null ? xml.getText() : defaultValue; 
		}
		return defaultValue;
	}
	
	public String getAttribute(String attr)
	{
		return getAttributeOrDefault(attr, null); 
	}

	/**
	 * Any parse failure, including null text, falls back to defaultValue; for example "1.5" gives
	 * 1.5 and "abc" gives the default.
	 */
	public double getDouble(String attr, double defaultValue)
	{
		if (attributes != null && attr != null)
		{
			XmlItem attribute = findAttribute(attr);
			if (null != attribute)
				try
				{
					return Double.parseDouble(attribute.getText());
				}
				catch (Exception e)
				{
				}
		}
		return defaultValue;
	}

	public float getFloat(String attr, float defaultValue)
	{
		if (attributes != null && attr != null)
		{
			XmlItem attribute = findAttribute(attr);
			if (null != attribute)
				try
				{
					return Float.parseFloat(attribute.getText());
				}
				catch (Exception e)
				{
				}
		}
		return defaultValue;
	}

	/**
	 * Same fallback as getDouble; "1.5" is not a valid int here and yields defaultValue.
	 */
	public int getInt(String attr, int defaultValue)
	{
		if (attributes != null && attr != null)
		{
			XmlItem attribute = findAttribute(attr);
			if (null != attribute)
				try
				{
					return Integer.parseInt(attribute.getText());
				}
				catch (Exception e)
				{
				}
		}
		return defaultValue;
	}

	public long getLong(String attr, long defaultValue)
	{
		if (attributes != null && attr != null)
		{
			XmlItem attribute = findAttribute(attr);
			if (null != attribute)
				try
				{
					return Long.parseLong(attribute.getText());
				}
				catch (Exception e)
				{
				}
		}
		return defaultValue;
	}

	/**
	 * Returns the live list or null, not a copy, so changes made through it skip the lock.
	 */
	public List getAttributes()
	{
		return attributes;
	}

	public List getChildren()
	{
		return children;
	}

	public void finish()
	{
	}
	
	/**
	 * Empties the list under its lock before dropping it, so any holder of the old list reference
	 * sees it empty.
	 */
	public void clearChildren()
	{
		if (children != null)
		{
			synchronized (children)
			{
				children.clear();
			}
			children = null;
		}
	}

	public boolean isTextOnly()
	{
		return mode == TEXT_ONLY;
	}

	public XmlElement(XmlElement p)
	{
		super(p.getName(), p.getText());
		mode = p.mode;
		copyFrom(p);
	}
	
	/**
	 * Replaces this element's text, attributes and children with rebuilt copies of those in p_,
	 * recursing into each child; tag and mode stay unchanged, and a null p_ leaves everything as
	 * it was.
	 */
	public void copyFrom(XmlElement p_)
	{
		if (p_ == null)
			return;
		setText(p_.getText());
		if (p_.attributes != null)
		{
			if (attributes == null)
				attributes = new LinkedList();
			synchronized (attributes)
			{
				attributes.clear();
				Iterator i = p_.attributes.iterator();
				while (i.hasNext())
				{
					XmlItem attr = (XmlItem)i.next();
					addAttribute(attr.getName(), attr.getText());
				}
			}
		}
		else
			attributes = null;
		if (p_.children != null)
		{
			if (children == null)
				children = new LinkedList();
			synchronized (children)
			{
				children.clear();
				Iterator i = p_.children.iterator();
				while (i.hasNext())
				{
					XmlElement child_i = (XmlElement)i.next();
					// Each child is first created from its name and text, then copyFrom fills in
					// its attributes and grandchildren.
					XmlElement nchild = addChild(child_i.getName(), child_i.getText());
					if (nchild != null)
						nchild.copyFrom(child_i);
				}
			}
		}
		else
			children = null;
	}

	public XmlElement addChild(String tag, String text)
	{
		XmlElement child_i = new XmlElement(tag, text);
		return addChild(child_i);
	}
	
	public XmlElement createChild(String tag)
	{
		XmlElement child_i = new XmlElement(tag, null);
		return addChild(child_i);
	}

	public XmlElement addChild(XmlElement child)
	{
		if (child != null)
		{
			if (children == null)
				children = new LinkedList();
			synchronized (children)
			{
				children.add(child);
			}
		}
		return child;
	}

	/**
	 * Always appends, even when the name already exists; setAttribute replaces an existing value
	 * instead.
	 */
	public void addAttribute(String attr, String text)
	{
		XmlItem attrib_ = new XmlItem(attr, text);
		addAttribute(attrib_);
	}

	public void addAttribute(XmlItem attr)
	{
		if (attributes == null)
			attributes = new LinkedList();
		synchronized (attributes)
		{
			attributes.add(attr);
		}
	}

	public void setAttribute(String attr, String text)
	{
		XmlItem i = findAttribute(attr);
		if (i != null)
			i.setText(text);
		else
			addAttribute(attr, text);
	}

	/**
	 * With a non-empty namespace map, an attribute whose URI maps to a prefix is named
	 * prefix:localName, for example URI mapped to "p" with local name "id" gives "p:id"; otherwise
	 * the local name alone is used.
	 */
	public void addAttributes(Attributes attrs, Map ns_2prefix)
	{
		if (attrs == null)
			return;
		if (ns_2prefix != null && ns_2prefix.size() > 0)
		{
			for (int i = 0; i < attrs.getLength(); i++)
			{
				String uri = attrs.getURI(i);
				String prefix = null;
				if (uri != null && uri.length() > 0)
					prefix = (String)ns_2prefix.get(uri);
				String localName = attrs.getLocalName(i);
				addAttribute(prefix != null ? prefix + ":" + localName : localName, attrs.getValue(i));
			}
		}
		else
			for (int i = 0; i < attrs.getLength(); i++)
				addAttribute(attrs.getLocalName(i), attrs.getValue(i));
	}
	public void removeChild(XmlElement child)
	{
		if (children != null && child != null)
		{
			synchronized (children)
			{
				children.remove(child);
			}
		}
	}

	/**
	 * Builds a deep copy through the tag/text constructor, recursing into children and recreating
	 * each attribute as a new item.
	 */
	public XmlElement copy()
	{
		XmlElement xml = new XmlElement(getName(), getText());
		
		if (children != null)
		{
			Iterator i = children.iterator();
			while (i.hasNext())
			{
				XmlElement child = (XmlElement)i.next();
				xml.addChild(child.copy());
			}
		}

		if (attributes != null)
		{
			Iterator i = attributes.iterator();
			while (i.hasNext())
			{
				XmlItem attr = (XmlItem)i.next();
				xml.addAttribute(attr.getName(), attr.getText());
			}
		}

		return xml;
	}
	
	public XmlElement findChild(String tag)
	{
		if (children != null && tag != null)
		{
			synchronized (children)
			{
				Iterator ch = children.iterator();
				while (ch.hasNext())
				{
					XmlElement chi = (XmlElement)ch.next();
					if (tag.equals(chi.getName()))
						return chi;
				}
			}
		}
		return null;
	}

	public boolean hasNoAttributes()
	{
		return attributes == null || attributes.size() <= 0;
	}
	
	public boolean hasChildren()
	{
		// Text-only elements report no children even when some have been added.
		return children != null && children.size() > 0 && mode == ELEMENT;
	}

	/**
	 * A null tag selects text-node children, those with a null or empty name; returns null rather
	 * than an empty list when nothing matches.
	 */
	public List findChildren(String tag)
	{
		if (children != null)
		{
			LinkedList ret = new LinkedList();
			synchronized (children)
			{
				if (tag == null)
				{
					Iterator ch = children.iterator();
					while (ch.hasNext())
					{
						XmlElement chi = (XmlElement)ch.next();
						if (chi.getName() == null || chi.getName().length() == 0)
						{
							ret.add(chi);
						}
					}
				}
				else
				{
					Iterator ch = children.iterator();
					while (ch.hasNext())
					{
						XmlElement chi = (XmlElement)ch.next();
						if (tag.equals(chi.getName()))
							ret.add(chi);
					}
				}
			}
			return ret.size() > 0 ? ret: null;
		}
		return null;
	}

	/**
	 * Text is stored as a tagless child, so it is rendered in order among the other children;
	 * empty text is skipped.
	 */
	public void addText(String t)
	{
		if (!TextUtils.isEmpty(t))
		{
			addChild(null, t);
		}
	}

	public void clearAttributes()
	{
		if (attributes != null)
		{
			attributes.clear();
			attributes = null;
		}
	}

	/**
	 * Mirrors writeOpenTag and writeCloseTag but builds a string, so both paths must change
	 * together to keep their markup the same.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		if (!isTextOnly())
		{
			sb.append(XmlUtils.OPEN_TAG);
			sb.append(name);
			if (attributes != null)
			{
				synchronized (attributes)
				{
					Iterator att = attributes.iterator();
					while (att.hasNext())
					{
						XmlItem attr = (XmlItem)att.next();
						sb.append(attr.toString());
					}
				}
			}
			sb.append(">");
			if (!TextUtils.isEmpty(text))
				sb.append(escape(text));
			if (children != null)
			{
				synchronized (children)
				{
					Iterator ch = children.iterator();
					while (ch.hasNext())
					{
						XmlElement chi = (XmlElement)ch.next();
						sb.append(chi.toString());
					}
				}
			}
		}
		else
		{
			if (!TextUtils.isEmpty(text))
				sb.append(escape(text));
		}
		if (!isTextOnly())
		{
			sb.append(XmlUtils.CLOSE_TAG_OPEN);
			sb.append(name);
			sb.append(XmlUtils.TAG_END);
		}
		return sb.toString();
	}
	/**
	 * Delegates to copy, so the clone is deep and super.clone is not used.
	 */
	@Override
	public Object clone()
	{
		return copy();
	}
}
