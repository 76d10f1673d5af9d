/*
 * Checks the mediation end to end with the InMobi banner under Robolectric. show re-initialises
 * DraviZa with the given IDs, attaches a listener that appends to events, requests a banner for
 * scene 3 and idles the main looper. Each test then reads events and the DraviZa log tag.
 */
package com.draviza.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.inmobi.ads.InMobiBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DraviZaTest
{
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity and an empty
     * events list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private CAMediatedBannerView show(String appID, String adUnitID, CAMediatedBannerView view)
    {
        LinkedHashMap<AdNetworkName, Map<String, String>> bannerAdIDs = new LinkedHashMap<>();
        bannerAdIDs.put(AdNetworkName.INMOBIBANNERAD, Map.of("appID", appID, "adUnitID", adUnitID));
        DraviZa.Instance().initialize(activity, "appKey", "1.0", true, bannerAdIDs);
        view.setBannerListener(new CAMediatedBannerView.BannerListener()
        {
            public void onBannerAdShownEvent() { events.add("shown"); }

            public void onBannerAdRefreshEvent() { events.add("refresh"); }

            public void onBannerAdClickEvent() { events.add("click"); }
        });
        DraviZa.Instance().showBanner(activity, view, PlaceholderName.Default, 3);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private CAMediatedBannerView show(BannerSize bannerSize)
    {
        return show("4028cb8b2c3a0b45", "1234567890", new CAMediatedBannerView(activity, bannerSize));
    }

    private void refresh()
    {
        // Advances one refresh interval of simulated time, enough for a shown banner to refresh
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InMobiBanner.REFRESH_INTERVAL_MS));
    }

    private boolean loggedNoFill()
    {
        boolean noFill = ShadowLog.getLogsForTag("DraviZa").stream().anyMatch(log -> log.msg.contains("No network filled"));
        // Clearing the log means the next check sees only lines written after this one.
        ShadowLog.clear();
        return noFill;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void showBannerTakesTheSmartSizeInPixelsThenRefreshes()
    {
        CAMediatedBannerView view = show(BannerSize.NONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getChildAt(0).getLayoutParams();
        // At xhdpi the density is 2, so the 640 px screen is 320 dp wide, which is the Banner
        // step; its 320 by 50 dp become 640 by 100 px.
        assertEquals(640, params.width);
        assertEquals(100, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(List.of("shown"), events);
        refresh();
        assertEquals(List.of("shown", "refresh"), events);
    }

    @Test
    public void clickIsRecordedWithTheScenePlaceholderAndFailover()
    {
        show(BannerSize.MediumRectangle).getChildAt(0).performClick();
        assertEquals(List.of("shown", "click"), events);
        // failover is false because the first network filled the view, and scene 3 is the index
        // that show passes.
        assertTrue(ShadowLog.getLogsForTag("DraviZa").stream().anyMatch(log -> log.msg.contains("scene 3, placeholder Default, failover false")));
    }

    @Test
    public void destroyStopsTheInMobiBanner()
    {
        // After destroy, a full refresh interval must pass without a refresh event.
        show(BannerSize.Banner).destroy();
        refresh();
        assertEquals(List.of("shown"), events);
    }

    @Test
    public void unconfiguredNetworksAndFailedLoadsEndInNoFill()
    {
        // Four setups are each expected to fail: app ID -1, an empty app ID, a custom 100 by 30
        // pixel view, and a non-numeric ad unit. With a single network, each one ends in the
        // no-fill log.
        show("-1", "1234567890", new CAMediatedBannerView(activity, BannerSize.Banner));
        assertTrue(loggedNoFill());
        show("", "1234567890", new CAMediatedBannerView(activity, BannerSize.Banner));
        assertTrue(loggedNoFill());
        show("4028cb8b2c3a0b45", "1234567890", new CAMediatedBannerView(activity, 100, 30));
        assertTrue(loggedNoFill());
        show("4028cb8b2c3a0b45", "not-a-number", new CAMediatedBannerView(activity, BannerSize.Banner));
        assertTrue(loggedNoFill());
        // None of the setups may show a banner or fire any listener event.
        assertEquals(List.of(), events);
    }

    @Test
    @Config(qualifiers = "w300dp")
    public void screenTooNarrowForAnySmartSizeEndsInNoFill()
    {
        // 300 dp is below the 320 dp Banner step, so getSmartBannerSize returns NONE and the
        // waterfall ends without a fill.
        show(BannerSize.NONE);
        assertTrue(loggedNoFill());
    }
}
