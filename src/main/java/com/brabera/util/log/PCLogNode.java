package com.brabera.util.log;

/**
 * A node that receives log messages.
 */
public interface PCLogNode {

    /**
     * Instructs the node to print out the log message.
     *
     * @param priority The log level.
     * @param tag      Optional.
     * @param msg      The message you would like logged.
     * @param tr       Throwable, if exception thrown
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
