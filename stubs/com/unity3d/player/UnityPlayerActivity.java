/*
 * Stand-in for the Unity player's activity (the game engine, a host program not served here):
 * a plain Activity whose lifecycle methods the game's activity overrides. It loads no native
 * library and draws nothing.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
