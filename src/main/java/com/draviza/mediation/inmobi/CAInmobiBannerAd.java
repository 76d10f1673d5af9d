/*
 * Connects InMobi banners to the DraviZa mediation layer: initialize starts the InMobi SDK once
 * with the configured app ID, and showBanner checks the requested size, converts it to dp
 * dimensions, and loads a fresh InmobiBannerAd on each call. Every outcome is reported to DraviZa:
 * unsupported sizes, custom banners and InMobi load errors are reported as failures, while a
 * success places the InMobi view in the mediated container on the first load and only signals a
 * refresh after that. Each InmobiBannerAd copies the inherited shownForSceneIndex,
 * shownForPlaceholder and isFailOver fields when it is created, and writes them back on load
 * success and on click. destroyBanner expects the InmobiBannerAd that was stored in the Banner
 * wrapper.
 */
package com.draviza.mediation.inmobi;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.bannerads.Banner;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class CAInmobiBannerAd extends AdNetwork
{
    /**
     * Shared by all loads and overwritten by each loadAd, so it only holds the most recent
     * listener; every InMobiBanner keeps its own listener through setListener.
     */
    private BannerAdEventListener bannerAdEventListener;

    /**
     * Always returns true; isInitialized records the real outcome. A null, empty or "-1" app ID
     * (surrounding spaces are trimmed) leaves the adapter uninitialized, and a valid ID starts the
     * SDK only on the first successful call.
     */
    @Override
    public boolean initialize(String appKey, String versionName, boolean gdprBehaviour, Activity activity)
    {

        if (TextUtils.isEmpty(adIDs.get("appID")) || adIDs.get("appID").trim().equals("-1"))
        {

            CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "initialize", "Failed to call initialize", adIDs.get("appID"));
            isInitialized = false;
        } else
        {

            CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "initialize", "called ", adIDs.get("appID"));

            if (!isInitialized)
            {
                // gdprBehaviour is passed to both the SDK initialization and setUserConsent.
                CAInmobi.Instance().initialize(activity, adIDs.get("appID"), gdprBehaviour);
                CAInmobi.Instance().setUserConsent(gdprBehaviour);
                isInitialized = true;
            }
        }

        return true;

    }

    /**
     * Custom banners always fail. Otherwise the view's own BannerSize wins, and smartBannerSize is
     * used only when the view's size is NONE. For example, with size NONE and a Leaderboard
     * smartBannerSize, loadAd receives 728x90 dp.
     */
    @Override
    public void showBanner(BannerSize smartBannerSize, Activity activity, CAMediatedBannerView mediatedBannerView)
    {

        CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "showBanner", "called ", "");

        InmobiBannerAd inmobiBannerAd = new InmobiBannerAd(activity, mediatedBannerView);

        if (mediatedBannerView.isCustomBanner())
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", "custom banner size not supported ");
            DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, activity, mediatedBannerView);
            return;
        }

        if (mediatedBannerView.getBannerSize() == BannerSize.NONE)
        {

            if (!isAdSizeSupported(smartBannerSize))
            {
                DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, activity, mediatedBannerView);
            } else
            {
                inmobiBannerAd.loadAd(getAdSize(smartBannerSize));
            }


        } else
        {
            if (!isAdSizeSupported(mediatedBannerView.getBannerSize()))
            {
                DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, activity, mediatedBannerView);

            } else
            {
                inmobiBannerAd.loadAd(getAdSize(mediatedBannerView.getBannerSize()));
            }

        }


    }

    /**
     * A null banner is ignored; any other object must be an InmobiBannerAd, or the cast throws
     * ClassCastException.
     */
    @Override
    public void destroyBanner(Object banner)
    {

        if (banner != null)
        {
            ((InmobiBannerAd) banner).destroy();
        }
    }

    /**
     * Must list the same sizes that getAdSize maps; an unlisted size is logged and rejected. A
     * null bannerSize throws NullPointerException in the switch.
     */
    private boolean isAdSizeSupported(BannerSize bannerSize)
    {
        switch (bannerSize)
        {
            case Banner:
            case IABBanner:
            case LargeBanner:
            case Leaderboard:
            case MediumRectangle:
                return true;
            default:
                CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", "banner size not supported " + bannerSize.name());
                return false;
        }
    }

    /**
     * Values are in dp and are converted to pixels later. The 0x0 fallback is only returned for
     * sizes that isAdSizeSupported already rejects.
     */
    private InmobiAdSize getAdSize(BannerSize bannerSize)
    {
        switch (bannerSize)
        {
            case Banner:
                return new InmobiAdSize(320, 50);
            case IABBanner:
                return new InmobiAdSize(468, 60);
            case Leaderboard:
                return new InmobiAdSize(728, 90);
            case LargeBanner:
                return new InmobiAdSize(320, 100);
            case MediumRectangle:
                return new InmobiAdSize(300, 250);
        }
        return new InmobiAdSize(0, 0);
    }

    /**
     * A dp width and height pair, read by setBannerLayoutParams.
     */
    private class InmobiAdSize
    {
        private int width;
        private int height;

        public InmobiAdSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }


        public int getWidth()
        {
            return width;
        }


        public int getHeight()
        {
            return height;
        }
    }


    /**
     * One instance per showBanner call. It owns the InMobiBanner view and keeps copies of the
     * adapter's shared placement fields for that request.
     */
    private class InmobiBannerAd
    {
        private Activity activity;
        private int shownSceneIndex;
        private PlaceholderName shownPlaceholder;
        private boolean isFailoverAdnetwork;
        private InMobiBanner bannerView;
        /**
         * Stays false until the first successful load. Later successes on the same InMobiBanner
         * only fire the refresh event and do not add the view again.
         */
        private boolean isAlreadyLoaded = false;
        private CAMediatedBannerView mediatedBannerView;

        public InmobiBannerAd(Activity activity, CAMediatedBannerView mediatedBannerView)
        {
            this.activity = activity;
            this.mediatedBannerView = mediatedBannerView;
            // Snapshot taken at construction time, so it reflects the placement that was active
            // when showBanner ran.
            shownSceneIndex = shownForSceneIndex;
            shownPlaceholder = shownForPlaceholder;
            isFailoverAdnetwork = isFailOver;
        }

        /**
         * Nulling the view makes a second destroy call a no-op.
         */
        private void destroy()
        {

            if (bannerView != null)
            {
                bannerView.destroy();
                bannerView = null;
            }
        }

        /**
         * Restores this request's placement values, which a later showBanner call may have
         * overwritten before this callback arrived.
         */
        private void updateAdnetwork()
        {
            shownForSceneIndex = shownSceneIndex;
            shownForPlaceholder = shownPlaceholder;
            isFailOver = isFailoverAdnetwork;
        }

        public void loadAd(InmobiAdSize inmobiAdSize)
        {
            // Remains 0 if adUnitID is missing or not numeric. Long.parseLong throws
            // NumberFormatException for both cases, the catch handles it, and the banner is still
            // created and loaded with placement 0.
            long placementId = 0;
            try
            {
                placementId = Long.parseLong(adIDs.get("adUnitID"));

            } catch (Exception e)
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "requestAd", "called ", "Unable To Parse Interstitial Video Plcement ");
            }

            bannerView = new InMobiBanner(activity, placementId);

            // Sizing is done before load, converting the dp size from getAdSize into pixels.
            setBannerLayoutParams(bannerView, inmobiAdSize);

            bannerAdEventListener = new BannerAdEventListener()
            {
                @Override
                public void onAdLoadSucceeded(InMobiBanner inMobiBanner)
                {

                    // Runs before the success report so that DraviZa sees this ad's scene,
                    // placeholder and failover values.
                    updateAdnetwork();
                    DraviZa.Instance().onBannerAdLoadSuccess(AdNetworkName.INMOBIBANNERAD, mediatedBannerView);
                    if (isAlreadyLoaded)
                    {
                        if (mediatedBannerView.getBannerListener() != null)
                        {
                            mediatedBannerView.getBannerListener().onBannerAdRefreshEvent();
                        }
                    } else
                    {
                        // Stores the adapter together with this InmobiBannerAd, which is the
                        // object destroyBanner later casts back.
                        mediatedBannerView.setBanner(new Banner(CAInmobiBannerAd.this, InmobiBannerAd.this));
                        if (mediatedBannerView != null)
                        {
                            // Clears any view already in the container before the InMobi banner is
                            // added.
                            mediatedBannerView.removeAllViews();
                            mediatedBannerView.addView(inMobiBanner);
                            if (mediatedBannerView.getBannerListener() != null)
                            {
                                mediatedBannerView.getBannerListener().onBannerAdShownEvent();
                            }
                        }
                        isAlreadyLoaded = true;
                    }
                }

                @Override
                public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus)
                {
                    // isAlreadyLoaded is not reset here, so a later success on the same banner
                    // still counts as a refresh.
                    CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", inMobiAdRequestStatus.getMessage());
                    DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, activity, mediatedBannerView);
                }

                @Override
                public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map)
                {
                    // Restores this ad's placement values before reporting the click to DraviZa.
                    updateAdnetwork();
                    DraviZa.Instance().onAdClick(AdNetworkName.INMOBIBANNERAD, AdFormat.BANNER);
                    if (mediatedBannerView.getBannerListener() != null)
                    {
                        mediatedBannerView.getBannerListener().onBannerAdClickEvent();
                    }
                }
            };

            bannerView.setListener(bannerAdEventListener);
            bannerView.load();
        }

        private void setBannerLayoutParams(InMobiBanner banner, InmobiAdSize inmobiAdSize)
        {
            int width = toPixelUnits(inmobiAdSize.getWidth());
            int height = toPixelUnits(inmobiAdSize.getHeight());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            // The banner sits at the bottom of its parent, centered horizontally.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            banner.setLayoutParams(layoutParams);
        }

        /**
         * Rounds dp times screen density. For example, 320 dp at density 2.0 gives 640 px, and 50
         * dp at density 1.5 gives 75 px.
         */
        private int toPixelUnits(int dipUnit)
        {
            float density = activity.getResources().getDisplayMetrics().density;
            return Math.round(dipUnit * density);
        }
    }
}
