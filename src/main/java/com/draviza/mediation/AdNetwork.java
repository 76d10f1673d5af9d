package com.draviza.mediation;

import android.app.Activity;

import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad network of the mediation. DraviZa hands it its ad IDs and sets the scene, placeholder and
 * failover state before each showBanner call.
 */
public abstract class AdNetwork
{
    protected Map<String, String> adIDs = new HashMap<>();
    protected boolean isInitialized;
    protected int shownForSceneIndex;
    protected PlaceholderName shownForPlaceholder;
    protected boolean isFailOver;

    public abstract boolean initialize(String appKey, String versionName, boolean gdprBehaviour, Activity activity);

    public abstract void showBanner(BannerSize smartBannerSize, Activity activity, CAMediatedBannerView mediatedBannerView);

    public abstract void destroyBanner(Object banner);
}
