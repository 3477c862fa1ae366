/*
 * Singleton that runs the SDK's startup permission flow over a map of pending PermissionWrapper
 * entries, keyed by permission name. Callers add wrappers, then call requestPermissions. It drops
 * permissions that are already granted and asks the system for the rest through PermissionHelper;
 * the host must forward results to onRequestPermissionsResult. After a denial, entries that are
 * not necessary are dropped. If necessary ones remain, a settings dialog is shown, and when the
 * settings screen returns under its own request code the remaining permissions are requested
 * again. The map shrinks at each step and persists between calls until clearCache empties it.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 初始化权限处理器
 */

public class PermissionManager {

    /**
     * Request codes come from TLCallbackManagerImpl offsets. The first filters permission results;
     * the second identifies the return from the app settings screen.
     */
    private static final int RC_REQUEST_PERMISSION =
            TLCallbackManagerImpl.RequestCodeOffset.RequestPermission.toRequestCode();
    private static final int RC_SETTING_PERMISSION =
            TLCallbackManagerImpl.RequestCodeOffset.SettingPermission.toRequestCode();

    private static PermissionManager mInstance = null;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * instance.
     */
    public static PermissionManager getInstance() {
        synchronized (PermissionManager.class) {
            if (null == mInstance) {
                mInstance = new PermissionManager();
            }
            return mInstance;
        }
    }

    /**
     * Because this is a TreeMap, the keys stay sorted, so permissions are requested in
     * alphabetical order.
     */
    private final Map<String, PermissionWrapper> mPermissionsMap = new TreeMap<>();
    private PermissionHelper mPermissionHelper;

    private PermissionManager() {
        mPermissionHelper = new PermissionHelper();
    }

    /**
     * For a duplicate permission name, the first wrapper added wins and later ones are ignored.
     */
    public void addPermissionWarppers(List<PermissionWrapper> list) {
        if (!list.isEmpty()) {
            for (PermissionWrapper wrapper : list) {
                if (!mPermissionsMap.containsKey(wrapper.getPermission())) {
                    mPermissionsMap.put(wrapper.getPermission(), wrapper);
                }
            }
        }
    }

    public void clearCache() {
        mPermissionsMap.clear();
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results carrying any other request code are ignored, so they never reach the helper's
        // stored callback.
        if (RC_REQUEST_PERMISSION == requestCode) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void requestPermissions(Activity activity, final TSdkCallback callback) {
        if (null == callback) {
            throw new IllegalStateException("InitPermHandleCallback is null!");
        }

        // The loop iterates a copy of the keys, because removing from a TreeMap while iterating
        // its own key set throws ConcurrentModificationException.
        Set<String> permissionKeys = new TreeSet<>(mPermissionsMap.keySet());
        for (String perm : permissionKeys) {
            if (mPermissionHelper.hasPermissions(activity, perm)) {
                mPermissionsMap.remove(perm);
            }
        }
        if (mPermissionsMap.isEmpty()) {
            // Nothing left pending, so success is reported without asking the system, and the data
            // is empty.
            callback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS, "", "All permissions granted"));
        } else {
            requestPermissionDirect(activity, callback);
        }
    }

    private void requestPermissionDirect(final Activity activity, final TSdkCallback callback) {
        // This list is captured at request time. On success, its JSON form, not the helper's
        // granted list, becomes the result data.
        final ArrayList<String> noGrantedPerms = new ArrayList<>(mPermissionsMap.keySet());
        mPermissionHelper.requestPermissions(activity,
                noGrantedPerms.toArray(new String[noGrantedPerms.size()]),
                RC_REQUEST_PERMISSION,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionsAllGranted(int requestCode, List<String> perms) {
                        if (null != callback)
                            callback.onResult(new SDKResult(
                                    SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS,
                                    perms == null ? "" : new Gson().toJson(noGrantedPerms),
                                    "All permission granted"));
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        dealOnPermissionDenied(activity, perms, callback);
                    }
                });
    }

    private void dealOnPermissionDenied(Activity activity, List<String> perms, TSdkCallback callback) {
        // An empty or null denied list is treated as success.
        if (null == perms || perms.isEmpty()) {
            if (null != callback) {
                callback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS, "", "All permission granted"));
            }
        } else {
            // Every entry is removed except those that were both denied and necessary; granted
            // permissions leave the map too. For example, pending {CAMERA necessary, STORAGE
            // optional} with denied [CAMERA, STORAGE] leaves {CAMERA}.
            Map<String, PermissionWrapper> cache = new TreeMap<>(mPermissionsMap);
            for (PermissionWrapper wrapper : cache.values()) {
                if (perms.contains(wrapper.getPermission()) && wrapper.isNecessary()) {
                    continue;
                } else {
                    mPermissionsMap.remove(wrapper.getPermission());
                }
            }

            // Every denial was optional, so success is reported, this time with null data.
            if (mPermissionsMap.isEmpty()) {
                if (null != callback)
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS,
                            null,
                            "All permission granted"));
            } else {
                showPermissionSettingsDialog(activity, callback);
            }
        }
    }

    private void showPermissionSettingsDialog(final Activity activity, final TSdkCallback callback) {
        // Registered before the dialog opens. When the settings screen returns under
        // RC_SETTING_PERMISSION, whatever remains in the map is requested again, which loops back
        // through the denial handling.
        TLCallbackManager.getInstance().registerCallbackImpl(RC_SETTING_PERMISSION, new TLCallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int requestCode, Intent data) {
                requestPermissionDirect(activity, callback);
                return true;
            }
        });

        // The dialog lists the remaining necessary wrappers. Choosing refuse ends the flow with
        // SDK_REQUEST_PERMISSION_FAIL.
        new PermissionSettingDialog(activity, new ArrayList<>(mPermissionsMap.values()),
                RC_SETTING_PERMISSION, new PermissionSettingDialog.Listener() {
            @Override
            public void onRefuse() {
                if (null != callback) {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_FAIL, null, "Some necessary permission denied"));
                }
            }
        }).show();
    }

}
