/*
 * Requests Android runtime permissions through one shared instance. request copies the given names
 * into a list, keeps those the activity does not already hold, and calls back true at once when
 * none remain. Otherwise it stores the callback in PermissionActivity's static field and starts
 * that activity with the missing names in its "permissions" extra, and the activity later reports
 * whether every one was granted. Below API 23 each permission counts as granted, so the callback
 * gets true without a dialog.
 */
package com.draviza.sdk.permissionsHandler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class PermissionManager {
    private static PermissionManager instance;
    Activity activity = null;
    ArrayList<String> requestedPermissions = new ArrayList<>();

    private boolean isRuntimePermissionRequired(){
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 (M), where permissions are granted
        // at run time.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static PermissionManager getInstance(){
        if (instance == null){
            instance = new PermissionManager();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isGranted(@NonNull String permission, Activity activity) {
        return !isRuntimePermissionRequired() ||
                activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionManager() {
    }

    private ArrayList<String> toList(@NonNull final String... permissions) {
        final ArrayList<String> permissionsList = new ArrayList<>();
        for (final String permission : permissions) {
            permissionsList.add(permission);
        }
        return permissionsList;
    }

    private ArrayList<String> filterMissing(Activity activity,
                                            @NonNull final ArrayList<String> requestedPermissions) {
        final ArrayList<String> missingPermissions = new ArrayList<>();
        for (final String permission : requestedPermissions) {
            if (!isGranted(permission, activity)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }
    public void request(Activity activity, PermissionCallback callback, @NonNull final String... permissions) {
        final ArrayList<String> requestedPermissions = filterMissing(activity, toList(permissions));
        if (requestedPermissions.size() > 0) {
            // Overwrites any earlier pending callback, so only the latest request gets answered.
            PermissionActivity.callback = callback;
            Intent permissionIntent = new Intent(activity, PermissionActivity.class).putExtra("permissions", requestedPermissions);
            activity.startActivity(permissionIntent);
        }else{
            // An empty permissions argument also lands here and reports true.
            callback.onResult(true);
        }
    }

    public interface PermissionCallback {
        void onResult(Boolean result);
    }
}
