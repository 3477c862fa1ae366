/*
 * Turns each broadcast it receives into one onReceived call on the callback it was given. The
 * context and the intent contents are ignored.
 */
package com.brabevio.sdk.oversea.google.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    
    private final Callback callback;
    
    public ActionReceiver(Callback callback){
        this.callback = callback;
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null callback is accepted, and broadcasts are then dropped.
        if(callback != null){
            callback.onReceived();
        }
    }
    
    public interface Callback{
        void onReceived();
    }
}
