/*
 * Pairs an ad network adapter with the banner object that adapter made; the object is held as
 * Object so any network's type fits, and the adapter casts it back, as the InMobi adapter's
 * destroyBanner does.
 */
package com.draviza.mediation.bannerads;

import androidx.annotation.Keep;

import com.draviza.mediation.AdNetwork;

@Keep
public class Banner
{
    private AdNetwork adNetwork;
    private Object adNetworkBanner;

    public Banner(AdNetwork adNetwork, Object adNetworkBanner)
    {
        this.adNetwork = adNetwork;
        this.adNetworkBanner = adNetworkBanner;
    }

    public AdNetwork getAdNetwork()
    {
        return adNetwork;
    }

    public Object getAdNetworkBanner()
    {
        return adNetworkBanner;
    }
}
