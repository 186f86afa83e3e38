/*
 * Config for the gosendexpress skin that picks a host by scope and builds Uploader.aspx upload and
 * resume endpoints from it. Only the scope constructor switches the file and folder images to the
 * skin's own.
 */
package com.lanremex.conf;

public class GoSendExConfig extends ConfigBase {
	
	private String getRootUrl() {
		String _rootUrl = "http://www.portal-c.example";
		switch (scope) {
			case LIVE: _rootUrl = "http://www.portal-c.example"; break;
			case BETA: _rootUrl = "http://beta.portal-c.example"; break;
			case LOCAL: _rootUrl = "http://localhost:52860/www"; break;
			// LIVE_Q9 and any unknown scope get the same host as LIVE.
			default: _rootUrl = "http://www.portal-c.example";
		}
		
		return _rootUrl;
	}
	
	public void setUPLOAD_URL() { 
		UPLOAD_URL = getRootUrl() + "/GoSendExpress.Uploader.aspx";
	}
	
	public void setRESUME_CHECK_URL() { 
		RESUME_CHECK_URL = getRootUrl() + "/GoSendExpress.Uploader.Resume.aspx"; 
	}
	
	public void setHTTP_UPLOADER_CLASS() { 
		HTTP_UPLOADER_CLASS = "com.lanremex.http.UrlConnectionHttpUploader";
	}
	
	public void setHTTP_USER_AGENT() { 
		HTTP_USER_AGENT = "Sample Uploader"; 
	}
	
	/**
	 * Uses ConfigBase's LIVE scope and keeps the base image paths.
	 */
	public GoSendExConfig() { 
		setSkinName("GSE");
	}
	
	public GoSendExConfig(int _scope) {
		super(_scope);

		setThemeDefaultFileBg("/com/lanremex/gui/skins/gosendexpress/images/filebg_black.png");
		setThemeDefaultFolderBg("/com/lanremex/gui/skins/gosendexpress/images/folder_bg.png");
		setSkinName("GSE");
	}

}
