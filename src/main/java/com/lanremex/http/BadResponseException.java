/*
 * Checked exception that carries an HTTP response code as a string and puts it in its message,
 * e.g. "HTTP response code: 404".
 */
package com.lanremex.http;

public class BadResponseException extends Exception {

	private static final long serialVersionUID = -8905888873656993709L;
	
	private String httpCode;

	public BadResponseException(String httpCode) {
		super("HTTP response code: " + httpCode);
		setHttpCode(httpCode);
	}

	public String getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(String httpCode) {
		this.httpCode = httpCode;
	}
	
}
