/*
 * Holds one file's name, length and absolute path, read once when the object is built from a File,
 * along with a progress bar and an optional panel for display.
 */
package com.lanremex.gui;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class FileInfo {
    private File m_file;
    private String m_fileName;
    private long m_fileLength;
    private String m_abs_path;
    public long m_folder_n_of_files = 0;
    public long m_folder_size = 0;
    
    private JProgressBar m_progressBar = new JProgressBar();
    private JPanel m_panel;
    
    public FileInfo() {
        
    }
    /**
     * Name, length and path are copied here. Later changes to the file on disk, or a later
     * setFile, do not update them.
     */
    public FileInfo(File _file) {
        this.m_file = _file;
        this.m_fileName = _file.getName();
        this.m_fileLength = _file.length();
        this.m_abs_path = _file.getAbsolutePath();
        this.m_folder_n_of_files = 0;
        this.m_folder_size = 0;
    }
    
    public File getFile() {
        return this.m_file;
    }
    
    public void setFile (File value) {
        this.m_file = value;
    }
    
    public String getFileName() throws NullPointerException {
        if (this.m_fileName != null) {
            return this.m_fileName;
        }
        throw new NullPointerException("Missing Filename!");
    }
    /**
     * Only a negative length throws. The no-argument constructor leaves the length at 0, which is
     * then returned.
     */
    public long getFileLength() throws NullPointerException {
        if (this.m_fileLength >= 0) {
            return this.m_fileLength;
        }
        throw new NullPointerException("Missing File Length!");
    }
    
    public String getAbsPath() {
        return this.m_abs_path;
    }
    
    /**
     * String painting is switched on at every call, so it also applies to a bar passed in through
     * setProgressBar.
     */
    public JProgressBar getProgressBar() {
        this.m_progressBar.setStringPainted(true);
        return this.m_progressBar;
    }
    
    public void setProgressBar(JProgressBar value) {
        this.m_progressBar = value;
    }
    
    /**
     * Throws until setPanel has been given a non-null panel.
     */
    public JPanel getPanel() throws NullPointerException {
        if (this.m_panel != null) {
            return this.m_panel;
        }
        throw new NullPointerException("Missing JPanel");
    }
    
    public void setPanel(JPanel value) {
        this.m_panel = value;
    }
}
