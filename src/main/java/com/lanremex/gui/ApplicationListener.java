package com.lanremex.gui;

/**
 * Receives the id of an upload once it has finished.
 */
public interface ApplicationListener {
    public void applicationFinished(String uploadId);
}
