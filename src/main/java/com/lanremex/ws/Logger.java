/*
 * Prints debug text to standard output while DEBUG, which starts true, is set.
 */
package com.lanremex.ws;

public class Logger {

    private static boolean DEBUG = true;

    public static void print(String out)
    {
        if (DEBUG)
            System.out.println(out);
    }
}
