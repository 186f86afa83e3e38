/*
 * A named value, readable as an object or as a string, flagged for whether it is sent to the
 * server.
 */
package com.lanremex.http;

public interface IAttribute {

	public String getName();

	public Object getValue();

	public void setValue(Object value);
	
	public String getStringValue();
	
	public void setStringValue(String value);

	public boolean isSendToServer();

	public void setSendToServer(boolean sendToServer);

}
