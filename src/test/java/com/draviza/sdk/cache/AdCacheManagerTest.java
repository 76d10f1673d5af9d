/*
 * Checks which campaign assets the cache manager downloads and which flags it sets. Each test
 * writes small files to a temporary folder, uses their file: URLs as image keys and queues
 * campaigns. It then waits on both cache queues before reading isCached, isVideoCached and the
 * logs. setUp initialises DraviZa with no networks, only so that SdkGlobals.context is set.
 */
package com.draviza.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draviza.mediation.DraviZa;
import com.draviza.sdk.CacheTaskManager;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.model.VideoCampaign;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest
{
    /**
     * JUnit deletes this folder and its files after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String image;
    private String video;

    @Before
    public void setUp() throws Exception
    {
        // The activity is built but not set up; only its application context is used.
        DraviZa.Instance().initialize(Robolectric.buildActivity(Activity.class).get(), "appKey", "1.0", true, new LinkedHashMap<>());
        image = url("image.png");
        video = url("video.mp4");
    }

    private String url(String name) throws Exception
    {
        File file = folder.newFile(name);
        // Each file holds its own name, so it is not empty.
        Files.write(file.toPath(), name.getBytes());
        return file.toURI().toString();
    }

    private static HashMap<String, Object> urls(String url)
    {
        HashMap<String, Object> urls = new HashMap<>();
        // The URL is the key; these tests never read the value.
        urls.put(url, "");
        return urls;
    }

    private static void awaitQueues() throws Exception
    {
        // Empty tasks queued behind the real ones; get returns only after each single-thread queue
        // has run everything before them.
        CacheTaskManager.getInstance().getCacheQueue().submit(() -> { }).get();
        CacheTaskManager.getInstance().getRewardedCacheQueue().submit(() -> { }).get();
    }

    @Test
    public void cacheBannerImagesCachesTheConfiguredSizeOrForSmartBannersTheCurrentGoodSize() throws Exception
    {
        BannerCampaign configured = new BannerCampaign(urls(image), Map.of(CABannerSize.BANNER, urls(image)));
        BannerCampaign smart = new BannerCampaign(urls(image), Map.of(CABannerSize.LEADERBOARD, urls(image)));
        // With a configured size, the refresh map is read at that size, BANNER here.
        AdCacheManager.getInstance().cacheBannerImages(configured, CABannerSize.BANNER, CABannerSize.LEADERBOARD);
        // SMARTBANNER makes getRefreshImageUrls use the current good size, so the LEADERBOARD
        // entry is read.
        AdCacheManager.getInstance().cacheBannerImages(smart, CABannerSize.SMARTBANNER, CABannerSize.LEADERBOARD);
        awaitQueues();
        assertTrue(configured.isCached());
        assertTrue(smart.isCached());
    }

    @Test
    public void cacheRewardedAdCachesEveryImageAndTheVideo() throws Exception
    {
        HashMap<String, Object> images = urls(image);
        images.put(url("second.png"), "");
        RewardedCampaign campaign = new RewardedCampaign(images, video);
        AdCacheManager.getInstance().cacheRewardedAd(campaign);
        awaitQueues();
        assertTrue(campaign.isCached());
        assertTrue(campaign.isVideoCached());
        // Three lines, one for each of the two images plus one for the video, each logged by
        // CacheTask.run.
        assertEquals(3, ShadowLog.getLogsForTag("Logger").stream().filter(log -> log.msg.equals("Caching asset for REWARDEDAD")).count());
    }

    @Test
    public void rewardedAdWithoutVideoQueuesNothing() throws Exception
    {
        // With an empty video URL, the test expects even the image to stay uncached.
        RewardedCampaign campaign = new RewardedCampaign(urls(image), "");
        AdCacheManager.getInstance().cacheRewardedAd(campaign);
        awaitQueues();
        assertFalse(campaign.isCached());
    }

    @Test
    public void cacheAdCachesEachKindOfCreative() throws Exception
    {
        BaseCampaign interstitial = new BaseCampaign(BaseCampaign.AdType.INTERSTITIALAD, urls(image));
        VideoCampaign videoAd = new VideoCampaign(BaseCampaign.AdType.VIDEOAD, urls(image), video);
        // The refresh map is empty, yet the test expects cacheAd to mark the banner cached.
        BannerCampaign banner = new BannerCampaign(urls(image), Map.of());
        AdCacheManager.getInstance().cacheAd(interstitial);
        AdCacheManager.getInstance().cacheAd(videoAd);
        AdCacheManager.getInstance().cacheAd(banner);
        awaitQueues();
        assertTrue(interstitial.isCached());
        assertTrue(videoAd.isCached() && videoAd.isVideoCached());
        assertTrue(banner.isCached());
    }

    @Test
    public void cachedCampaignsAreNotQueuedAgain() throws Exception
    {
        BaseCampaign icon = new BaseCampaign(BaseCampaign.AdType.ICONAD, urls(image));
        // The flags are set in advance, and the test then expects no log line to mention the image
        // URL, meaning nothing was queued for it.
        icon.setCached(true);
        VideoCampaign videoAd = new VideoCampaign(BaseCampaign.AdType.VIDEOAD, urls(image), video);
        videoAd.setCached(true);
        videoAd.setVideoCached(true);
        AdCacheManager.getInstance().cacheAd(icon);
        AdCacheManager.getInstance().cacheAd(videoAd);
        awaitQueues();
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(image)));
    }

    @Test
    public void failedDownloadLeavesTheCampaignUncached() throws Exception
    {
        // Appending .missing names a file that does not exist, so the download should fail, log
        // through ImageCacheCallback.onError and leave the flag false.
        BaseCampaign nativeAd = new BaseCampaign(BaseCampaign.AdType.NATIVEAD, urls(image + ".missing"));
        AdCacheManager.getInstance().cacheAd(nativeAd);
        awaitQueues();
        assertFalse(nativeAd.isCached());
        assertTrue(ShadowLog.getLogsForTag("Logger").stream().anyMatch(log -> log.msg.startsWith("Caching failed")));
    }
}
