/*
 * Mutable holder for proxy settings and a file, with every proxy value kept as a String, the flags
 * and port included. WSSettings carries one as its proxy settings, and UploaderWSManager passes it
 * to each post.
 */
package com.lanremex.ws;

import java.io.File;

public class PersonalSettings {

    private String _isProxyEnabled ="";
    private String _isProxyAuthEnabled ="";
    private String _proxyAddress ="";
    private String _proxyPort ="";
    private String _proxyUsername ="";
    private String _proxyPassword ="";
    private File _fileName;

    /**
     * Leaves each string field empty, from the initializers, and the file null.
     */
    public PersonalSettings() {
    }

    /**
     * Stores each argument as given, nulls included, without parsing or checking the flag and port
     * strings.
     */
    public PersonalSettings(String isProxyEnabled, String isProxyAuthEnabled, String proxyAddress, String proxyPort, String proxyUsername, String proxyPassword, File fileName) {
        this._isProxyEnabled = isProxyEnabled;
        this._isProxyAuthEnabled = isProxyAuthEnabled;
        this._proxyAddress = proxyAddress;
        this._proxyPort = proxyPort;
        this._proxyUsername = proxyUsername;
        this._proxyPassword = proxyPassword;
        this._fileName = fileName;
    }

    /**
     * Returns the flag as stored text; interpreting it is left to the caller.
     */
    public String getIsProxyEnabled() {
        return _isProxyEnabled;
    }

    public String getIsProxyAuthEnabled() {
        return _isProxyAuthEnabled;
    }

    public String getProxyAddress() {
        return _proxyAddress;
    }

    public String getProxyPort() {
        return _proxyPort;
    }

    public String getProxyUsername() {
        return _proxyUsername;
    }

    public String getProxyPassword() {
        return _proxyPassword;
    }

    public File getFileName() {
        return _fileName;
    }

    public void setIsProxyEnabled(String value) {
        _isProxyEnabled = value;
    }

    public void setIsProxyAuthEnabled(String value) {
        _isProxyAuthEnabled = value;
    }

    public void setProxyAddress(String value) {
        _proxyAddress = value;
    }

    public void setProxyPort(String value) {
        _proxyPort = value;
    }

    public void setProxyUsername(String value) {
        _proxyUsername = value;
    }

    public void setProxyPassword(String value) {
        _proxyPassword = value;
    }

    public void setFileName(File value) {
        _fileName = value;
    }
}
