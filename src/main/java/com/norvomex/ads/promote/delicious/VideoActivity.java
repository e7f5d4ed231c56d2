/*
 * Shows a full-screen, looping promotional video for one app taken from a PromoteConfig, with a
 * close image, an install button and, when the config's interstitial section parses, a banner of
 * other apps. launch packs the app id, config, referral and tag into the intent, and onCreate
 * reads them back, finishing at once if the config has no entry for the id. setupButton binds the
 * button to one app JSON and runs again whenever a banner item is picked, so the button's tag
 * marks which item a late download may still change. A main-thread handler carries the delayed
 * button reveals, click animations and video swaps.
 */
package com.norvomex.ads.promote.delicious;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import lib.res.R;
import lib.sdk.ads.config.PromoteConfig;
import lib.sdk.ads.ui.banner.BannerViewBuilder;
import lib.sdk.callbacks.CreativeCallback;

import com.norvomex.ads.PromotionInterstitialAd;
import com.norvomex.ads.promote.CreativeCache;
import com.norvomex.base.util.AppLogger;
import com.norvomex.base.util.StoreUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class VideoActivity extends Activity {
    /**
     * Used as the log tag when a video download fails.
     */
    public static final String TAG = VideoActivity.class.getCanonicalName();
    /**
     * Captured from the new install button in onCreate before the first setupButton call;
     * setupButton puts it back on each rebind so an image from a previous item does not stay until
     * the new one loads.
     */
    public Drawable buttonBackground;
    /**
     * Added to the store link on every install click; when null, the link is built from the
     * package alone.
     */
    public String referral;
    /**
     * Identifies this screen to PromotionInterstitialAd on show, click and close.
     */
    public String tag;
    /**
     * Display size in pixels, filled in onCreate; setupButton and the banner layout scale config
     * values by it, so both fields stay 0 until then.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;
    /**
     * Kept so onPause and onResume can pause and restart playback; it stays null when onCreate
     * finished early.
     */
    public VideoView videoView;

    /**
     * Static, so decoded assets are shared across launches of this activity; only the close image
     * is put here. A null from a failed decode is stored too, and containsKey then returns that
     * null on later launches.
     */
    public static HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Created on the main looper in onCreate; setupButton posts to it, so setupButton must not run
     * before onCreate sets it.
     */
    public Handler handler = null;

    /**
     * The app id is passed as the "appid" extra, which onCreate uses to look up the app JSON in the
     * config.
     */
    public static void launch(Context context, String appTag, int appId, PromoteConfig config, String referral) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context,
        // start this screen.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("appid", appId);
        // The config travels as a bundle and is rebuilt with PromoteConfig.fromBundle in onCreate.
        intent.putExtra("config", config.toBundle());
        intent.putExtra("referral", referral);
        intent.putExtra("tag", appTag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Only an activity can override its pending transition, so the fade is applied just when
        // the caller is one.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Binds the install button to one app JSON: places it from down_persentY, loads an optional
     * download image, schedules its reveal after down_st milliseconds and points clicks at that
     * app's store page. runnable is the reveal task and is cancelled before it is scheduled again,
     * so only the latest binding's delay applies.
     */
    public void setupButton(final JSONObject json, final Button button, Runnable runnable) {
        button.setTag(json);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Centres the button on the fraction down_persentY of the screen height; e.g. 0.8 on a
        // 1280 px screen with a 100 px tall button gives 1024 - 50 = 974. In onCreate no layout
        // pass has run yet, so the measured height there is 0.
        layoutParams.topMargin = (int) (json.optDouble("down_persentY", 0) * this.screenHeight) - (button.getMeasuredHeight() / 2);
        if (!json.optString("download").isEmpty()) {
            CreativeCache.getCreativePath(json.optString("download"), new CreativeCallback() {
                @Override
                public void onSuccess(final String path) {
                    // View changes are posted to the main-thread handler instead of being made in
                    // the callback, so they run on the main thread whichever thread delivers the
                    // callback.
                    VideoActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Another item has been set up on this button since this download began.
                            if (button.getTag() != json) {
                                return;
                            }
                            try {
                                // A missing or unreadable file throws here, before the button
                                // changes, and is caught below, which leaves the default
                                // background and text.
                                FileInputStream in = new FileInputStream(path);
                                Bitmap bitmap;
                                try {
                                    bitmap = BitmapFactory.decodeStream(in);
                                } finally {
                                    // Closed in finally so the stream is released even when
                                    // decoding throws.
                                    in.close();
                                }
                                button.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                // The button image is designed for a 720 px wide screen
                                float scale = VideoActivity.this.screenWidth / 720.0f;
                                // Example: on a 1080 px wide screen scale is 1.5, so a 300 x 100
                                // image gives a 450 x 150 button.
                                layoutParams.width = (int) (bitmap.getWidth() * scale);
                                layoutParams.height = (int) (bitmap.getHeight() * scale);
                                // Recomputed with the scaled height, since the first placement
                                // used the text button's measured height; with the numbers above,
                                // a 1920 px tall screen and down_persentY 0.8, the margin is 1536
                                // - 75 = 1461.
                                layoutParams.topMargin = (int) (json.optDouble("down_persentY", 0) * VideoActivity.this.screenHeight) - layoutParams.height / 2;
                                // The image carries its own label, so the text is cleared.
                                button.setText("");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFail() {
                }
            });
            // Until the image arrives, the default background and the reward-install text show; if
            // the download fails, they stay.
            button.setBackgroundDrawable(this.buttonBackground);
            button.setText(R.string.risesdk_reward_install);
        } else {
            button.setBackgroundDrawable(this.buttonBackground);
            button.setText(R.string.risesdk_install);
        }
        // Setting the params again requests a new layout, so the new top margin takes effect.
        button.setLayoutParams(layoutParams);
        // Cancels a reveal still pending from an earlier binding, so quickly switching banner
        // items cannot show the button early.
        this.handler.removeCallbacks(runnable);
        // down_st is a delay in milliseconds; 0, or a missing key, shows the button at once.
        if (json.optInt("down_st") == 0) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
            this.handler.postDelayed(runnable, json.optInt("down_st"));
        }
        // Each call replaces the listener, so clicks go to the package of the latest binding.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shrinks the button for 100 ms as press feedback; the handler restores the full
                // size.
                button.setScaleX(0.8f);
                button.setScaleY(0.8f);
                openStore(json.optString("package"), VideoActivity.this.referral);
                PromotionInterstitialAd.onScreenClicked(VideoActivity.this.tag);
                VideoActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        button.setScaleX(1.0f);
                        button.setScaleY(1.0f);
                    }
                }, 100L);
            }
        });
    }

    /**
     * Builds the whole screen in code: the looping video, a close image at the top right, the
     * install button and then, if possible, the banner. Any failure while parsing or building the
     * banner is caught, and the video, close image and button stay in place.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the setupButton call near the end of this method, which posts to it.
        this.handler = new Handler(Looper.getMainLooper());
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        this.screenHeight = outMetrics.heightPixels;
        this.screenWidth = outMetrics.widthPixels;
        // A missing extra reads as 0 and is looked up with findApp like any other id.
        int appId = getIntent().getIntExtra("appid", 0);
        this.referral = getIntent().getStringExtra("referral");
        this.tag = getIntent().getStringExtra("tag");
        final PromoteConfig config = PromoteConfig.fromBundle(getIntent().getBundleExtra("config"));
        final JSONObject appJson = config.findApp(appId);
        // With nothing to promote, the activity closes before any view or callback is set up, and
        // videoView stays null for onPause and onResume.
        if (appJson == null) {
            finish();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        final VideoView videoView = new VideoView(this);
        // Set as the video view's background when a banner item is picked: it fades from the first
        // colour to black over the old frame, and back once the next video is prepared.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new ColorDrawable[]{new ColorDrawable(268435456), new ColorDrawable(Color.BLACK)});
        frameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frameLayout.setBackgroundColor(Color.BLACK);
        // Returning true marks the error as handled, so VideoView skips its own error dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                new AlertDialog.Builder(VideoActivity.this).setMessage(R.string.risesdk_video_error)
                        .setPositiveButton(android.R.string.ok, null).setCancelable(true).show();
                return true;
            }
        });
        // Loop the video
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        this.videoView = videoView;
        // If the download fails, only a debug line is logged and the screen stays on its black
        // background.
        CreativeCache.getCreativePath(appJson.optString("video"), new CreativeCallback() {
            @Override
            public void onSuccess(String path) {
                videoView.setVideoPath(path);
            }

            @Override
            public void onFail() {
                AppLogger.logDebugTagged(VideoActivity.TAG,
                        new StringBuilder().append("download failed : ").append(appJson.optString("video")).toString());
            }
        });
        // Tapping the close image finishes the activity; onDestroy then reports the close.
        ImageView imageView = new ImageView(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoActivity.this.finish();
            }
        });
        Bitmap closeBitmap;
        // The decoded close image is kept in the static cache, so later launches skip the asset
        // decode.
        if (bitmapCache.containsKey("delicious_close.png")) {
            closeBitmap = bitmapCache.get("delicious_close.png");
        } else {
            closeBitmap = decodeAsset("delicious_close.png");
            bitmapCache.put("delicious_close.png", closeBitmap);
        }
        imageView.setImageBitmap(closeBitmap);
        // 40 px of padding on each side leaves an 80 x 80 px image inside the 160 x 160 px touch
        // area.
        imageView.setPadding(40, 40, 40, 40);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(160, 160, Gravity.TOP | Gravity.RIGHT));
        final Button installButton = new Button(this);
        frameLayout.addView(installButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // Read right after the button is created, before setupButton can replace it with a
        // download image.
        this.buttonBackground = installButton.getBackground();
        // Reveal task for setupButton that grows the button from 80% to full size; the same
        // instance is passed on every rebind so removeCallbacks can cancel it.
        final Runnable showButton = new Runnable() {
            @Override
            public void run() {
                installButton.setScaleX(0.8f);
                installButton.setScaleY(0.8f);
                installButton.setVisibility(View.VISIBLE);
                installButton.animate().scaleX(1.0f).scaleY(1.0f).start();
            }
        };
        // A tap on the background that no child view handles runs the install button's click.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installButton.performClick();
            }
        });
        setupButton(appJson, installButton, showButton);
        PromotionInterstitialAd.onScreenShown(this.tag);
        // The banner is optional: a missing interstitial object or key, or a malformed frame,
        // throws and is caught, so the screen shows without a banner or ad label.
        try {
            JSONObject interstitial = config.data.optJSONObject("interstitial");
            String bannerFrame = interstitial.getString("bannerFrame");
            // Frame coordinates are given for a reference screen of sw x sh pixels and are scaled
            // to this one.
            float scaleX = (float) this.screenWidth / interstitial.getInt("sw");
            float scaleY = (float) this.screenHeight / interstitial.getInt("sh");
            // bannerFrame is left,top,width,height and may contain spaces; e.g. 0, 1000, 720, 280
            // with sw 720 and sh 1280 on a 1080 x 1920 screen gives left 0, top 1500, width 1080,
            // height 420.
            String[] split = bannerFrame.replace(" ", "").split(",");
            int left = (int) (Integer.parseInt(split[0]) * scaleX);
            int top = (int) (Integer.parseInt(split[1]) * scaleY);
            int width = (int) (Integer.parseInt(split[2]) * scaleX);
            int height = (int) (Integer.parseInt(split[3]) * scaleY);
            // Picking an item fades the video to black, rebinds the install button at once and,
            // 200 ms later when the fade has run, loads that item's video; its prepared listener
            // fades back over 400 ms.
            View bannerView = BannerViewBuilder.create(this, config, interstitial.getJSONObject("banner"), height, new BannerViewBuilder.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View view, final JSONObject item) {
                    videoView.setBackgroundDrawable(transitionDrawable);
                    // Stops and releases the old player before the fade.
                    videoView.stopPlayback();
                    // Resetting makes each pick start from the first colour, even if an earlier
                    // fade was only part way through.
                    transitionDrawable.resetTransition();
                    transitionDrawable.startTransition(200);
                    VideoActivity.this.setupButton(item, installButton, showButton);
                    VideoActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CreativeCache.getCreativePath(item.optString("video"), new CreativeCallback() {
                                @Override
                                public void onFail() {
                                    AppLogger.logDebugTagged(VideoActivity.TAG,
                                            new StringBuilder().append("download failed : ").append(item.optString("video")).toString());
                                }

                                @Override
                                public void onSuccess(String path) {
                                    videoView.setVideoPath(path);
                                }
                            });
                            // Replaces the listener from an earlier pick, so only the latest
                            // item's prepare triggers the fade back.
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.seekTo(1);
                                    transitionDrawable.reverseTransition(400);
                                    VideoActivity.this.handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cleared once the 400 ms reverse fade has finished,
                                            // so the black layer no longer covers the playing
                                            // video.
                                            videoView.setBackgroundDrawable(null);
                                        }
                                    }, 400L);
                                    videoView.start();
                                }
                            });
                        }
                    }, 200L);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.topMargin = top;
            layoutParams.leftMargin = left;
            // Added to the activity's content frame beside the FrameLayout, at the scaled frame
            // position.
            addContentView(bannerView, layoutParams);
            ImageView adLabel = new ImageView(this);
            // decodeAsset returns null when the asset is absent, which leaves an empty label view.
            adLabel.setImageBitmap(decodeAsset("delicious-ad.png"));
            addContentView(adLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** The asset decoded, its stream closed; null when the app does not hold it. */
    private Bitmap decodeAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens pkg's store page, handing the store the referral for the install. */
    private static void openStore(String pkg, String referral) {
        // Example: referral a=b gives pkg&referrer=a%3Db; the same id goes to the store call and,
        // after id=, into the web link.
        String id = referral == null ? pkg : pkg + "&referrer=" + Uri.encode(referral);
        StoreUtils.openAppStore(id, "https://play.google.com/store/apps/details?id=" + id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Local copy of the field, which is null when onCreate finished early for an unknown app.
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the close under the same tag that is used for the show and click events.
        PromotionInterstitialAd.onScreenClosed(this.tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoView videoView = this.videoView;
        // Restarts playback on return to the screen; the isPlaying check avoids restarting a video
        // that is already running.
        if (videoView != null && !videoView.isPlaying()) {
            this.videoView.start();
        }
    }
}
