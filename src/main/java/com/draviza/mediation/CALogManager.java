/*
 * A lazily created single logger that writes INFO lines through android.util.Log under one fixed
 * tag, joining class, method, message and value.
 */
package com.draviza.mediation;

import android.util.Log;

public class CALogManager
{
    private static CALogManager instance;

    public enum LogType
    {
        INFO(Log.INFO);

        private final int priority;

        LogType(int priority)
        {
            this.priority = priority;
        }
    }

    public static CALogManager Instance()
    {
        if (instance == null)
        {
            instance = new CALogManager();
        }
        return instance;
    }

    public void Log(LogType logType, String className, String methodName, String message, String value)
    {
        // This gives lines such as "DraviZa.showBanner: No network filled the banner Default",
        // which DraviZaTest searches for.
        Log.println(logType.priority, "DraviZa", className + "." + methodName + ": " + message + " " + value);
    }
}
