/*
 * Swing applet that hosts the gosendexpress MainPanel and applies theme, scope and upload limits
 * from applet parameters. Two public methods let page script switch the upload button on and off.
 * init builds the panel on the event thread and wires it. It then copies max_file_count,
 * max_file_size and max_storage_space into the panel's GoSendExConfig and stores that config back,
 * and only then enables uploading. On a finished upload the browser goes to the goUrl parameter
 * with the upload id and userId attached.
 */
package com.lanremex.applet.gosendexpress;

import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoSendExConfig;
import com.lanremex.gui.ApplicationListener;
import com.lanremex.gui.skins.gosendexpress.MainPanel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.UIManager;

public class MainApplet extends JApplet implements ApplicationListener {
	private MainPanel mainPanel1;
    
	private String _theme = "default";
	private int    _scope = ConfigBase.LOCAL;
	
	/**
	 * Both delegate to the panel, so they can only be called after init has created mainPanel1.
	 */
	public void enableUploadButton() { mainPanel1.enableUploadButton(true); }
	public void disableUploadButton() { mainPanel1.enableUploadButton(false); }
	
    public void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() { initComponents(); }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
        
        mainPanel1.setApplicationListener(this);
        mainPanel1.setTheme(getTheme());
        mainPanel1.setScope(getScope());
        
        // The cast assumes the panel's config is a GoSendExConfig; any other type throws
        // ClassCastException, and init stops before the button is enabled.
        GoSendExConfig gseConf = (GoSendExConfig) mainPanel1.getConfig();
        // -1 is used when a parameter is absent, the same value ConfigBase starts these limits
        // with.
        gseConf.setMAX_FILE_COUNT(getAppletParameter("max_file_count", -1));
        gseConf.setMAX_FILE_SIZE(getAppletParameter("max_file_size", -1));
        gseConf.setMAX_STORAGE_SPACE(getAppletParameter("max_storage_space", -1));
        mainPanel1.setConfig(gseConf);

        // Enabling comes last, after theme, scope and limits are already in place.
        enableUploadButton();
    }
    
    
    public long getAppletParameter(String paramName, long _defaultValue) {
    	long iParam = _defaultValue;
    	
    	try {
    		// A missing parameter throws on toString and a non-numeric one throws in Long.valueOf;
    		// either way the default stays, so an absent max_file_size yields -1.
    		iParam = Long.valueOf(getParameter(paramName).toString());
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	System.out.println("getAppletParameter() [" + paramName + "]=> " + iParam);
    	
    	return iParam;
    }
    
    public int getScope() {
    	try {
    		// Same fallback scheme as the theme lookup, except that the last good scope is cached;
    		// before any good value it is LOCAL.
    		int newScope = Integer.valueOf(getParameter("scope").toString());
    		_scope = newScope;
    		return newScope;
    	} catch (Exception ex) {
    		return _scope;
    	}
    }
    
    public String getTheme() {
    	try {
    		System.out.println("getTheme(), " + getParameter("theme").toLowerCase());
    		return getParameter("theme").toLowerCase();
    	} catch (Exception e) {
    		System.out.println("getTheme() Exceptione, " + e.getMessage());
    		
    		return _theme;
    	}
    }

	/**
	 * For example, uploadId "42" and userId "7" give goUrl + "?UploadId=42&did=7". The window
	 * target comes from "fwd_target", and "_self" is used when it is absent or this block throws.
	 */
	public void applicationFinished(String uploadId) {
        URL uri = null;
        String winTarget = "_self";
        try {
			String deliveryId = getParameter("userId");
			String goUrl = getParameter("goUrl");
			uri = new URL(goUrl + "?UploadId=" + uploadId + "&did=" + deliveryId);
			if (getParameter("fwd_target") != null)
				winTarget = getParameter("fwd_target");
        } catch (Exception e) {
            e.printStackTrace();
            winTarget = "_self";
        }
        getAppletContext().showDocument(uri, winTarget);
	}
    
    private void initComponents() {
        mainPanel1 = new com.lanremex.gui.skins.gosendexpress.MainPanel();
        getContentPane().add(mainPanel1, BorderLayout.CENTER);
    }
}
