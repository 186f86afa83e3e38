/*
 * A collection of attributes reachable by index or by name, with methods to create or set object
 * and string attributes, remove one, or clear all.
 */
package com.lanremex.http;

public interface IAttributeSet {

	int getAttributeCount();

	IAttribute getAttributeAt(int index);
	
	IAttribute getAttributeByName(String name);

	IAttribute createAttribute(String name, Object value);

	IAttribute setAttribute(String name, Object value);
	
	IAttribute createStringAttribute(String name, String value);

	IAttribute setStringAttribute(String name, String value);

	void removeAttribute(IAttribute attr);

	void clear();

}
