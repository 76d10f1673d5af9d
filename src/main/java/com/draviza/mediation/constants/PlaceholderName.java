package com.draviza.mediation.constants;

/**
 * The places in the app where a banner is shown.
 */
public enum PlaceholderName
{
    Default
}
