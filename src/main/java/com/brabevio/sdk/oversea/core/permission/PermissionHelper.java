/*
 * Checks and requests Android runtime permissions, and turns the system's per-permission results
 * into exactly one callback call: all granted or some denied. requestPermissions stores the
 * callback in a single field, and the caller must later forward the system result to
 * onRequestPermissionsResult, which reads that field. A second request made before the first
 * result arrives replaces the earlier callback. A request with no permissions is answered at once
 * as all granted.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private PermissionCallback mPermissionCallback;

    /**
     * 判断多个权限是否都已经授权
     *
     * @param context the context.
     * @param perms   the perms.
     * @return true表示已经全部授权
     */
    public boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        // Runtime permissions exist only from API 23 (M) on. Below that, permissions are granted
        // at install time, so they are reported as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : perms) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            LogUtils.w("PermissionHelper-hasPermissions: API version < M, returning true by default");
        }

        // Reached only below M; on M and above the loop has already returned.
        return true;
    }

    /**
     * Request permissions from an Activity.
     */
    public void requestPermissions(final @NonNull Activity activity,
                                   @NonNull String[] perms, int requestCode, PermissionCallback callback) {
        // The callback is stored before the empty check, so onRequestPermissionsResult will use
        // this callback even when the array is empty.
        mPermissionCallback = callback;
        if (perms.length == 0) {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsAllGranted(requestCode, new ArrayList<String>());
            }
            return;
        }
        // The system shows its prompt and sends the outcome to the Activity, which must pass it to
        // onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults runs in parallel with permissions. For example, [CAMERA, LOCATION] with
        // [GRANTED, DENIED] gives denied=[LOCATION] and calls onPermissionsDenied. An empty result
        // array counts as all granted, and requestCode is passed on without being checked.
        for (int i = 0; i < permissions.length; ++i) {
            String perm = permissions[i];
            if (PackageManager.PERMISSION_GRANTED == grantResults[i]) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            // All granted
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsAllGranted(requestCode, granted);
            }
        } else {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    public interface PermissionCallback {

        void onPermissionsAllGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
