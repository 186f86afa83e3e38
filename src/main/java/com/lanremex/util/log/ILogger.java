/*
 * Contract for leveled logging: one method per severity plus the configured threshold.
 */
package com.lanremex.util.log;

public interface ILogger {

    public void info(String value);

    public void warning(String value);

    public void error(String value);

    public void debug(String value);

    public int getLoggingLevel();
}
