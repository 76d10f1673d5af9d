/*
 * A VideoCampaign with its ad type fixed to REWARDEDAD and nothing added.
 */
package com.draviza.sdk.model;

import java.util.HashMap;

public class RewardedCampaign extends VideoCampaign
{
    public RewardedCampaign(HashMap<String, Object> imageUrls, String videoUrl)
    {
        super(AdType.REWARDEDAD, imageUrls, videoUrl);
    }
}
