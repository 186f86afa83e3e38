/*
 * Swing applet that hosts the goepower MainPanel and passes it the theme and scope read from
 * applet parameters. When the panel reports a finished upload, it sends the browser to an upload
 * page beside the host document. init has to build the panel first, because every later step uses
 * mainPanel1.
 */
package com.lanremex.applet.goepower;

import com.lanremex.conf.ConfigBase;
import com.lanremex.gui.ApplicationListener;
import com.lanremex.gui.skins.goepower.MainPanel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.UIManager;

public class MainApplet extends JApplet implements ApplicationListener {
	private MainPanel mainPanel1;
    
	private String _theme = "default";
	private int    _scope = ConfigBase.LIVE;
	
    public void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            // invokeAndWait blocks until initComponents has run on the event thread, so mainPanel1
            // is set before the three calls below.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() { initComponents(); }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
        
        mainPanel1.setApplicationListener(this);
        mainPanel1.setTheme(getTheme());
        mainPanel1.setScope(getScope());
    }
    
    
    public String getTheme() {
    	try {
    		// A missing "theme" parameter makes toLowerCase throw, so the catch returns "default".
    		System.out.println("getTheme(), " + getParameter("theme").toLowerCase());
    		return getParameter("theme").toLowerCase();
    	} catch (Exception e) {
    		System.out.println("getTheme() Exceptione, " + e.getMessage());
    		
    		return _theme;
    	}
    }
    
    public int getScope() {
    	try {
    		// A missing or non-numeric "scope" goes to the catch and returns the last cached
    		// scope, which is LIVE at first; a valid value also replaces the cache.
    		int newScope = Integer.valueOf(getParameter("scope").toString());
    		_scope = newScope;
    		return newScope;
    	} catch (Exception ex) {
    		return _scope;
    	}
    }

	public void applicationFinished(String uploadId) {
        URL uri = null;
        try {
			// For uploadId 42 this is the document base string followed by
			// /../upload.aspx?UploadId=42.
			uri = new URL(getDocumentBase().toString() + "/../upload.aspx?UploadId=" + uploadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getAppletContext().showDocument(uri);
	}
    
    private void initComponents() {
        mainPanel1 = new com.lanremex.gui.skins.goepower.MainPanel();
        getContentPane().add(mainPanel1, BorderLayout.CENTER);
    }
}
