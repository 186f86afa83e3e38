package com.lanremex.http;

import java.util.ArrayList;

/**
 * Ordered list of attributes. create... always appends; set... replaces the value of the first
 * attribute with that name, or appends one. Names may be null, as for a response status line.
 */
public class AttributeSet implements IAttributeSet {

	private ArrayList<IAttribute> attributes = new ArrayList<IAttribute>();

	public int getAttributeCount() {
		return attributes.size();
	}

	public IAttribute getAttributeAt(int index) {
		return attributes.get(index);
	}

	public IAttribute getAttributeByName(String name) {
		for (IAttribute attr : attributes) {
			if (name == null ? attr.getName() == null : name.equals(attr.getName()))
				return attr;
		}
		return null;
	}

	public IAttribute createAttribute(String name, Object value) {
		IAttribute attr = new Attribute(name, value);
		attributes.add(attr);
		return attr;
	}

	public IAttribute setAttribute(String name, Object value) {
		IAttribute attr = getAttributeByName(name);
		if (attr == null)
			return createAttribute(name, value);
		attr.setValue(value);
		return attr;
	}

	public IAttribute createStringAttribute(String name, String value) {
		return createAttribute(name, value);
	}

	public IAttribute setStringAttribute(String name, String value) {
		return setAttribute(name, value);
	}

	public void removeAttribute(IAttribute attr) {
		attributes.remove(attr);
	}

	public void clear() {
		attributes.clear();
	}

	/**
	 * A name and value, sent to the server unless setSendToServer(false) is called.
	 */
	public static class Attribute implements IAttribute {

		private String name;
		private Object value;
		private boolean sendToServer = true;

		public Attribute(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public String getStringValue() {
			return value == null ? null : value.toString();
		}

		public void setStringValue(String value) {
			this.value = value;
		}

		public boolean isSendToServer() {
			return sendToServer;
		}

		public void setSendToServer(boolean sendToServer) {
			this.sendToServer = sendToServer;
		}
	}
}
