package com.draviza.sdk.permissionsHandler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionActivity extends Activity {

    private static final int PERMISSION_REQUEST_CODE = 6937;
    private ArrayList<String> pendingPermissions;
    /**
     * Set by PermissionManager.request before this activity starts; each new request replaces the
     * previous callback. It is cleared once it has reported.
     */
    static PermissionManager.PermissionCallback callback;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a "permissions" extra there is nothing to ask, so the activity closes without
        // invoking the callback.
        if (intent == null || !intent.hasExtra("permissions")) {
            finish();
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            pendingPermissions = (ArrayList<String>) intent.getSerializableExtra("permissions");
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A single denial makes the overall result false, and so does an empty grantResults
            // array, which a cancelled request delivers.
            Boolean result = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }

            // Taken and cleared so that it is not kept after reporting. It is null when the
            // process was restarted while the dialog showed; then nothing waits for the result.
            PermissionManager.PermissionCallback resultCallback = callback;
            callback = null;
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
            // Finish only after reporting, so the callback runs before this screen closes.
            finish();
        }
    }
}
