/*
 * Stand-in for the Facebook SDK's callback manager (a sign-in service, not served here): the
 * host hands it the activity results, and it passes each to what registered its request code.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
