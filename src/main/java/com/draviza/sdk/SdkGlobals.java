package com.draviza.sdk;

import android.content.Context;

public class SdkGlobals
{
    /**
     * The application context, set by DraviZa.initialize.
     */
    public static Context context;
    /**
     * How long a cached asset is reused before it is downloaded again.
     */
    public static long cacheDurationMs = 24 * 60 * 60 * 1000L;
}
