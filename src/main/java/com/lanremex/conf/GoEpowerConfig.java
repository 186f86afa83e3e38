/*
 * Config whose endpoints come from a host chosen by scope, with .asx paths for upload and resume
 * checks; the no-argument constructor keeps ConfigBase's LIVE scope.
 */
package com.lanremex.conf;

public class GoEpowerConfig extends ConfigBase {
	
	private String getRootUrl() {
		// Every branch of the switch assigns, so this starting value is never returned; LIVE and
		// LIVE_Q9 fall to default and get the same host as BETA.
		String _rootUrl = "http://www.portal-a.example";
		switch (scope) {
			case BETA: _rootUrl = "http://demo.portal-a.example"; break;
			case LOCAL: _rootUrl = "http://localhost:52860/www"; break;
			default: _rootUrl = "http://demo.portal-a.example";
		}
		return _rootUrl;
	}
	
	public void setUPLOAD_URL() { 
		UPLOAD_URL = getRootUrl() + "/UploaderUpload.asx";
	}
	
	public void setRESUME_CHECK_URL() { 
		RESUME_CHECK_URL = getRootUrl() + "/UploaderResume.asx"; 
	}
	
	public void setHTTP_UPLOADER_CLASS() { 
		HTTP_UPLOADER_CLASS = "com.lanremex.http.UrlConnectionHttpUploader";
	}
	
	public void setHTTP_USER_AGENT() { 
		HTTP_USER_AGENT = "Sample Uploader"; 
	}
	
	public GoEpowerConfig() { }
	
	public GoEpowerConfig(int _scope) {
		super(_scope);
	}

}
