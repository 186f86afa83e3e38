/*
 * Supplies shared helpers for file panels: shortening text to a character count or squeezing it
 * into a pixel width, and recursively counting a folder's files, subfolders and bytes. Subclasses
 * supply the configuration, which sets the starting theme, and hold the FileInfo being shown.
 */
package com.lanremex.gui;

import com.lanremex.conf.ConfigBase;

import java.awt.FontMetrics;
import java.io.File;

import javax.swing.JPanel;

public abstract class BaseFilePanel extends JPanel {
    public abstract ConfigBase getConfig();
    /**
     * This initializer runs while the base class is being constructed, so the subclass's getConfig
     * is called before the subclass's own fields are initialized.
     */
    public String _theme = getConfig().getThemeDefaultFileBg();
    public FileInfo _fileInfo;
    
    
    public void setTheme (String value) { _theme = value; }
    
    public void setFileInfo(FileInfo value) { _fileInfo = value; }
    
    public String parseFileNameString (String filePathOfFile, int offset) {
        // A string longer than offset becomes its first offset-2 characters plus "...", so the
        // result is offset+1 long. For example, offset 10 on a 15-character path gives 8
        // characters plus "...", 11 in all. offset must be at least 2 whenever the string is
        // longer than offset.
        if (filePathOfFile.length() > offset) {
            return filePathOfFile.substring(0, offset-2) + "...";

        }
        
        return filePathOfFile;
    }
    
    public String squeezeTextInto(int iPixelWidth, String sOriginal, FontMetrics fm) {
       // The defaults are 8 pixels of padding and 8 kept characters.
       return squeezeTextInto(iPixelWidth, sOriginal, fm, 8, 8);
    }
    /**
     * The padding counts on both sides, so 8 leaves width-16 pixels. The tail starts at
     * leftChar+1. For a 30-character text with 8 kept, leftChar is 22 and the 7-character tail is
     * substring(23). A text of iLeaveAtTheEnd characters or fewer is returned unchanged.
     */
    public String squeezeTextInto(int iPixelWidth, String sOriginal, FontMetrics fm, int padding, int iLeaveAtTheEnd) {
        String sReduced = sOriginal;
        int iPadding = padding * 2;
        if (fm.stringWidth(sReduced) > iPixelWidth - iPadding && sReduced.length() > iLeaveAtTheEnd) {
            int leftChar = sReduced.length() - iLeaveAtTheEnd; //Starts

            // Now, add "..."
            sReduced = new StringBuffer()
                            .append(sOriginal.substring(0, leftChar - 1))
                            .append("...").append(sOriginal.substring(leftChar + 1))
                            .toString();
            // Each pass drops one more character from the head, so the shortest form is 1 head
            // character, "..." and the tail. With leftChar 22 that is 1 + 3 + 7 characters, and
            // this can still be wider than the space.
            for (int k=1; (fm.stringWidth(sReduced) > iPixelWidth - iPadding) && (k < leftChar ); k++) {
                    sReduced = new StringBuffer()
                                    .append(sOriginal.substring(0, leftChar- k))
                                    .append("...").append(sOriginal.substring(leftChar + 1))
                                    .toString() ;
            }

        }
        return sReduced;
    }
    
    public class FolderInfo {
        public int iNumberOfFiles;
        public int iNumberOfSubFolders;
        public long lTotalSize;
         
        public FolderInfo(int _nFiles, int _nDirs, long _totSize) {
            this.iNumberOfFiles = _nFiles;
            this.iNumberOfSubFolders = _nDirs;
            this.lTotalSize = _totSize;
        }
    }
    /**
     * Counts recurse into subfolders, and a non-directory or an unreadable folder gives all zeros.
     */
    public FolderInfo getFolderStat(File f) {
        FolderInfo fStat = new FolderInfo(0, 0, 0);
        
        if (f.isDirectory() && f.listFiles() != null) {
            // The count starts with every entry, subfolders included. Each subfolder then adds its
            // own count minus 1, which takes the subfolder itself out. For example, 2 files and a
            // subfolder holding 3 files give 3, then 3 + 3 - 1 = 5 files and 1 subfolder.
            fStat.iNumberOfFiles = f.listFiles().length;
            for (int i=0; i<f.listFiles().length; i++) {
                if (f.listFiles()[i].isDirectory()) {
                    FolderInfo fSubDir = getFolderStat(f.listFiles()[i]);
                    fStat.iNumberOfFiles += fSubDir.iNumberOfFiles - 1;
                    fStat.iNumberOfSubFolders += 1 + fSubDir.iNumberOfSubFolders;
                    fStat.lTotalSize += fSubDir.lTotalSize;
                } else {
                    fStat.lTotalSize += f.listFiles()[i].length();
                }
            }
        }

        return fStat;
    }    
}
