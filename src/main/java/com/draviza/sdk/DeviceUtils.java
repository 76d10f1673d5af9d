/*
 * Returns the screen width in raw pixels; getSmartBannerSize divides it by density to get dp.
 */
package com.draviza.sdk;

import android.content.Context;

public class DeviceUtils
{
    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
