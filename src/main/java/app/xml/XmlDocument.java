/*
 * Builds an XML document as a flat list of top-level elements and writes it to a stream. The
 * constructor writes the declaration to the stream at once, so writeAll must be called after all
 * elements are added for the output to be complete. A cursor element receives text, children and
 * attributes from the child-building methods; startElement and addElement move the cursor, and
 * addTopLevelElement clears it.
 */
package app.xml;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class XmlDocument implements XmlBuilder
{
	private OutputStream output;
	/**
	 * Target of addText, createChild, appendChild and addAttribute; while it is null those calls
	 * change nothing and return false or null.
	 */
	private XmlElement current = null;
	private List elements = new ArrayList();

	public XmlDocument(OutputStream output)
	{
		this.output = output;
		XmlUtils.writeString(output, XmlUtils.XML_DECLARATION);
	}

	@Override
	public XmlElement startElement(String tag, String type)
	{
		current = new XmlElement(tag, type);
		elements.add(current);
		return current;
	}

	@Override
	public void writeAll()
	{
		int sz_ = elements.size();
		for (int i = 0; i < sz_; i++)
			((XmlElement)elements.get(i)).writeTo(output);
	}

	@Override
	public boolean addElement(XmlElement e)
	{
		current = e;
		elements.add(current);
		return true;
	}
	
	@Override
	public boolean addText(String text)
	{
		if (current != null)
		{
			XmlElement xml = new XmlElement(null, text);
			current.addChild(xml);
			return true;
		}
		return false;
	}

	@Override
	public XmlElement createChild(String tag, String text)
	{
		if (current != null)
		{
			return current.addChild(tag, text);
		}
		return null;
	}

	@Override
	public boolean appendChild(XmlElement xml)
	{
		if (current != null)
		{
			current.addChild(xml);
			return true;
		}
		return false;
	}

	@Override
	public boolean addTopLevelElement(String tag, String type)
	{
		// Cleared so that later child calls fail instead of attaching to the element that was
		// current before this one.
		current = null;
		elements.add(new XmlElement(tag, type));
		return true;
	}

	@Override
	public boolean addAttribute(String name, String value)
	{
		if (current != null)
		{
			current.addAttribute(name, value);
			return true;
		}
		return false;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(XmlUtils.XML_DECLARATION);
		int sz_ = elements.size();
		for (int i = 0; i < sz_; i++)
		{
			XmlElement e = (XmlElement) elements.get(i);
			sb.append(e.toString());
		}
		return sb.toString();
	}
}
