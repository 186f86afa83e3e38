/*
 * Sends zip requests for an uploaded folder to a SOAP web service and reads back a true/false
 * result. Each call builds a SOAP 1.2 body with WSMethod. It then posts the body through
 * XmlPostParser to the service URL, using the proxy settings held in settings. Finally it looks up
 * the named result element in the returned table. The constructor picks which host settings points
 * at before any request can run.
 */
package com.lanremex.ws;

import java.util.Hashtable;

public class UploaderWSManager {

    /**
     * These are the service defaults. The constructor always replaces the HTTP URL, while the
     * HTTPS URL keeps its initial value.
     */
    public WSSettings settings = new WSSettings(
            "",
            "",
            "ExampleCorp",
            "",
            "http://beta.uploads.example/UploadService",
            "https://beta.uploads.example/UploadService",
            "GoSendExWeb.asmx",
            new PersonalSettings());
    /**
     * Namespace of the service methods; it also prefixes each SOAP action.
     */
    public String xmlns = "http://tempuri.org/";
    public static final int LIVE = 0;
    public static final int BETA = LIVE + 1;
    public static final int LOCAL = BETA + 1;
    /**
     * Scope codes for the constructor: 0 LIVE, 1 BETA, 2 LOCAL, 3 LIVE_Q9.
     */
    public static final int LIVE_Q9 = LOCAL + 1;

    public UploaderWSManager() {
        this(LIVE);
    }

    /**
     * LIVE and LIVE_Q9 each get their own host. Any other value falls to the beta host, BETA and
     * LOCAL included, so LOCAL (2) still posts to beta.
     */
    public UploaderWSManager(int scope) {
        if (scope == LIVE) {
            settings.setHttpURL("http://internal.uploads.example/UploadService");
        } else {
            if (scope == LIVE_Q9) {
                settings.setHttpURL("http://uploads.example/UploadService");
            } else {
                settings.setHttpURL("http://beta.uploads.example/UploadService");
            }
        }
    }

    public boolean requestZipFolder(String sFolderName,
            String sUploadId,
            String sSkinName) {
        boolean ok = false;
        Hashtable parsedXML = new Hashtable();

        try {
            // The service name is appended after a slash to the HTTP URL, never the HTTPS one.
            String uri = settings.getHttpURL() + "/" + settings.getServiceName();
            WSMethod method = new WSMethod("zipFolder", xmlns);
            method.addParameter("sFolderName", sFolderName);
            method.addParameter("sUploadId", sUploadId);
            method.addParameter("sSkinName", sSkinName);
            // Builds a SOAP 1.2 envelope. The SOAP action passed below is the namespace plus the
            // method name.
            String soapRequest = method.getSoapRequest(method.SOAP12);
            
            Logger.print("Soap Request = " + soapRequest);
            
            parsedXML = XmlPostParser.process(
                    uri, 
                    xmlns + "zipFolder",
                    soapRequest,
                    false,
                    settings.getProxySettings());
            
            // True only when the result text equals "true" exactly; a missing element gives null
            // and therefore false.
            String s = (String)parsedXML.get ("zipFolderResult");
            ok = "true".equals (s);
        } catch (Exception e) {
            // Any failure is printed and swallowed, so false here also covers errors, unlike
            // requestIsFolderComplete.
            e.printStackTrace ();
        }

        return ok;
    }

    /**
     * Polls whether zipping has finished. False means "not yet"; a failure is printed and thrown,
     * so a polling caller can stop.
     */
    public boolean requestIsFolderComplete(String sFolderName,
            String sUploadId,
            String sSkinName) {
        boolean zipComplete = false;
        Hashtable parsedXML = new Hashtable();

        try {
            String uri = settings.getHttpURL() + "/" + settings.getServiceName();
            WSMethod method = new WSMethod("isZipComplete", xmlns);
            method.addParameter("sFolderName", sFolderName);
            method.addParameter("sUploadId", sUploadId);
            method.addParameter("sSkinName", sSkinName);
            String soapRequest = method.getSoapRequest(method.SOAP12);
            
            Logger.print("Soap Request = " + soapRequest);
            
            String soapAction = xmlns + "isZipComplete";
            
            parsedXML = XmlPostParser.process (
                    uri, 
                    soapAction, 
                    soapRequest, 
                    false, 
                    settings.getProxySettings());

            String s = (String)parsedXML.get ("isZipCompleteResult");
            zipComplete = "true".equals (s);
        } catch (Exception e) {
            e.printStackTrace ();
            throw e;
        }

        return zipComplete;
    }
}
