package lib.sdk.ads.ui.banner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvomex.ads.promote.CreativeCache;

import lib.sdk.ads.config.PromoteConfig;
import lib.sdk.callbacks.CreativeCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The strip of other promoted apps: the banner's {@code "apps"} ids, each shown by its
 * {@code "icon"} creative in a square of the strip's height; a tap selects that app.
 */
public class BannerViewBuilder {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, JSONObject item);
    }

    public static View create(Context context, PromoteConfig config, JSONObject banner, int height,
                              final OnItemSelectedListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        scroll.addView(row);
        JSONArray ids = banner.optJSONArray("apps");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            final JSONObject item = config.findApp(ids.optInt(i));
            if (item == null) {
                continue;
            }
            final ImageView icon = new ImageView(context);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemSelected(view, item);
                }
            });
            row.addView(icon, new LinearLayout.LayoutParams(height, height));
            CreativeCache.getCreativePath(item.optString("icon"), new CreativeCallback() {
                @Override
                public void onSuccess(final String path) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            icon.setImageBitmap(BitmapFactory.decodeFile(path));
                        }
                    });
                }

                @Override
                public void onFail() {
                }
            });
        }
        return scroll;
    }
}
