/*
 * Stand-in for the InMobi SDK's start-up, which no registry serves. The ad service is not rebuilt:
 * init only records that the SDK was started with an account ID, which InMobiBanner asks before
 * it fills.
 */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk
{
    private static boolean initialized;
    private static boolean gdprConsent;

    public static void init(Context context, String accountId, boolean gdprConsent)
    {
        initialized = accountId != null && !accountId.isEmpty();
        InMobiSdk.gdprConsent = gdprConsent;
    }

    public static void updateGDPRConsent(boolean gdprConsent)
    {
        InMobiSdk.gdprConsent = gdprConsent;
    }

    public static boolean isSDKInitialized()
    {
        return initialized;
    }
}
