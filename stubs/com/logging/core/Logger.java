/*
 * Stand-in for the logging library, which no registry serves: each message goes to
 * android.util.Log at the level given.
 */
package com.logging.core;

import android.util.Log;

public class Logger
{
    private static final Logger instance = new Logger();

    public static Logger getInstance()
    {
        return instance;
    }

    public void log(String message, LogConfig.Level level)
    {
        Log.println(level.priority, "Logger", message);
    }
}
