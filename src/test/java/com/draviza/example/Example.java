/*
 * Walks a host app through the library under Robolectric, printing each step. A mediated InMobi
 * banner is shown, refreshed, clicked and destroyed, then tried again with app ID -1. A permission
 * request is answered by hand, and a rewarded campaign is cached from temporary files. Robolectric
 * runs posted work only when the main looper is idled, so each step that expects callbacks idles
 * it first.
 */
package com.draviza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.draviza.mediation.DraviZa;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.sdk.CacheTaskManager;
import com.draviza.sdk.cache.AdCacheManager;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.permissionsHandler.PermissionActivity;
import com.draviza.sdk.permissionsHandler.PermissionManager;
import com.draviza.sdk.permissionsHandler.PermissionNames;
import com.inmobi.ads.InMobiBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An app's Activity using the library, under Robolectric: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run() throws Exception
    {
        // Sends android.util.Log output, including the DraviZa tag, to standard output so the run
        // can be followed.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // InMobi through mediation, shown, refreshed, clicked and destroyed.
        CAMediatedBannerView bannerView = showBanner(activity, "4028cb8b2c3a0b45");
        // Advancing one refresh interval is the step DraviZaTest expects to add a refresh event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InMobiBanner.REFRESH_INTERVAL_MS));
        // Child 0 is the first view inside the container, the same one DraviZaTest clicks.
        bannerView.getChildAt(0).performClick();
        bannerView.destroy();
        System.out.println("Banner destroyed");
        System.out.println("With app ID -1:");
        // DraviZaTest expects this app ID to end in the no-fill log rather than a shown banner.
        showBanner(activity, "-1");

        // Coarse location is already granted, so only fine location is asked for.
        shadowOf(activity.getApplication()).grantPermissions(PermissionNames.ACCESS_COARSE_LOCATION);
        PermissionManager.getInstance().request(activity, result -> System.out.println("Permissions granted: " + result),
                PermissionNames.ACCESS_FINE_LOCATION, PermissionNames.ACCESS_COARSE_LOCATION);
        // The request is expected to start an activity, and its intent is used to build that
        // PermissionActivity here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(permissionActivity).getLastRequestedPermission();
        System.out.println("Asked for: " + String.join(", ", asked.requestedPermissions));
        // A single GRANTED entry answers the one permission the comment above says is asked for.
        permissionActivity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // A rewarded campaign cached from file: URLs.
        HashMap<String, Object> imageUrls = new HashMap<>();
        imageUrls.put(asset("image.png"), "");
        RewardedCampaign campaign = new RewardedCampaign(imageUrls, asset("video.mp4"));
        AdCacheManager.getInstance().cacheRewardedAd(campaign);
        // An empty task on the single-thread rewarded queue finishes only after every task queued
        // before it.
        CacheTaskManager.getInstance().getRewardedCacheQueue().submit(() -> { }).get();
        System.out.println("Rewarded campaign cached: " + campaign.isCached() + ", video cached: " + campaign.isVideoCached());
    }

    private static CAMediatedBannerView showBanner(Activity activity, String appID)
    {
        LinkedHashMap<AdNetworkName, Map<String, String>> bannerAdIDs = new LinkedHashMap<>();
        bannerAdIDs.put(AdNetworkName.INMOBIBANNERAD, Map.of("appID", appID, "adUnitID", "1234567890"));
        // Initialising again replaces the network list, so the second call runs with the new app
        // ID.
        DraviZa.Instance().initialize(activity, "appKey", "1.0", true, bannerAdIDs);
        CAMediatedBannerView bannerView = new CAMediatedBannerView(activity, BannerSize.Banner);
        bannerView.setBannerListener(new CAMediatedBannerView.BannerListener()
        {
            public void onBannerAdShownEvent() { System.out.println("Banner shown"); }

            public void onBannerAdRefreshEvent() { System.out.println("Banner refreshed"); }

            public void onBannerAdClickEvent() { System.out.println("Banner clicked"); }
        });
        activity.setContentView(bannerView);
        DraviZa.Instance().showBanner(activity, bannerView, PlaceholderName.Default, 1);
        // Runs the work posted to the main looper, so the load result has arrived before the view
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return bannerView;
    }

    private static String asset(String name) throws Exception
    {
        // The name becomes the file's suffix, so the file still ends in .png or .mp4.
        File file = File.createTempFile("asset", name);
        Files.write(file.toPath(), name.getBytes());
        return file.toURI().toString();
    }
}
