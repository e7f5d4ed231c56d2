package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.errors.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;

public class BitmapUtils {
    /**
     * 按指定宽高缩放 Bitmap
     *
     * @param src     原始 Bitmap
     * @param width   目标宽度
     * @param height  目标高度
     * @param recycle 是否回收原 Bitmap
     * @return 缩放后的 Bitmap，如果原始 Bitmap 为空或发生异常，则返回原图
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, boolean recycle) {

        // 检查原始 Bitmap 是否有效
        if (src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0) {
            return src;
        }

        Bitmap scaledBitmap;
        try {
            // 创建缩放后的 Bitmap
            scaledBitmap = Bitmap.createScaledBitmap(src, width, height, true);
        } catch (Throwable e) {
            ErrorReporter.report(e,  "","","",22,"");
            return src;
        }

        // 回收原始 Bitmap，释放内存
        if (recycle && !src.isRecycled() && scaledBitmap != src) {
            try {
                src.recycle();
            } catch (Throwable e) {
                ErrorReporter.report(e,  "","","",28,"");
            }
        }

        return scaledBitmap;
    }

    /**
     * 压缩 Bitmap 为 PNG 格式
     *
     * @param bitmap  原始 Bitmap
     * @param quality 压缩质量，0-100
     * @return 压缩后的字节数组，如果 bitmap 为 null 或异常返回 null
     */
    public static byte[] compressPng(Bitmap bitmap, int quality) {
        // 限制 quality 范围
        if (quality < 0) quality = 0;
        if (quality > 100) quality = 100;

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            return baos.toByteArray();
        } catch (Throwable e) {
            ErrorReporter.report(e,  "","","",66,"");
            return null;
        } finally {
            closeQuietly(baos);
        }
    }

    /**
     * 将 Bitmap 转为 Base64
     *
     * @param bitmap  原图（不改变原图尺寸）
     * @param quality 压缩质量（0-100）
     * @return Base64 字符串，如果 bitmap 为 null 或发生异常返回 null
     */
    public static String toBase64(Bitmap bitmap, int quality) {
        try {
            byte[] imageBytes = compressPng(bitmap, quality);
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Throwable e) {
            ErrorReporter.report(e,  "","","",44,"");
        }

        return null;
    }

    /**
     * 安全关闭多个资源
     *
     * @param closeables 可关闭的资源数组
     */
    private static void closeQuietly(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (Throwable e) {
                ErrorReporter.report(e,  "","","",94,"");
            }
        }
    }
}
