/*
 * Mutable set of connection settings for the upload web service: a key, an activation key, company
 * name, store id, plain and secure base URLs, the service endpoint name, and a PersonalSettings
 * object for the proxy. UploaderWSManager builds one with defaults and rewrites its HTTP URL by
 * scope. It then reads the URL, service name and proxy settings for every request.
 */
package com.lanremex.ws;

public class WSSettings {

    private String _key;
    private String _activationKey;
    private String _companyName;
    private String _storeId;
    private String _httpURL;
    private String _httpsURL;
    private String _serviceName;
    private PersonalSettings _proxySettings;

    /**
     * Leaves every field null, the proxy settings included.
     */
    public WSSettings() {
    }

    /**
     * Stores the arguments as given. getProxySettings returns this same PersonalSettings object,
     * so a change made through either reference is shared.
     */
    public WSSettings(String key, String activationKey, String companyName, String storeId, String httpURL, String httpsURL, String serviceName, PersonalSettings proxySettings) {
        this._key = key;
        this._activationKey = activationKey;
        this._companyName = companyName;
        this._storeId = storeId;
        this._httpURL = httpURL;
        this._httpsURL = httpsURL;
        this._serviceName = serviceName;
        this._proxySettings = proxySettings;
    }

    public String getKey() {
        return _key;
    }

    public String getActivationKey() {
        return _activationKey;
    }

    public String getCompanyName() {
        return _companyName;
    }

    public String getStoreId() {
        return _storeId;
    }

    public String getHttpURL() {
        return _httpURL;
    }

    public String getHttpsURL() {
        return _httpsURL;
    }

    public String getServiceName() {
        return _serviceName;
    }

    public PersonalSettings getProxySettings() {
        return _proxySettings;
    }

    public void setKey(String value) {
        _key = value;
    }

    public void setActivationKey(String value) {
        _activationKey = value;
    }

    public void setCompanyName(String value) {
        _companyName = value;
    }

    public void setStoreId(String value) {
        _storeId = value;
    }

    public void setHttpURL(String value) {
        _httpURL = value;
    }

    public void setHttpsURL(String value) {
        _httpsURL = value;
    }

    public void setServiceName(String value) {
        _serviceName = value;
    }

    public void setProxySettings(PersonalSettings value) {
        _proxySettings = value;
    }
}
