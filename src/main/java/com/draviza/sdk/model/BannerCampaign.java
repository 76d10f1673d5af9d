package com.draviza.sdk.model;

import com.draviza.sdk.bannerads.CABannerSize;

import java.util.HashMap;
import java.util.Map;

public class BannerCampaign extends BaseCampaign
{
    private final HashMap<String, Object> bannerImageUrls;
    private final Map<CABannerSize, HashMap<String, Object>> refreshImageUrls;

    /**
     * refreshImageUrls holds the refresh images of each banner size.
     */
    public BannerCampaign(HashMap<String, Object> bannerImageUrls, Map<CABannerSize, HashMap<String, Object>> refreshImageUrls)
    {
        super(AdType.BANNERAD, new HashMap<String, Object>());
        this.bannerImageUrls = bannerImageUrls;
        this.refreshImageUrls = refreshImageUrls;
    }

    public HashMap<String, Object> getBannerImageUrls()
    {
        return bannerImageUrls;
    }

    /**
     * The refresh images of the configured size, or of the current good size when the configured
     * size is SMARTBANNER.
     */
    public HashMap<String, Object> getRefreshImageUrls(CABannerSize configuredBannerSize, CABannerSize currentGoodSize)
    {
        return refreshImageUrls.get(configuredBannerSize == CABannerSize.SMARTBANNER ? currentGoodSize : configuredBannerSize);
    }
}
