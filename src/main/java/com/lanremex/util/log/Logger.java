/*
 * Defines four ordered severity levels and a timestamp helper that concrete loggers share.
 */
package com.lanremex.util.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

abstract public class Logger implements ILogger {

    /**
     * Levels grow with verbosity: ERROR 0, WARNING 1, INFO 2, DEBUG 3.
     */
    public static final int ERROR = 0;
    public static final int WARNING = ERROR + 1;
    public static final int INFO = WARNING + 1;
    public static final int DEBUG = INFO + 1;

    // Helper methods
    public String getTimeString() {
        // Each call builds a new formatter, which uses the default locale and time zone.
        Calendar cal = Calendar.getInstance();
        // HH gives a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");
        return "[" + sdf.format(cal.getTime()) + "]";
    }
}
