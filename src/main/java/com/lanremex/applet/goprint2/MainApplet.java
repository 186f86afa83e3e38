/*
 * Swing applet that hosts the goprint2 MainPanel, built with the language and scope read from
 * applet parameters. It then gives the panel this applet as listener, plus the theme parameter.
 * When the panel reports a finished upload, the browser is sent to process_upload.aspx beside the
 * host document. Unlike the other applets, scope reaches the panel only through its constructor
 * and is never cached.
 */
package com.lanremex.applet.goprint2;

import com.lanremex.conf.ConfigBase;
import com.lanremex.gui.ApplicationListener;
import com.lanremex.gui.skins.goprint2.MainPanel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.UIManager;

public class MainApplet extends JApplet implements ApplicationListener {
	private MainPanel mainPanel1;
    
	private String _theme = "default";
	private String _lang  = "fr";
	/**
	 * Fallback that getScope returns whenever "scope" is missing or not an integer.
	 */
	private int    _scope = ConfigBase.BETA;
	
    public void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            // initComponents runs on the event thread and this call waits for it, so getLang and
            // getScope are read there and mainPanel1 exists before the listener and theme are set.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() { initComponents(); }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
        
        mainPanel1.setApplicationListener(this);
        mainPanel1.setTheme(getTheme());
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
    
    public String getLang() {
    	try {
    		System.out.println("getLang(), " + getParameter("lang").toLowerCase());
    		return getParameter("lang").toLowerCase();
    	} catch (Exception e) {
    		System.out.println("getLang() Exceptione, " + e.getMessage());
    		
    		return _lang;
    	}
    }
    
    public int getScope() {
    	try {
    		System.out.println("getScope(), " + Integer.parseInt(getParameter("scope").toString()));
    		// The parameter is parsed twice, once for the log line; a missing or bad value fails
    		// in the first parse and goes straight to the BETA fallback.
    		return Integer.parseInt(getParameter("scope").toString());
    	} catch (Exception e) {
    		System.out.println("getScope() Exceptione, " + e.getMessage());
    		
    		return _scope;
    	}
    }

	public void applicationFinished(String uploadId) {
        URL uri = null;
        try {
			// For uploadId 42 this is the document base string followed by
			// /../process_upload.aspx?UploadId=42.
			uri = new URL(getDocumentBase().toString() + "/../process_upload.aspx?UploadId=" + uploadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getAppletContext().showDocument(uri);
	}
    
    private void initComponents() {
        mainPanel1 = new com.lanremex.gui.skins.goprint2.MainPanel(getLang(), getScope());
        getContentPane().add(mainPanel1, BorderLayout.CENTER);
    }
}
