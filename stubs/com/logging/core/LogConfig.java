/*
 * Stand-in for the logging library's levels, which no registry serves.
 */
package com.logging.core;

import android.util.Log;

public class LogConfig
{
    public enum Level
    {
        DEBUG(Log.DEBUG),
        ERROR(Log.ERROR);

        final int priority;

        Level(int priority)
        {
            this.priority = priority;
        }
    }
}
