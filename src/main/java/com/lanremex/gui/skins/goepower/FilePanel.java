/*
 * Builds one tile for a queued upload file: a background image with the file's name and size drawn
 * over it, all stacked in a single GridBagLayout cell. The constructor stores the FileInfo and the
 * background resource path, builds the components, then fills in the name and a size in kb or Mb.
 * The progress bar and the File both come from the FileInfo, so the tile holds no upload state of
 * its own.
 */
package com.lanremex.gui.skins.goepower;

import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoEpowerConfig;
import com.lanremex.gui.BaseFilePanel;
import com.lanremex.gui.FileInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class FilePanel extends BaseFilePanel {
	
	private GoEpowerConfig fp_config = new GoEpowerConfig();
	/**
	 * Returns this tile's own config, building a new one only if the field has been set to null.
	 */
	public ConfigBase getConfig() {
		if(fp_config == null) {
			fp_config = new GoEpowerConfig();
		}
		return fp_config;
	}
	
 	private JLabel fileBgLbl;
    private JLabel fileNameLbl;
    private JLabel fileSizeLbl;
    private JPanel jPanel1;

    /**
     * Builds the panel with the default file background.
     */
    public FilePanel(FileInfo file) {
        // Uses the default file background path from a freshly built config in place of a theme
        // argument.
        this(file, new GoEpowerConfig().getThemeDefaultFileBg());
    }

    public FilePanel(FileInfo file, String theme) {
        this._fileInfo = file;
        this._theme = theme;
        initComponents();        
        // Both sizes use integer division, and Mb is chosen only above one whole megabyte:
        // 1,572,864 bytes gives mega 1 and kilo 1536, so it shows "1536 kb"; 3,145,728 bytes shows
        // "3 Mb".
        long megaByteValue = file.getFileLength() / 1024 / 1024;
        long kiloByteValue = file.getFileLength() / 1024;
        String fileSizeStr = "";
        if (megaByteValue > 1) {
            fileSizeStr = megaByteValue + " Mb";
        } else {
            fileSizeStr = kiloByteValue + " kb";
        }
        fileNameLbl.setText(parseFileNameString(file.getFileName(), 30));
        fileSizeLbl.setText(fileSizeStr);
    }

    public FilePanel getInstance() {
        return this;
    }

    public JProgressBar getProgressBar() {
        return this._fileInfo.getProgressBar();
    }

    public File getFileObject() {
        return this._fileInfo.getFile();
    }

    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.fileNameLbl = new JLabel();
        this.fileSizeLbl = new JLabel();
        this.fileBgLbl = new JLabel();
 
        setBackground(new Color(245, 245, 245));
        setForeground(new Color(255, 255, 255));
        setOpaque(false);
        setLayout(new BorderLayout());
 
        this.jPanel1.setLayout(new GridBagLayout());
 
        this.fileNameLbl.setBackground(new Color(245, 245, 245));
        this.fileNameLbl.setFont(new Font("Arial", Font.BOLD, 12));
        this.fileNameLbl.setText("[file.name]");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Pins the name to the bottom of the cell, 7 px above the edge.
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(0, 0, 7, 0);
        this.jPanel1.add(this.fileNameLbl, gridBagConstraints);
 
        this.fileSizeLbl.setFont(new Font("Arial", Font.BOLD, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Centered, with a 15 px bottom inset that lifts the size label above the middle of the
        // shared cell, clear of the name pinned lower down.
        gridBagConstraints.insets = new Insets(0, 0, 15, 0);
        this.jPanel1.add(this.fileSizeLbl, gridBagConstraints);
 
        // _theme is a classpath resource path for the tile image. The icon is added last to the
        // same cell as both labels, and Swing paints lower-index children on top, so the labels
        // are drawn over the image.
        this.fileBgLbl.setIcon(new ImageIcon(getClass().getResource(this._theme)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.jPanel1.add(this.fileBgLbl, gridBagConstraints);
 
        add(this.jPanel1, BorderLayout.CENTER);
    }

}
