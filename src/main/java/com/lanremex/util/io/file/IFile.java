package com.lanremex.util.io.file;

import java.io.File;

/**
 * Something dropped that stands for a file on disk.
 */
public interface IFile {

    public File getFile();
}
