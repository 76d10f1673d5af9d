/*
 * Turns campaign asset URLs into queued cache tasks. Each URL becomes an ImageRequest, sized to
 * the screen width, or a VideoRequest, with the SDK cache duration and a CacheTaskManager callback
 * bound to the campaign. The request is wrapped in a CacheTask and handed to CacheTaskManager.
 * cacheAd handles general ad types on the general cache queue and adds tasks one at a time;
 * cacheRewardedAd uses the rewarded queue and submits images and video in one batch;
 * cacheBannerImages queues only the refresh images for a banner size. The URLs are the keys of the
 * campaign's maps, and the map values are never read.
 */
package com.draviza.sdk.cache;

import android.util.Log;

import com.draviza.sdk.CacheTaskManager;
import com.draviza.sdk.DeviceUtils;
import com.draviza.sdk.SdkGlobals;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.CacheTask;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.model.VideoCampaign;
import com.guardanis.imageloader.ImageRequest;
import com.guardanis.imageloader.VideoRequest;
import com.logging.core.LogConfig;
import com.logging.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdCacheManager
{
    /**
     * Created lazily on the first getInstance call.
     */
    private static AdCacheManager instance;
    
    private AdCacheManager()
    {
    
    }
    
    public static AdCacheManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdCacheManager();
        }
        
        return instance;
    }
    
    /**
     * baseCampaign must be a BannerCampaign, or the cast throws. A null or empty refresh map
     * queues nothing. Success and error both go to BannerCacheCallback, and each task is tagged
     * with the campaign's own ad type.
     */
    public void cacheBannerImages(BaseCampaign baseCampaign, CABannerSize configuredBannerSize, CABannerSize currentGoodSize)
    {
        
        ImageRequest imageRequest;
        CacheTask imageCacheTask;
        
        // configuredBannerSize.name() requires a non-null configured size.
        Log.d("tagCt", "BANNER Caching next image file for refresh banner... " + configuredBannerSize.name() + "SMARTBANNER : " + currentGoodSize + " BaseCampign : " + baseCampaign);
        
        BannerCampaign campaign = (BannerCampaign) baseCampaign;
        
        HashMap<String, Object> assetUrls = campaign.getRefreshImageUrls(configuredBannerSize, currentGoodSize);
        
        if (assetUrls != null && assetUrls.size() > 0)
        {
            String url;
            for (Map.Entry<String, Object> entry :
                    assetUrls.entrySet())
            {
                // The map key is the asset URL.
                url = entry.getKey();
                
                imageRequest = new ImageRequest(SdkGlobals.context);
                imageRequest.setRequiredImageWidth(DeviceUtils.getScreenWidth(SdkGlobals.context));
                imageRequest.setSuccessCallback(new CacheTaskManager.BannerCacheCallback(baseCampaign));
                imageRequest.setErrorCallback(new CacheTaskManager.BannerCacheCallback(baseCampaign));
                imageRequest.setTargetUrl(url);
                imageRequest.setMaxCacheDurationMs(SdkGlobals.cacheDurationMs);
                
                imageCacheTask = new CacheTask(CacheTaskManager.getInstance().getCacheQueue(), imageRequest, baseCampaign.getAdType());
                CacheTaskManager.getInstance().addTask(imageCacheTask);
                
                Logger.getInstance().log("Url formed is :" + url, LogConfig.Level.DEBUG);
            }
        }
    }
    
    /**
     * Only REWARDEDAD campaigns supply a video URL; for any other type videoUrl stays "" and
     * nothing is queued. Without a video URL the images are skipped too. When the campaign already
     * reports both image and video as cached, the tasks built here are discarded.
     */
    public void cacheRewardedAd(BaseCampaign baseCampaign)
    {
        ImageRequest imageRequest;
        CacheTask imageCacheTask, videoCacheTask;
        String videoUrl = "";
        
        HashMap<String, Object> imageUrls = baseCampaign.getImageUrls();
        
        // The image tasks, queued below ahead of the video; with no image URLs only the video is
        // queued.
        ArrayList<CacheTask> cacheTasks = new ArrayList<>();
        
        if (baseCampaign.getAdType() == BaseCampaign.AdType.REWARDEDAD)
        {
            videoUrl = ((RewardedCampaign) baseCampaign).getVideoUrl();
        }
        
        // imageUrls must be non-null once a video URL exists, because size() is called on it.
        if (videoUrl != null && !videoUrl.equals(""))
        {
            if (imageUrls.size() > 0)
            {
                String url;
                for (Map.Entry<String, Object> entry :
                        imageUrls.entrySet())
                {
                    url = entry.getKey();
                    
                    imageRequest = new ImageRequest(SdkGlobals.context);
                    imageRequest.setRequiredImageWidth(DeviceUtils.getScreenWidth(SdkGlobals.context));
                    imageRequest.setSuccessCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
                    imageRequest.setErrorCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
                    imageRequest.setTargetUrl(url);
                    imageRequest.setMaxCacheDurationMs(SdkGlobals.cacheDurationMs);
                    
                    // Goes to the rewarded queue, tagged REWARDEDAD, and uses the video callback
                    // even though it is an image.
                    imageCacheTask = new CacheTask(CacheTaskManager.getInstance().getRewardedCacheQueue(), imageRequest, BaseCampaign.AdType.REWARDEDAD);
                    cacheTasks.add(imageCacheTask);
                    
                    Logger.getInstance().log("Url formed is :" + url, LogConfig.Level.DEBUG);
                }
            }
            
            VideoRequest videoRequest = new VideoRequest(SdkGlobals.context);
            videoRequest.setTargetUrl(videoUrl);
            videoRequest.setSuccessCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
            videoRequest.setErrorCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
            videoRequest.setMaxCacheDurationMs(SdkGlobals.cacheDurationMs);
            
            videoCacheTask = new CacheTask(CacheTaskManager.getInstance().getRewardedCacheQueue(), videoRequest, BaseCampaign.AdType.REWARDEDAD);
            RewardedCampaign campaign = (RewardedCampaign) baseCampaign;
            // Already fully cached, so nothing is queued. The two setters only repeat flags that
            // are already true.
            if (campaign.isCached() && campaign.isVideoCached())
            {
                campaign.setCached(true);
                campaign.setVideoCached(true);
            } else
            {
                cacheTasks.add(videoCacheTask);
                // Image tasks come first, then the video, all submitted in one call.
                CacheTaskManager.getInstance().addTasks(cacheTasks.toArray(new CacheTask[0]));
            }
        }
    }
    
    /**
     * Already cached campaigns return early: VIDEOAD needs both the cached and video-cached flags,
     * while interstitial, icon and native ads need only isCached. Banner and rewarded campaigns
     * are not checked. For example, an uncached interstitial with two image URLs has no video, so
     * it queues two ImageRequests with ImageCacheCallback on the general queue.
     */
    public void cacheAd(BaseCampaign baseCampaign)
    {
        ImageRequest imageRequest;
        CacheTask imageCacheTask;
        CacheTask videoCacheTask;
        String videoUrl = "";
        if (baseCampaign.getAdType() == BaseCampaign.AdType.VIDEOAD)
        {
            VideoCampaign campaign = (VideoCampaign) baseCampaign;
            if (campaign.isCached() && campaign.isVideoCached())
            {
                campaign.setCached(true);
                campaign.setVideoCached(true);
                return;
            }
            
        } else if (baseCampaign.getAdType() == BaseCampaign.AdType.INTERSTITIALAD || baseCampaign.getAdType() == BaseCampaign.AdType.ICONAD || baseCampaign.getAdType() == BaseCampaign.AdType.NATIVEAD)
        {
            if (baseCampaign.isCached())
            {
                return;
            }
        }
        
        // Banners replace this map with getBannerImageUrls below.
        HashMap<String, Object> imageUrls = baseCampaign.getImageUrls();
        if (baseCampaign.getAdType() == BaseCampaign.AdType.VIDEOAD)
        {
            videoUrl = ((VideoCampaign) baseCampaign).getVideoUrl();
        } else if (baseCampaign.getAdType() == BaseCampaign.AdType.REWARDEDAD)
        {
            videoUrl = ((RewardedCampaign) baseCampaign).getVideoUrl();
        } else if (baseCampaign.getAdType() == BaseCampaign.AdType.BANNERAD)
        {
            imageUrls = ((BannerCampaign) baseCampaign).getBannerImageUrls();
        }
        
        // Video and rewarded campaigns with a video URL land here, and their images use
        // VideoCacheCallback.
        if (videoUrl != null && !videoUrl.equals(""))
        {
            if (imageUrls.size() > 0)
            {
                String url;
                for (Map.Entry<String, Object> entry :
                        imageUrls.entrySet())
                {
                    url = entry.getKey();
                    
                    imageRequest = new ImageRequest(SdkGlobals.context);
                    imageRequest.setRequiredImageWidth(DeviceUtils.getScreenWidth(SdkGlobals.context));
                    imageRequest.setSuccessCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
                    imageRequest.setErrorCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
                    imageRequest.setTargetUrl(url);
                    imageRequest.setMaxCacheDurationMs(SdkGlobals.cacheDurationMs);
                    
                    // Each image is queued one by one on the general cache queue.
                    imageCacheTask = new CacheTask(CacheTaskManager.getInstance().getCacheQueue(), imageRequest, BaseCampaign.AdType.VIDEOAD);
                    CacheTaskManager.getInstance().addTask(imageCacheTask);
                    
                    Logger.getInstance().log("Url formed is :" + url, LogConfig.Level.DEBUG);
                }
            }
            VideoRequest videoRequest = new VideoRequest(SdkGlobals.context);
            videoRequest.setTargetUrl(videoUrl);
            videoRequest.setSuccessCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
            videoRequest.setErrorCallback(new CacheTaskManager.VideoCacheCallback(baseCampaign));
            videoRequest.setMaxCacheDurationMs(SdkGlobals.cacheDurationMs);
            
            // Tagged VIDEOAD even when the campaign is REWARDEDAD, and placed on the general
            // queue, not the rewarded one.
            videoCacheTask = new CacheTask(CacheTaskManager.getInstance().getCacheQueue(), videoRequest, BaseCampaign.AdType.VIDEOAD);
            
            CacheTaskManager.getInstance().addTask(videoCacheTask);
        } else if (imageUrls.size() > 0)
        {
            // Reached when there is no video URL, as for banner, interstitial, icon and native
            // ads, or a video campaign whose URL is empty.
            String url;
            
            for (Map.Entry<String, Object> entry :
                    imageUrls.entrySet())
            {
                url = entry.getKey();
                
                imageRequest = new ImageRequest(SdkGlobals.context);
                imageRequest.setRequiredImageWidth(DeviceUtils.getScreenWidth(SdkGlobals.context));
                // Banner images report to BannerCacheCallback; every other type reports to
                // ImageCacheCallback.
                if (baseCampaign.getAdType() == BaseCampaign.AdType.BANNERAD)
                {
                    imageRequest.setSuccessCallback(new CacheTaskManager.BannerCacheCallback(baseCampaign));
                    imageRequest.setErrorCallback(new CacheTaskManager.BannerCacheCallback(baseCampaign));
                } else
                {
                    imageRequest.setSuccessCallback(new CacheTaskManager.ImageCacheCallback(baseCampaign));
                    imageRequest.setErrorCallback(new CacheTaskManager.ImageCacheCallback(baseCampaign));
                }
                imageRequest.setTargetUrl(url);
                imageRequest.setMaxCacheDurationMs(SdkGlobals.cacheDurationMs);
                
                // Tagged with the campaign's own ad type, unlike the video branch above.
                imageCacheTask = new CacheTask(CacheTaskManager.getInstance().getCacheQueue(), imageRequest, baseCampaign.getAdType());
                CacheTaskManager.getInstance().addTask(imageCacheTask);
                
                Logger.getInstance().log("Url formed is :" + url, LogConfig.Level.DEBUG);
            }
        }
    }
}
