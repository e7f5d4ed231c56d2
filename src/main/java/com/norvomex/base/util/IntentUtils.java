package com.norvomex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norvomex.base.activities.WebViewActivity;

import java.io.File;

import common.ActivityTracker;
import common.AppContext;

public class IntentUtils {

    private static final String TAG = "IntentUtils";

    /**
     * Opens url in the SDK's web view screen, with note as its title.
     */
    public static void showWebView(String url, String note) {
        Intent intent = new Intent(AppContext.get(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", note);
        startActivity(intent);
    }

    /**
     * Lets the player pick an app to send msg as plain text.
     */
    public static void shareText(Activity activity, String msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Lets the player pick an app to send the image file at path. The file is handed over through
     * the app's FileProvider (authority: the package name + ".fileprovider"), so it must lie under
     * one of the folders named in res/xml/share_paths.xml.
     */
    public static void shareImage(String title, String path) {
        try {
            Context context = AppContext.get();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "share image failed: " + e);
        }
    }

    private static void startActivity(Intent intent) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.get().startActivity(intent);
        }
    }
}
