/*
 * Stand-in for the InMobi SDK's banner view, which no registry serves. The InMobi ad service is
 * not rebuilt: the view is a plain grey block. load() reports, on the main thread, success once
 * the SDK was initialised and the placement is positive, otherwise a failure with a message.
 * After a success the banner refreshes itself every REFRESH_INTERVAL_MS until destroyed, each
 * refresh reporting success again. A click on the view reaches the listener's onAdClicked.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiBanner extends View
{
    public static final long REFRESH_INTERVAL_MS = 60_000;
    private final long placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdEventListener listener;

    private final Runnable fill = new Runnable()
    {
        @Override
        public void run()
        {
            if (!InMobiSdk.isSDKInitialized())
            {
                listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("SDK not initialised"));
            } else if (placementId <= 0)
            {
                listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("Invalid placement " + placementId));
            } else
            {
                listener.onAdLoadSucceeded(InMobiBanner.this);
                handler.postDelayed(this, REFRESH_INTERVAL_MS);
            }
        }
    };

    public InMobiBanner(Context context, long placementId)
    {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
            }
        });
    }

    public void setListener(BannerAdEventListener listener)
    {
        this.listener = listener;
    }

    public void load()
    {
        handler.post(fill);
    }

    public void destroy()
    {
        handler.removeCallbacks(fill);
    }
}
