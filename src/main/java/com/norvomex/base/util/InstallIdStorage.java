/*
 * Stores a string id in a file named .install_id.dat through MediaStore's Downloads collection,
 * and reads it back. Saving inserts two copies: one under Android/media/<package> and one in the
 * public Downloads folder. Reading first looks for the copy at the package path, then for any
 * entry with that file name. Inserts and queries run only on API 29 (Q) and up. Write errors are
 * swallowed, and reads return null when nothing is found or something fails.
 */
package com.norvomex.base.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

// 将 Install id 持久化到外部存储
public class InstallIdStorage {

    // 方式一、定位到 Android/media 目录并写入
    private static void writeToRelativePath(Context context, String uuid) {
        // Any Throwable is ignored here, so saveInstallId cannot tell whether this copy was
        // written.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, ".install_id.dat");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");

            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Android/media/" + context.getPackageName());

            // Stays null below API 29, where the insert is skipped and no entry is created.
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Each call inserts a new entry; no existing file with the same name is looked up
                // or overwritten first.
                uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            }
            try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                os.write(uuid.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable ignore) {
        }
    }

    private static void writeToDownloads(Context context, String uuid) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, ".install_id.dat");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");

            // Same as the method above, except that this copy goes to the public Downloads folder.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            }
            try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                os.write(uuid.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Writes both copies in turn. Each write catches its own errors, so a failed first copy does
     * not stop the second.
     */
    public static void saveInstallId(Context context, String uuid) {
        writeToRelativePath(context, uuid);
        writeToDownloads(context, uuid);
    }

    // 仅按文件名在 Downloads 中查找
    private static Uri findDownloadUriByName(Context context) {
        try {
            String[] projection = {MediaStore.MediaColumns._ID};
            String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
            String[] selectionArgs = new String[]{".install_id.dat"};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                        return ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Uri findDownloadUriByNameAndPath(Context context) {
        try {
            // The trailing slash matches the form in which MediaStore stores RELATIVE_PATH,
            // although the writer passes the path without one.
            String targetPath = "Android/media/" + context.getPackageName() + "/";
            String[] projection = {MediaStore.MediaColumns._ID};
            String selection =
                    MediaStore.Downloads.DISPLAY_NAME + "=? AND " +
                            MediaStore.Downloads.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{".install_id.dat", targetPath};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                        return ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String readUriText(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            // openInputStream can yield null for a provider that has no data, so this is checked
            // before reading.
            if (is == null) {
                return null;
            }
            // Reads in 1 KB chunks until read returns -1, which collects the whole file, then
            // decodes it as UTF-8. Any error gives null.
            try (InputStream in = is;
                 ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                return bos.toString("UTF-8");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null below API 29. It prefers the copy at the package path. If that copy is missing
     * or empty, it falls back to any entry with the file name, such as the Downloads copy.
     */
    public static String getInstallId(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return null;
        // uri may be null here; readUriText then returns null and the fallback runs.
        Uri uri = findDownloadUriByNameAndPath(context);
        String text = readUriText(context, uri);
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return readUriText(context, findDownloadUriByName(context));
        }
    }
}
