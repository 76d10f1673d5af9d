package com.draviza.sdk.bannerads;

/**
 * The house banner sizes. SMARTBANNER means the current good size is taken.
 */
public enum CABannerSize
{
    BANNER,
    LARGEBANNER,
    MEDIUMRECTANGLE,
    LEADERBOARD,
    SMARTBANNER
}
