package com.draviza.mediation.bannerads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.draviza.mediation.constants.BannerSize;

/**
 * The app's container for a mediated banner. The network that fills it adds its banner view here
 * and stores it as the Banner.
 */
public class CAMediatedBannerView extends RelativeLayout
{
    private BannerSize bannerSize;
    private boolean isCustomBanner;
    private Banner banner;
    private BannerListener bannerListener;

    public interface BannerListener
    {
        void onBannerAdShownEvent();

        void onBannerAdRefreshEvent();

        void onBannerAdClickEvent();
    }

    /**
     * With BannerSize.NONE the smart banner size is used.
     */
    public CAMediatedBannerView(Context context, BannerSize bannerSize)
    {
        super(context);
        this.bannerSize = bannerSize;
    }

    /**
     * A custom size in pixels.
     */
    public CAMediatedBannerView(Context context, int width, int height)
    {
        super(context);
        this.bannerSize = BannerSize.NONE;
        this.isCustomBanner = true;
        setLayoutParams(new LayoutParams(width, height));
    }

    public BannerSize getBannerSize()
    {
        return bannerSize;
    }

    public boolean isCustomBanner()
    {
        return isCustomBanner;
    }

    public void setBanner(Banner banner)
    {
        this.banner = banner;
    }

    public BannerListener getBannerListener()
    {
        return bannerListener;
    }

    public void setBannerListener(BannerListener bannerListener)
    {
        this.bannerListener = bannerListener;
    }

    /**
     * Hands the shown banner back to the network that filled it.
     */
    public void destroy()
    {
        if (banner != null)
        {
            banner.getAdNetwork().destroyBanner(banner.getAdNetworkBanner());
            banner = null;
        }
    }
}
