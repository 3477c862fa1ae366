/*
 * Stand-in for the Unity player (the game engine, a host program not served here). A message
 * the Java side sends to the game is logged as one line, "UnitySendMessage <object> <method>
 * <arg>", under the tag "Unity", so runs and tests can read every callback the game receives.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + arg);
    }
}
