/*
 * Robolectric tests for PermissionManager.request with fine and coarse location. A callback
 * appends each reported result to results, and PermissionActivity is started from the intent the
 * host activity recorded. The tests check that only missing permissions are asked for, that the
 * user's answer or a cancel comes back as true or false, and that nothing is reported when the
 * callback is lost or no permissions were given.
 */
package com.draviza.sdk.permissionsHandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each outcome the callback reports, in order; answer takes from the front.
     */
    private final List<Boolean> results = new ArrayList<>();

    private void request()
    {
        PermissionManager.getInstance().request(activity, results::add, PermissionNames.ACCESS_FINE_LOCATION, PermissionNames.ACCESS_COARSE_LOCATION);
    }

    /**
     * Starts PermissionActivity as the system would and answers its request with grantResults.
     */
    private boolean answer(Intent intent, int... grantResults)
    {
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The shadow records the permission request made during setup, so its code and names can
        // be replayed as the system's reply.
        ShadowActivity.PermissionsRequest asked = shadowOf(permissionActivity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PermissionNames.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        permissionActivity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grantResults);
        assertTrue(permissionActivity.isFinishing());
        // Throws if the callback never fired, and leaves results empty for later checks.
        return results.remove(0);
    }

    @Test
    public void requestAsksOnlyForMissingPermissionsAndReportsTheAnswer()
    {
        // Coarse is already granted, so answer expects a request for fine alone.
        shadowOf(activity.getApplication()).grantPermissions(PermissionNames.ACCESS_COARSE_LOCATION);
        request();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(answer(intent, PackageManager.PERMISSION_GRANTED));
        // Fine location is still not granted in the shadow application, so the second request
        // starts the activity again.
        request();
        assertEquals(false, answer(shadowOf(activity).getNextStartedActivity(), PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void cancelledOrRestoredDialogReportsNoGrant()
    {
        shadowOf(activity.getApplication()).grantPermissions(PermissionNames.ACCESS_COARSE_LOCATION);
        request();
        // An empty grantResults array models a cancelled dialog and must report false.
        assertEquals(false, answer(shadowOf(activity).getNextStartedActivity()));
        // After a process restart the callback set by request is gone.
        request();
        // Clearing the static callback models the state after a restart.
        PermissionActivity.callback = null;
        PermissionActivity restored = Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        restored.onRequestPermissionsResult(6937, new String[]{PermissionNames.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(restored.isFinishing());
        // Nothing may be reported when the callback is null.
        assertEquals(List.of(), results);
    }

    @Test
    public void allGrantedReportsTrueWithoutAnActivity()
    {
        shadowOf(activity.getApplication()).grantPermissions(PermissionNames.ACCESS_FINE_LOCATION, PermissionNames.ACCESS_COARSE_LOCATION);
        request();
        assertEquals(List.of(true), results);
        // A null intent shows that no PermissionActivity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startedWithoutPermissionsItFinishesSilently()
    {
        // An intent without extras has no permissions to ask for.
        assertTrue(Robolectric.buildActivity(PermissionActivity.class).setup().get().isFinishing());
        assertEquals(List.of(), results);
    }
}
