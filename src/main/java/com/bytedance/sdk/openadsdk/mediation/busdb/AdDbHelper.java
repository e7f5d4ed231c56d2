/*
 * Keeps one process-wide AdDbHelper built on DatabaseHolder, created lazily from the Context
 * passed to the first getInstance call.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 管理数据库
 */
public class AdDbHelper extends DatabaseHolder{
    @SuppressLint("StaticFieldLeak")
    private static volatile AdDbHelper instance = null;

    private AdDbHelper(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, and the Context
     * arguments of later calls are ignored.
     */
    public static AdDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDbHelper.class) {
                if (instance == null) {
                    instance = new AdDbHelper(context);
                }
            }
        }
        return instance;
    }
}
