/*
 * Stand-in for the Unity engine's activity, which the Unity game that embeds this SDK brings.
 * It is a plain Activity and no more; it stays out of the packaged jar.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
