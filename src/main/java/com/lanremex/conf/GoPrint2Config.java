/*
 * Config for the goprint2 skin that picks a host by scope and builds .aspx upload and resume
 * endpoints from it. After the ConfigBase constructor finishes, it replaces the default file and
 * folder images and sets the skin name to GP2.
 */
package com.lanremex.conf;

public class GoPrint2Config extends ConfigBase {
	
	/**
	 * Runs after super returns, so it overwrites the GSE skin name and the image paths that
	 * ConfigBase set.
	 */
	public void setGoPrint2Params() {
		THEME_DEFAULT_FILE_BG = "/com/lanremex/gui/skins/goprint2/images/inner_file_panel_background.png";
		THEME_DEFAULT_FOLDER_BG = "/com/lanremex/gui/skins/goprint2/images/inner_folder_panel_background.png";
		setSkinName("GP2");
	}
	
	public GoPrint2Config() { 
		setGoPrint2Params();
	}
	
	public GoPrint2Config(int _scope) {
		super(_scope);
	
		setGoPrint2Params();
	}
	
	/**
	 * Called from the ConfigBase constructor through both URL setters, so the host is logged twice
	 * per instance; LIVE_Q9 takes the default branch.
	 */
	private String getRootUrl() {
		String _rootUrl = "http://www.portal-b.example";
		switch (scope) {
			case LIVE: _rootUrl = "http://www.portal-b.example"; break;
			case BETA: _rootUrl = "http://beta.portal-b.example"; break;
			case LOCAL: _rootUrl = "http://localhost:52860/www"; break;
			default: _rootUrl = "http://www.portal-b.example";
		}
		
		System.out.println("GoPrint2Config:: _rootUrl=" + _rootUrl);
		return _rootUrl;
	}
	
	public void setUPLOAD_URL() { 
		UPLOAD_URL = getRootUrl() + "/UploaderUpload.aspx";
	}
	
	public void setRESUME_CHECK_URL() { 
		RESUME_CHECK_URL = getRootUrl() + "/UploaderResume.aspx"; 
	}
	
	public void setHTTP_UPLOADER_CLASS() { 
		HTTP_UPLOADER_CLASS = "com.lanremex.http.UrlConnectionHttpUploader";
	}
	
	public void setHTTP_USER_AGENT() { 
		HTTP_USER_AGENT = "Sample Uploader"; 
	}
	

}
