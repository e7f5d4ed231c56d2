/*
 * Forwards each lifecycle and result callback of the Unity activity to the matching AndroidSdk
 * static method. On create, start, resume, new intent and result callbacks, the superclass runs
 * first. On pause, stop and destroy, AndroidSdk runs first and the superclass after.
 */
package com.android.client;

import android.content.Intent;
import android.os.Bundle;

import com.norvomex.core.StatusListener;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher: Unity's activity, with each lifecycle call forwarded to AndroidSdk. The game sets
 * its status listener before the activity is created.
 */
public class UnityPlayerActivity2021 extends UnityPlayerActivity {
    /**
     * Read only in onCreate, so assigning it later never reaches AndroidSdk, and if it is never
     * set, null is passed.
     */
    public static StatusListener statusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so AndroidSdk receives an activity whose own setup is done.
        AndroidSdk.onCreate(this, statusListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidSdk.onResume();
    }

    @Override
    protected void onPause() {
        // AndroidSdk is told before the superclass pauses, the reverse of the order used in
        // onResume.
        AndroidSdk.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        AndroidSdk.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AndroidSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AndroidSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndroidSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
