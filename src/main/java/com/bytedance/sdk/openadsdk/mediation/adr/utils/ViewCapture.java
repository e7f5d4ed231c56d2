/*
 * Builds a screenshot of a view tree in one ARGB_4444 bitmap, sized like the root view, and hands
 * it to a callback. captureView records the root's window position, allocates the bitmap and walks
 * the flattened view list. Ordinary views and TextureViews are drawn at once, each shifted by its
 * window position minus the root's. SurfaceViews and WebViews are collected and copied with
 * PixelCopy on API 24 and up. The callback must be set before capturing. It fires synchronously
 * when nothing is asynchronous, otherwise from a main-looper PixelCopy listener once the pending
 * counter reaches zero.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.bytedance.sdk.openadsdk.errors.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视图捕获工具类
 * 功能：
 * 1. 支持普通 View、SurfaceView、TextureView、WebView 的截图
 * 2. 遍历 Activity 的所有子视图进行绘制并返回 Bitmap
 */
public class ViewCapture {

    /**
     * Replaced on each captureView; every drawing step paints into it, and this same object goes
     * to the callback.
     */
    private Bitmap bitmap = null;                  // 最终合成的 Bitmap
    private CaptureCallback callback = null;       // 截图完成回调

    /**
     * Number of PixelCopy requests still outstanding for the current capture.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(); // 异步截图任务计数器

    private boolean fromActivity = false;          // 是否来源于 Activity 截图
    /**
     * Window position of the root view. Each view is drawn at its own window position minus this,
     * so the root's corner lands at bitmap (0,0): a root at (0,200) and a child at (40,260) put
     * the child at (40,60).
     */
    private final int[] offset = new int[2];       // 起始 View 的偏移量

    /**
     * 创建新的 ViewCapture 实例
     *
     * @return ViewCapture 实例
     */
    public static ViewCapture newInstance() {
        return new ViewCapture();
    }

    /**
     * 对指定 View 及其子视图进行截图
     *
     * @param view 要截图的 View，为 null 时回调 null
     */
    public void captureView(View view) {
        if (view == null) {
            if (callback != null) callback.onCaptured(null);
            return;
        }

        // Must run before any drawing, because each draw step subtracts this offset.
        view.getLocationInWindow(offset); // 获取起始视图在窗口中的位置

        // Bitmap.createBitmap throws for a zero width or height, as before layout, so the callback
        // then receives null.
        if (!allocateBitmap(view)) { // 创建空白 Bitmap
            if (callback != null) callback.onCaptured(null);
            return;
        }

        // The list is depth first with each parent before its children, so later views paint over
        // earlier ones; a root that has children is not itself in the list.
        captureViews(ViewUtils.getAllViews(view)); // 遍历并绘制所有子视图
    }

    /**
     * 从 Activity 直接获取内容视图进行截图
     *
     * @param activity 目标 Activity
     */
    public void captureActivity(Activity activity) {
        fromActivity = true;
        // getContentView returns null for a null, destroyed or finishing activity, which makes
        // captureView report null.
        captureView(ViewUtils.getContentView(activity));
    }

    /**
     * 设置截图完成回调
     *
     * @param callback 截图回调接口
     * @return 当前 ViewCapture 实例（支持链式调用）
     */
    public ViewCapture setCallback(CaptureCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 截图完成回调接口
     */
    public interface CaptureCallback {
        /**
         * 截图完成时调用
         *
         * @param bitmap 截图的 Bitmap，失败时为 null
         */
        void onCaptured(Bitmap bitmap);
    }

    /**
     * 私有构造器，禁止外部直接 new
     */
    private ViewCapture() {
    }

    /**
     * 创建空白 Bitmap，用于合成所有子视图
     *
     * @param view 参考视图（尺寸）
     * @return 是否创建成功
     */
    private boolean allocateBitmap(View view) {
        try {
            // ARGB_4444 uses two bytes per pixel, so a 1080x1920 root takes about 4 MB.
            this.bitmap = Bitmap.createBitmap(
                    view.getWidth(),
                    view.getHeight(),
                    Bitmap.Config.ARGB_4444
            );
            return true;
        } catch (Throwable e) {
            ErrorReporter.report(e,  "", "", "", 73, "");
            return false;
        }
    }

    /**
     * 遍历所有子视图进行绘制
     *
     * @param views 需要绘制的 View 列表
     */
    private void captureViews(List<View> views) {
        // An empty list reports null even though a bitmap was already allocated.
        if (views == null || views.isEmpty()) {
            if (callback != null) callback.onCaptured(null);
            return;
        }

        List<View> specialViews = new ArrayList<>(); // 特殊视图列表，需要 PixelCopy 截图

        for (View v : views) {
            if (v.getVisibility() != View.VISIBLE) continue;
            // Zero-size SurfaceViews and WebViews are dropped because copyViewPixels would
            // allocate a bitmap of their size, and that fails at zero.
            if ((v instanceof SurfaceView || v instanceof WebView) && (v.getWidth() <= 0 || v.getHeight() <= 0)) continue;

            if (v instanceof SurfaceView) {
                specialViews.add(v); // SurfaceView 单独截图
            } else if (v instanceof TextureView) {
                // TextureView content is fetched as a frame bitmap through getBitmap instead of
                // View.draw.
                drawTextureView((TextureView) v);
            } else if (v instanceof WebView) {
                specialViews.add(v); // WebView 单独截图
            } else {
                drawView(v); // 普通 View 直接绘制
            }
        }

        // With nothing to copy asynchronously, the synchronously drawn bitmap is delivered now.
        if (specialViews.isEmpty()) {
            if (callback != null) callback.onCaptured(bitmap);
            return;
        }

        // PixelCopy needs API 24, so older devices get the bitmap without SurfaceView or WebView
        // content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (callback != null) callback.onCaptured(bitmap);
            return;
        }

        // 使用 PixelCopy 异步截图 SurfaceView / WebView
        pendingCount.set(specialViews.size());
        // The counter already holds the full count before the first request, so no listener sees
        // zero until every request has finished.
        for (View v : specialViews) {
            copyViewPixels(v);
        }
    }

