/*
 * Runs cache downloads on two single-thread executors, one general and one rewarded, so each queue
 * runs its tasks one at a time in submission order. A CacheTask carries the executor it belongs
 * to, and addTask simply submits it there. The callbacks record the outcome on the campaign: a
 * stored image sets the cached flag, a stored video sets the video flag, and a failure is only
 * logged.
 */
package com.draviza.sdk;

import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.CacheTask;
import com.draviza.sdk.model.VideoCampaign;
import com.guardanis.imageloader.ImageRequest;
import com.guardanis.imageloader.VideoRequest;
import com.logging.core.LogConfig;
import com.logging.core.Logger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two queues, the general one and the rewarded one, each running its tasks in order on a thread
 * of its own.
 */
public class CacheTaskManager
{
    private static CacheTaskManager instance;
    private final ExecutorService cacheQueue = Executors.newSingleThreadExecutor();
    /**
     * Separate threads keep rewarded downloads from waiting behind general ones. The tests wait on
     * a queue by submitting an empty task and calling get, which returns only after every earlier
     * task on that thread has run.
     */
    private final ExecutorService rewardedCacheQueue = Executors.newSingleThreadExecutor();

    public static CacheTaskManager getInstance()
    {
        if (instance == null)
        {
            instance = new CacheTaskManager();
        }
        return instance;
    }

    public ExecutorService getCacheQueue()
    {
        return cacheQueue;
    }

    public ExecutorService getRewardedCacheQueue()
    {
        return rewardedCacheQueue;
    }

    public void addTask(CacheTask task)
    {
        // The queue is fixed when the task is built; this method does not choose it.
        task.getQueue().execute(task);
    }

    public void addTasks(CacheTask... tasks)
    {
        for (CacheTask task : tasks)
        {
            addTask(task);
        }
    }

    /**
     * A stored image marks the campaign cached; a failure is logged and leaves it as it was.
     */
    public static class ImageCacheCallback implements ImageRequest.SuccessCallback, ImageRequest.ErrorCallback
    {
        protected final BaseCampaign campaign;

        public ImageCacheCallback(BaseCampaign campaign)
        {
            this.campaign = campaign;
        }

        @Override
        public void onSuccess(ImageRequest request, File file)
        {
            // Each successful image sets the flag; nothing here resets it or counts images.
            campaign.setCached(true);
        }

        @Override
        public void onError(ImageRequest request, Exception error)
        {
            Logger.getInstance().log("Caching failed for " + campaign.getAdType() + ": " + error, LogConfig.Level.ERROR);
        }
    }

    public static class BannerCacheCallback extends ImageCacheCallback
    {
        public BannerCacheCallback(BaseCampaign campaign)
        {
            super(campaign);
        }
    }

    /**
     * For video campaigns: a stored video marks the video cached, a stored image the campaign.
     */
    public static class VideoCacheCallback extends ImageCacheCallback
    {
        public VideoCacheCallback(BaseCampaign campaign)
        {
            super(campaign);
        }

        @Override
        public void onSuccess(ImageRequest request, File file)
        {
            // A video download sets only the video flag; any other request falls back to the image
            // behaviour.
            if (request instanceof VideoRequest)
            {
                ((VideoCampaign) campaign).setVideoCached(true);
            } else
            {
                super.onSuccess(request, file);
            }
        }
    }
}
