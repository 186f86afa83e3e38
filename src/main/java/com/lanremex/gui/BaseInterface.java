/*
 * Declares a start call and a call that queues an array of files.
 */
package com.lanremex.gui;

import java.io.File;

public interface BaseInterface {
    public void startMainThread();
    public void addFilesToQueue(File[] files);
}
