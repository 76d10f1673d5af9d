package com.draviza.mediation.constants;

/**
 * NONE means the view has no size of its own and takes the smart banner size.
 */
public enum BannerSize
{
    NONE,
    Banner,
    IABBanner,
    LargeBanner,
    Leaderboard,
    MediumRectangle
}
