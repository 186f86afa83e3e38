/*
 * Shows one file or folder as a panel: a theme image with the shortened file name drawn over it,
 * plus a bold size label. The constructor takes a FileInfo and an image path; a directory swaps in
 * the folder image from GoPrint2Config and uses the folder's stored size. The path is kept in
 * _theme before initComponents loads the image from the classpath. The size is rendered as whole
 * Gb, Mb or kb. The progress bar and File come straight from the stored FileInfo.
 */
package com.lanremex.gui.skins.goprint2;

import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoPrint2Config;
import com.lanremex.gui.BaseFilePanel;
import com.lanremex.gui.FileInfo;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * GoPrint specific implementation of the class that represents a file panel.
 * 
 * renders a panel with skins.
 * 
 */
public class FilePanel extends BaseFilePanel
{
    private GoPrint2Config fp_config =  new GoPrint2Config();
    private JLabel fileBgLbl;
    private JLabel fileNameLbl;
    private JLabel fileSizeLbl;
    private JPanel jPanel1;

    /**
     * Returns the Config object.
     */ 
    public ConfigBase getConfig()
    {
        // Creates a config if the field is null, so callers always get a GoPrint2Config.
        if ( fp_config == null ){
             fp_config = new GoPrint2Config();
        }
        return fp_config;
    }

    public FilePanel(FileInfo file)
    {
        // Uses the config's default file image path as the theme.
        this(file, new GoPrint2Config().getThemeDefaultFileBg());
    }

    public FilePanel(FileInfo file, String theme)
    {
        _fileInfo = file;
        // _theme must be set before initComponents, which loads the background icon from this
        // path.
        _theme = theme;
                
        long fileSize = file.getFileLength();
        File f = file.getFile();
        String sFileFolderCount = "0";

        // For a directory the given theme is replaced by the folder image, and the size comes from
        // m_folder_size rather than the file length.
        if ( f.isDirectory() )
        {
             _theme = getConfig().getThemeDefaultFolderBg();  
            fileSize = file.m_folder_size;
            sFileFolderCount = "" + file.m_folder_n_of_files;
        }
        
        initComponents();
        
        String fileSizeStr = "";
        
        // Adjusting the file size to be shown on the screen.
        long gigaByteValue = (fileSize / 1024 / 1024 / 1024);
        long megaByteValue = (fileSize / 1024 / 1024);
        long kiloByteValue = fileSize / 1024;
        
        // Thresholds need a value above 1, so 1.5 GB (giga 1, mega 1536) shows "1536 Mb", and 1.5
        // MB shows "1536 kb".
        if(gigaByteValue > 1)
        {
            fileSizeStr = gigaByteValue + " Gb";
        }
        else if(megaByteValue > 1)
        {
            fileSizeStr = megaByteValue + " Mb";
        }
        else
        {
            fileSizeStr = kiloByteValue + " kb";
        }

        fileNameLbl.setText(parseFileNameString(file.getFileName(), 30));
        
        fileSizeLbl.setText(fileSizeStr);        
    }
    
    public FilePanel getInstance()
    {
        return this;
    }
    
    public JProgressBar getProgressBar()
    {
        return _fileInfo.getProgressBar();
    }
    
    public File getFileObject()
    {
        return _fileInfo.getFile();
    }
    
    /**
     * This skin shows no file count or directory size label, so both updates have no effect.
     */
    public void updateFileDirectoryNoOfFiles(String txt)
    {
    }

    public void updateDirectorySizeLbl(String txt)
    {
    }

    private void initComponents()
    {
        fileSizeLbl = new JLabel();
        jPanel1 = new JPanel();
        fileNameLbl = new JLabel();
        fileBgLbl = new JLabel();

        fileSizeLbl.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));

        setBackground(new java.awt.Color(255, 255, 255));
        setForeground(new java.awt.Color(255, 255, 255));
        setOpaque(false);

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        fileNameLbl.setBackground(new java.awt.Color(245, 245, 245));
        fileNameLbl.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        fileNameLbl.setText("[file.name]");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Name and image share grid cell (0,0); the name is added first, so it is painted over the
        // image, anchored to its bottom with a 10-pixel gap.
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        jPanel1.add(fileNameLbl, gridBagConstraints);

        fileBgLbl.setBackground(new java.awt.Color(255, 255, 255));
        fileBgLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource(_theme )));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        jPanel1.add(fileBgLbl, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }
}
