/*
 * Exposes four Android manifest permission names as static fields, so callers can pass them to
 * PermissionManager.request without referring to Manifest directly.
 */
package com.draviza.sdk.permissionsHandler;

import android.Manifest;

public class PermissionNames {
    public static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

}
