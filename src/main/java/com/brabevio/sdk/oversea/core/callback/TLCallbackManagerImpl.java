/*
 * Keeps a map from activity request code to callback and sends each activity result to the
 * callback registered for its code. Request codes come from RequestCodeOffset, which adds a
 * per-feature offset to a fixed base.
 */
package com.brabevio.sdk.oversea.core.callback;

import android.content.Intent;

import com.brabevio.sdk.oversea.core.utils.ParamValidator;

import java.util.HashMap;
import java.util.Map;

public class TLCallbackManagerImpl implements TLCallbackInterface {

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent intent);
    }

    private Map<Integer, Callback> callbackMap;
    private static int mCallbackRequestCodeOffset = 64306;


    public enum RequestCodeOffset {
        FBLogin(0),
        FBShare(1),
        GGLogin(2),
        GGIabBilling(3),
        RequestPermission(4),
        SettingPermission(5),
        OneStoreLogin(6),
        OneStorePay(7);

        private final int offset;

        RequestCodeOffset(final int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            // Adds the shared base to the offset, so FBLogin gives 64306 and OneStorePay gives
            // 64313.
            return mCallbackRequestCodeOffset + offset;
        }
    }

    public TLCallbackManagerImpl() {
        callbackMap = new HashMap<>();
    }

    @Override
    public boolean onAcyivityResult(int requestCode, int resultCode, Intent intent) {
        boolean resultFlag = false;
        // A code with no registered callback returns false, which tells the caller the result was
        // not handled here.
        Callback callback = callbackMap.get(requestCode);
        if(callback != null) {
            resultFlag = callback.onActivityResult(resultCode, intent);
        }
        return resultFlag;
    }

    public void registerCallback(int requestCode, Callback callback) {
        ParamValidator.notNull(callback, "callback");
        // Registering the same code again replaces the earlier callback.
        callbackMap.put(requestCode, callback);
    }


}
