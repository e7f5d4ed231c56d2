package com.norvomex.base.util;

import android.widget.Toast;

import common.AppContext;

public class ToastUtils {

    /**
     * Shows message in a short toast. Call it on the main thread.
     */
    public static void show(String message) {
        Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show();
    }
}
