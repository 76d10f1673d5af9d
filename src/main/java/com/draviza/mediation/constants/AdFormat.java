/*
 * The ad formats a click can be logged for in DraviZa.onAdClick.
 */
package com.draviza.mediation.constants;

public enum AdFormat
{
    BANNER
}
