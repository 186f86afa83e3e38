/*
 * Prints log messages to standard output when the configured level is at or above the message's
 * level. Each message is tagged with its level and a bracketed timestamp from Logger.
 */
package com.lanremex.util.log;

public class ConsoleLogger extends Logger {

    /**
     * This is the threshold compared against the Logger constants. At WARNING (1) only error and
     * warning messages print, and a negative value prints nothing.
     */
    private int loggingLevel = 0;

    public ConsoleLogger(int _loggingLevel) {
        this.loggingLevel = _loggingLevel;
    }

    public void debug(String value) {
        if (loggingLevel >= Logger.DEBUG) {
            System.out.println("[DEBUG] " + getTimeString() + " " + value);
        }
    }

    public void error(String value) {
        if (loggingLevel >= Logger.ERROR) {
            System.out.println("[ERROR] " + getTimeString() + " " + value);
        }
    }

    public void warning(String value) {
        if (loggingLevel >= Logger.WARNING) {
            System.out.println("[WARNING] " + getTimeString() + " " + value);
        }
    }

    public void info(String value) {
        if (loggingLevel >= Logger.INFO) {
            System.out.println("[INFO] " + getTimeString() + " " + value);
        }
    }

    public int getLoggingLevel() {
        return loggingLevel;
    }
}
