package com.lanremex.util.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

abstract public class Logger implements ILogger {

    /**
     * Levels are ordered by verbosity, from ERROR 0 up to DEBUG 3.
     */
    public static final int ERROR = 0;
    public static final int WARNING = ERROR + 1;
    public static final int INFO = WARNING + 1;
    public static final int DEBUG = INFO + 1;

    // Helper methods
    public String getTimeString() {
        Calendar cal = Calendar.getInstance();
        // hh gives a 12-hour clock, and the pattern has no AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss z");
        String res = "[" + sdf.format(cal.getTime()) + "]";
        sdf = null;
        cal = null;
        return res;
    }
}
