/*
 * Pairs an image request with the executor it must run on and the ad type it serves;
 * CacheTaskManager.addTask submits it to that executor.
 */
package com.draviza.sdk.model;

import com.guardanis.imageloader.ImageRequest;
import com.logging.core.LogConfig;
import com.logging.core.Logger;

import java.util.concurrent.ExecutorService;

/**
 * One asset download, run on its queue.
 */
public class CacheTask implements Runnable
{
    private ExecutorService queue;
    private ImageRequest request;
    private BaseCampaign.AdType adType;

    public CacheTask(ExecutorService queue, ImageRequest request, BaseCampaign.AdType adType)
    {
        this.queue = queue;
        this.request = request;
        this.adType = adType;
    }

    public ExecutorService getQueue()
    {
        return queue;
    }

    @Override
    public void run()
    {
        Logger.getInstance().log("Caching asset for " + adType, LogConfig.Level.DEBUG);
        // The ad type is logged first, which lets AdCacheManagerTest count one line per queued
        // asset.
        request.execute();
    }
}
