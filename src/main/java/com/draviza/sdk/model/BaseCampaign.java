/*
 * Holds a campaign's type, its image map, and a cached flag that the cache callbacks set once an
 * image is stored.
 */
package com.draviza.sdk.model;

import java.util.HashMap;

/**
 * A campaign's creatives. The image URLs are the keys of the map.
 */
public class BaseCampaign
{
    public enum AdType
    {
        VIDEOAD, INTERSTITIALAD, ICONAD, NATIVEAD, REWARDEDAD, BANNERAD
    }

    private final AdType adType;
    private final HashMap<String, Object> imageUrls;
    /**
     * Volatile, so a value set on one thread is seen by reads on any other without locking.
     */
    private volatile boolean cached;

    public BaseCampaign(AdType adType, HashMap<String, Object> imageUrls)
    {
        this.adType = adType;
        this.imageUrls = imageUrls;
    }

    public AdType getAdType()
    {
        return adType;
    }

    public HashMap<String, Object> getImageUrls()
    {
        return imageUrls;
    }

    public boolean isCached()
    {
        return cached;
    }

    public void setCached(boolean cached)
    {
        this.cached = cached;
    }
}
