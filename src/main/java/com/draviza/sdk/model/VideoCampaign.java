/*
 * Adds a video URL and a second volatile flag, so the video and the images are tracked as cached
 * separately; VideoCacheCallback sets this flag.
 */
package com.draviza.sdk.model;

import java.util.HashMap;

public class VideoCampaign extends BaseCampaign
{
    private final String videoUrl;
    private volatile boolean videoCached;

    public VideoCampaign(AdType adType, HashMap<String, Object> imageUrls, String videoUrl)
    {
        super(adType, imageUrls);
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public boolean isVideoCached()
    {
        return videoCached;
    }

    public void setVideoCached(boolean videoCached)
    {
        this.videoCached = videoCached;
    }
}
