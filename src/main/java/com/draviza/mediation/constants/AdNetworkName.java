/*
 * Network names; createAdNetwork builds a CAInmobiBannerAd for INMOBIBANNERAD.
 */
package com.draviza.mediation.constants;

public enum AdNetworkName
{
    INMOBIBANNERAD
}
