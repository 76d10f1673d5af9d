/*
 * Stand-in for the InMobi SDK's banner listener, which no registry serves.
 */
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public interface BannerAdEventListener
{
    void onAdLoadSucceeded(InMobiBanner inMobiBanner);

    void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus);

    void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map);
}
