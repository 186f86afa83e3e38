package com.lanremex.gui;

/**
 * Receives the file name of an application once it has finished.
 */
public interface ApplicationListener {
    public void applicationFinished(String appFileName);
}
