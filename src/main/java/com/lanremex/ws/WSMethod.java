/*
 * Builds the XML text of a SOAP request for one web-service method. Parameters are collected in a
 * Hashtable, escaped, and written as child elements of an element named after the method. That
 * element sits inside a SOAP 1.1 or 1.2 envelope.
 */
package com.lanremex.ws;

import java.util.Enumeration;
import java.util.Hashtable;

public class WSMethod {

    public String name = "";
    public String xmlns = "http://tempuri.org/";
    public Hashtable params = null;
    /**
     * These are instance constants, so callers reach them through an object, as in method.SOAP12.
     */
    public final int SOAP11 = 0;
    public final int SOAP12 = SOAP11 + 1;

    public WSMethod(
            String _name,
            String _xmlns) {
        this.name = _name;
        this.xmlns = _xmlns;
        this.params = new Hashtable();
    }

    public WSMethod(
            String _name,
            String _xmlns,
            Hashtable _param) {
        this.name = _name;
        this.xmlns = _xmlns;
        // Keeps the given table itself. A null table is allowed, and addParameter then replaces it
        // with a new one.
        this.params = _param;
    }

    public void addParameter(
            String _paramName,
            String _paramValue) {
        if (this.params == null) {
            this.params = new Hashtable();
        }

        try {
            // Hashtable rejects a null name or value with NullPointerException; that is logged and
            // the parameter is dropped. A repeated name replaces the earlier value.
            params.put(_paramName, _paramValue);
        } catch (Exception ex) {
            Logger.print("Error adding parameter: " + _paramName
                    + "; val=" + _paramValue + "; ex.Message="
                    + ex.getMessage());
        }
    }

    // Escapes XML markup characters in a parameter value; null is passed through unchanged.
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // & is replaced first so the & in "&lt;" and "&gt;" is not escaped again; "a<b&c" becomes
        // "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String getParameters() {
        String p = "";

        if (params != null) {
            // Hashtable key order is unspecified, so the elements may not follow the order of the
            // addParameter calls.
            for (Enumeration e = params.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                String val = escapeXml((String) params.get(key));
                // For example, sUploadId=42 gives "<sUploadId>42</sUploadId> ", with each element
                // followed by a space.
                p += "<" + key + ">" + val + "</" + key + "> ";
            }
        }

        return p;
    }

    public String getSoapRequest() {
        return (getSoapRequest(SOAP12));
    }

    public String getSoapRequest(int soapVersion) {
        String req="";
        String soapVersPostfix = "";
        String soapSpecUrl = "http://schemas.xmlsoap.org/soap/envelope/";

        // Any value other than SOAP12 produces a SOAP 1.1 envelope with the "soap" prefix.
        if (soapVersion == SOAP12) {
            soapVersPostfix = "12";
            soapSpecUrl = "http://www.w3.org/2003/05/soap-envelope";
        }

        req = "<?xml version=\"1.0\" encoding=\"utf-8\"?> " +
                "<soap"+soapVersPostfix+":Envelope " +
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                "xmlns:soap"+soapVersPostfix+"=\""+ soapSpecUrl +"\"> " +
                "<soap"+soapVersPostfix+":Body> " +
                "<" + name + " xmlns=\"" + xmlns + "\"> " +
                getParameters() +
                "</" + name + "> </soap"+soapVersPostfix+":Body> " +
                "</soap"+soapVersPostfix+":Envelope> ";

        return req;
    }
}