    /**
     * 绘制普通 View 到 Bitmap 上
     *
     * @param view 要绘制的 View
     */
    private void drawView(View view) {
        if (view == null) return;

        try {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            float offsetX = location[0] - offset[0];
            float offsetY = location[1] - offset[1];

            Canvas canvas = new Canvas(bitmap);
            canvas.translate(offsetX, offsetY);

            // Drawing cache state is saved here and restored after drawing, so the view keeps its
            // own setting.
            boolean isCacheEnabled = view.isDrawingCacheEnabled();
            if (!isCacheEnabled) view.setDrawingCacheEnabled(true);

            view.buildDrawingCache();
            view.draw(canvas);

            view.setDrawingCacheEnabled(isCacheEnabled);
        } catch (Throwable e) {
            ErrorReporter.report(e,  "", "", "", 201, "");
        }
    }

    /**
     * 绘制 TextureView
     *
     * @param view 要绘制的 TextureView
     */
    private void drawTextureView(TextureView view) {
        if (view == null) return;

        try {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            float offsetX = location[0] - offset[0];
            float offsetY = location[1] - offset[1];

            Canvas canvas = new Canvas(bitmap);
            canvas.translate(offsetX, offsetY);

            Bitmap textureBitmap = view.getBitmap();
            if (textureBitmap != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // LIGHTEN keeps the lighter value per channel, so content already drawn underneath
                // is merged rather than overwritten.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                canvas.drawBitmap(textureBitmap, 0, 0, paint);
                // The frame from getBitmap is recycled as soon as it has been drawn onto the
                // shared bitmap.
                textureBitmap.recycle();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e,  "", "", "", 280, "");
        }
    }

    /**
     * 使用 PixelCopy 截图后台渲染的视图（SurfaceView / WebView）
     *
     * @param view 要截图的 View
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void copyViewPixels(View view) {
        // Each copied view gets its own temporary bitmap, recycled in the listener whether or not
        // the copy succeeded.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);

        final PixelCopy.OnPixelCopyFinishedListener listener = new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                pendingCount.decrementAndGet();
                try {
                    if (copyResult == PixelCopy.SUCCESS) {
                        int[] location = new int[2];
                        // The position is read when the copy finishes, using the same root offset
                        // as the synchronous draws.
                        view.getLocationInWindow(location);
                        float offsetX = location[0] - offset[0];
                        float offsetY = location[1] - offset[1];

                        Canvas canvas = new Canvas(bitmap);
                        canvas.translate(offsetX, offsetY);

                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                        canvas.drawBitmap(viewBitmap, 0, 0, paint);
                    }
                    viewBitmap.recycle();
                } catch (Throwable e) {
                    ErrorReporter.report(e,  "", "", "", 148, "");
                }

                // Listeners run on the main looper, so the one that brings the counter to zero
                // delivers the combined bitmap once.
                if (pendingCount.get() <= 0 && callback != null) {
                    callback.onCaptured(bitmap);
                }
            }
        };

        if (view instanceof SurfaceView) {
            try {
                PixelCopy.request(((SurfaceView) view), viewBitmap, listener, new Handler(Looper.getMainLooper()));
            } catch (IllegalArgumentException e) {
                ErrorReporter.report(e,  "", "", "", 172, "");
                PixelCopyUtils.finishPixelCopy(listener);
            }
        } else if (view instanceof WebView) {
            try {
                // The WebView's context is cast to Activity; any other context throws
                // ClassCastException, which is caught below.
                Window window = ((Activity) view.getContext()).getWindow();
                // Copying a region of a window with PixelCopy needs API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    // The rectangle is in window coordinates, matching the copied window: a
                    // 300x250 view at (0,400) copies (0,400) to (300,650).
                    Rect srcRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                    PixelCopy.request(window, srcRect, viewBitmap, listener, new Handler(Looper.getMainLooper()));
                } else {
                    PixelCopyUtils.finishPixelCopy(listener);
                }
            } catch (Exception e) {
                ErrorReporter.report(e,  "", "", "", 172, "");
                PixelCopyUtils.finishPixelCopy(listener);
            }
        }
    }
}
