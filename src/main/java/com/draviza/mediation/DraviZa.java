/*
 * Builds the banner networks from the app's ordered ID map, then runs a waterfall for each
 * mediated view. showBanner records the view's placeholder and scene, stamps them on the first
 * initialised network, and asks that network for a banner at the size getSmartBannerSize picks.
 * The result comes back through onBannerAdLoadSuccess or onBannerAdLoadFailed, and a failure
 * resumes the walk one network further on. Without a prior initialize the list is empty, so
 * showBanner only logs no fill.
 */
package com.draviza.mediation;

import android.app.Activity;

import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.inmobi.CAInmobiBannerAd;
import com.draviza.sdk.DeviceUtils;
import com.draviza.sdk.SdkGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's start and its banner mediation. The banner networks are tried in the order the app
 * gave them; a network that fails to load hands the view on to the next initialised one.
 */
public class DraviZa
{
    private static DraviZa instance;
    /**
     * Insertion order is the waterfall order, and onBannerAdLoadFailed turns a network name into
     * its position in that order.
     */
    private final LinkedHashMap<AdNetworkName, AdNetwork> bannerNetworks = new LinkedHashMap<>();
    /**
     * Keyed by view because failover calls carry only the view and must reuse the original
     * placeholder and scene; a new request for the same view replaces the old one.
     */
    private final Map<CAMediatedBannerView, BannerRequest> bannerRequests = new HashMap<>();

    private static class BannerRequest
    {
        private final PlaceholderName placeholder;
        private final int sceneIndex;

        private BannerRequest(PlaceholderName placeholder, int sceneIndex)
        {
            this.placeholder = placeholder;
            this.sceneIndex = sceneIndex;
        }
    }

    public static DraviZa Instance()
    {
        if (instance == null)
        {
            instance = new DraviZa();
        }
        return instance;
    }

    /**
     * bannerAdIDs holds, in waterfall order, each banner network's name with its ad IDs (for
     * InMobi "appID" and "adUnitID").
     */
    public void initialize(Activity activity, String appKey, String versionName, boolean gdprBehaviour, LinkedHashMap<AdNetworkName, Map<String, String>> bannerAdIDs)
    {
        SdkGlobals.context = activity.getApplicationContext();
        // Calling initialize again drops every network built before, which is how the tests switch
        // IDs between runs.
        bannerNetworks.clear();
        for (Map.Entry<AdNetworkName, Map<String, String>> entry : bannerAdIDs.entrySet())
        {
            AdNetwork adNetwork = createAdNetwork(entry.getKey());
            // The IDs go in before initialize, so the network already holds them when it starts.
            adNetwork.adIDs.putAll(entry.getValue());
            adNetwork.initialize(appKey, versionName, gdprBehaviour, activity);
            bannerNetworks.put(entry.getKey(), adNetwork);
        }
    }

    private AdNetwork createAdNetwork(AdNetworkName adNetworkName)
    {
        switch (adNetworkName)
        {
            case INMOBIBANNERAD:
                return new CAInmobiBannerAd();
        }
        return null;
    }

    public void showBanner(Activity activity, CAMediatedBannerView mediatedBannerView, PlaceholderName placeholder, int sceneIndex)
    {
        bannerRequests.put(mediatedBannerView, new BannerRequest(placeholder, sceneIndex));
        showBanner(activity, mediatedBannerView, 0);
    }

    private void showBanner(Activity activity, CAMediatedBannerView mediatedBannerView, int firstNetwork)
    {
        BannerRequest request = bannerRequests.get(mediatedBannerView);
        List<AdNetwork> adNetworks = new ArrayList<>(bannerNetworks.values());
        // The walk starts at 0 for a new request, or at the failed network's position plus one for
        // failover.
        for (int i = firstNetwork; i < adNetworks.size(); i++)
        {
            AdNetwork adNetwork = adNetworks.get(i);
            if (adNetwork.isInitialized)
            {
                adNetwork.shownForPlaceholder = request.placeholder;
                adNetwork.shownForSceneIndex = request.sceneIndex;
                // Only a failure moves the waterfall past the first network.
                adNetwork.isFailOver = firstNetwork > 0;
                adNetwork.showBanner(getSmartBannerSize(activity), activity, mediatedBannerView);
                // Only one network is asked per call; its load callback, not this loop, drives the
                // next step.
                return;
            }
        }
        // Reached when no initialised network is left at or after firstNetwork, which includes an
        // empty list.
        CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "showBanner", "No network filled the banner", request.placeholder.name());
    }

    /**
     * The widest of Banner, IABBanner and Leaderboard that fits the screen's width in dp.
     */
    private BannerSize getSmartBannerSize(Activity activity)
    {
        // Pixels divided by density give dp: 1080 px at density 2.625 is about 411 dp, which is
        // below 468, so the result is Banner; below 320 dp the result is NONE.
        float widthDp = DeviceUtils.getScreenWidth(activity) / activity.getResources().getDisplayMetrics().density;
        if (widthDp >= 728)
        {
            return BannerSize.Leaderboard;
        }
        if (widthDp >= 468)
        {
            return BannerSize.IABBanner;
        }
        return widthDp >= 320 ? BannerSize.Banner : BannerSize.NONE;
    }

    public void onBannerAdLoadSuccess(AdNetworkName adNetworkName, CAMediatedBannerView mediatedBannerView)
    {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "onBannerAdLoadSuccess", "Banner filled by", adNetworkName.name());
    }

    public void onBannerAdLoadFailed(AdNetworkName adNetworkName, Activity activity, CAMediatedBannerView mediatedBannerView)
    {
        // With one network, INMOBIBANNERAD sits at position 0, so the walk restarts at 1, finds
        // nothing and logs no fill; a name missing from the map gives -1 + 1 = 0 and restarts from
        // the first network.
        showBanner(activity, mediatedBannerView, new ArrayList<>(bannerNetworks.keySet()).indexOf(adNetworkName) + 1);
    }

    public void onAdClick(AdNetworkName adNetworkName, AdFormat adFormat)
    {
        // The values logged are those showBanner last stamped on this network, so a network
        // serving several views reports its latest request.
        AdNetwork adNetwork = bannerNetworks.get(adNetworkName);
        CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "onAdClick", adFormat.name() + " click on " + adNetworkName.name(),
                "scene " + adNetwork.shownForSceneIndex + ", placeholder " + adNetwork.shownForPlaceholder + ", failover " + adNetwork.isFailOver);
    }
}
