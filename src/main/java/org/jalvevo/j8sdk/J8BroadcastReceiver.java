/*
 * Turns battery and Wi-Fi signal broadcasts into numbers sent to a Unity game object through
 * UnitySendMessage; any other action is ignored.
 */
package org.jalvevo.j8sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the battery level (percent) and the Wi-Fi signal level (0-4) to the game as
 * J8UnityContext's CALLBACK_BATTERY_CHANGED and CALLBACK_WIFI_CHANGED.
 */
public class J8BroadcastReceiver extends BroadcastReceiver {

    private static final int WIFI_LEVELS = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percent of the scale, truncated: level 45 of scale 50 gives 90, level 1 of 3
            // gives 33; a scale of 0 or less falls back to 100.
            send(J8UnityContext.CALLBACK_BATTERY_CHANGED, level * 100 / (scale > 0 ? scale : 100));
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing RSSI defaults to -200, far below any usable signal, so it reports level 0
            // of the five levels 0 to 4.
            int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);
            send(J8UnityContext.CALLBACK_WIFI_CHANGED, WifiManager.calculateSignalLevel(rssi, WIFI_LEVELS));
        }
    }

    private static void send(String callback, int level) {
        UnityPlayer.UnitySendMessage(J8UnityContext.CALLBACK_GAMEOBJECT_NAME, callback, String.valueOf(level));
    }
}
