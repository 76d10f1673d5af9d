/*
 * A lazily created single instance: initialize passes the activity, app ID and gdprBehaviour
 * straight to InMobiSdk.init, and setUserConsent passes a later value of that flag to
 * updateGDPRConsent.
 */
package com.draviza.mediation.inmobi;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;

/**
 * Hands the adapter's start-up and consent calls on to the InMobi SDK.
 */
public class CAInmobi
{
    private static CAInmobi instance;

    public static CAInmobi Instance()
    {
        if (instance == null)
        {
            instance = new CAInmobi();
        }
        return instance;
    }

    public void initialize(Activity activity, String appID, boolean gdprBehaviour)
    {
        InMobiSdk.init(activity, appID, gdprBehaviour);
    }

    public void setUserConsent(boolean gdprBehaviour)
    {
        InMobiSdk.updateGDPRConsent(gdprBehaviour);
    }
}
