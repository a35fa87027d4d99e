package com.rensavo.webtrack.objects;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Base of the objects read from the services' XML. The Node constructor calls initialize, so a
 * subclass's fields must have no initializers. Every read method accepts a null node.
 */
public abstract class WebTrackObject {
	
	public WebTrackObject() {
	}
	
	public WebTrackObject(Node node) {
		initialize(node);
	}
	
	
	protected abstract void initialize(Node node);
	
	
	/**
	 * Returns the first direct child element named tag, or null.
	 */
	protected static Node getChild(String tag, Node node) {
		for (Node child = (node == null) ? null : node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tag)) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * The text of the child element: "" when it is empty, null when it is absent.
	 */
	protected String readString(String tag, Node node) {
		Node child = getChild(tag, node);
		return (child == null) ? null : child.getTextContent();
	}
	
	protected int readInt(String tag, Node node) {
		try {
			return Integer.parseInt(readString(tag, node).trim());
		}
		catch (RuntimeException ex) {
			// Absent or not a number.
			return 0;
		}
	}
	
	protected double readDouble(String tag, Node node) {
		try {
			return Double.parseDouble(readString(tag, node).trim());
		}
		catch (RuntimeException ex) {
			return 0;
		}
	}
	
	/**
	 * True for "true" in any case, or "1".
	 */
	protected boolean readBoolean(String tag, Node node) {
		String text = readString(tag, node);
		return (text != null) && (text.trim().equalsIgnoreCase("true") || text.trim().equals("1"));
	}
	
	/**
	 * Reads yyyy-MM-dd'T'HH:mm:ss, yyyy-MM-dd HH:mm:ss or yyyy-MM-dd in the default time zone.
	 * Callers should check for null: absent, empty or unreadable dates give null.
	 */
	protected Calendar readCalendar(String tag, Node node) {
		String text = readString(tag, node);
		if (text == null) {
			return null;
		}
		for (String pattern : new String[] { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text.trim()));
				return calendar;
			}
			catch (ParseException ex) {
				// try the next pattern
			}
		}
		return null;
	}
	
	
	/**
	 * Parses a reply. Parser failures are rethrown as IOException with only the message kept.
	 */
	protected static Document parse(String xml) throws IOException {
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			inputStream.close();
			return document;
		}
		catch (SAXException saxException) {
			Log.e("WT-DEBUG", "Failed to read list", saxException);
			throw new IOException(saxException.getMessage());
		}
		catch (ParserConfigurationException parserException) {
			Log.e("WT-DEBUG", "Failed to read list", parserException);
			throw new IOException(parserException.getMessage());
		}
	}
	
	/**
	 * Builds one object per element named tag, at any depth below node, through the class's
	 * no-argument constructor and initialize. A null node gives an empty list. The list is a
	 * mutable ArrayList.
	 */
	protected static <T extends WebTrackObject> List<T> getList(String tag, Node node, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		if (node == null) {
			return list;
		}
		NodeList nodes = (node instanceof Document) ? ((Document) node).getElementsByTagName(tag) : ((Element) node).getElementsByTagName(tag);
		try {
			for (int i = 0; i < nodes.getLength(); i++) {
				T item = cls.getConstructor().newInstance();
				item.initialize(nodes.item(i));
				list.add(item);
			}
		}
		catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		return list;
	}
	
	protected static <T extends WebTrackObject> List<T> getList(String tag, String xml, Class<T> cls) throws IOException {
		return getList(tag, parse(xml), cls);
	}
	
	/**
	 * As above, keeping at most n entries.
	 */
	protected static <T extends WebTrackObject> List<T> getList(String tag, String xml, Class<T> cls, int n) throws IOException {
		List<T> list = getList(tag, xml, cls);
		return (list.size() > n) ? new ArrayList<T>(list.subList(0, n)) : list;
	}
}
