/*
 * Process-wide singleton that forwards activity results and callback registrations to one
 * TLCallbackManagerImpl, so a callback registered anywhere is found when its result arrives.
 */
package com.brabevio.sdk.oversea.core.callback;

import android.content.Intent;

public class TLCallbackManager implements TLCallbackInterface {

    private static TLCallbackManager mInstance = null;
    private TLCallbackManagerImpl mTLCallbackManagerImpl;

    private TLCallbackManager() {
        mTLCallbackManagerImpl = new TLCallbackManagerImpl();
    }

    public static TLCallbackManager getInstance() {
        // Locking on the class for every call stops two threads from each creating an instance and
        // splitting the registered callbacks between them.
        synchronized(TLCallbackManager.class) {
            if(mInstance == null) {
                mInstance = new TLCallbackManager();
            }
            return mInstance;
        }
    }

    @Override
    public boolean onAcyivityResult(int requestCode, int resultCode, Intent intent) {
        return mTLCallbackManagerImpl.onAcyivityResult(requestCode, resultCode, intent);
    }

    public void registerCallbackImpl(int requestCode, TLCallbackManagerImpl.Callback callback) {
        mTLCallbackManagerImpl.registerCallback(requestCode, callback);
    }

}
