package com.brabevio.sdk.oversea.google.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    
    private final Callback2 callback;
    
    public ActionReceiver(Callback2 callback){
        this.callback = callback;
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(callback != null){
            callback.onReceived();
        }
    }
    
    public interface Callback2{
        void onReceived();
    }
}
