/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (the engine, not rebuilt): it only keeps the
 * activity the game runs in, as the engine's static field does.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
