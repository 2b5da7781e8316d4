/*
 * Stand-in for the maker's runtime-permission helper, handed on to androidx.core: checks and
 * requests go to ContextCompat and ActivityCompat, and a permission result is passed to the
 * receiver's DOPermissionsCallbacks.
 */
package com.tools.permissions.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class DOPermissions {
    private static final DOPermissions sInstance = new DOPermissions();

    public static DOPermissions getInstance() {
        return sInstance;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; the answer comes back to the activity's onRequestPermissionsResult.
     */
    public void requestPermissions(Activity activity, String rationale, int requestCode,
            String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * Splits a result into granted and denied permissions and tells the receiver of each list that
     * is not empty.
     */
    public void onRequestPermissionsResult(Object receiver, int requestCode, String[] permissions,
            int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (receiver instanceof DOPermissionsCallbacks) {
            DOPermissionsCallbacks callbacks = (DOPermissionsCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    public interface DOPermissionsCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
