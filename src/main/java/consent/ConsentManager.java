package consent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Asks for the user's ad consent before the ad networks start. No consent platform is in this
 * build (no consent form can be shown), so consent counts as not required: the answer is true,
 * given on the main thread.
 */
public class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public void requestConsent(Activity activity, boolean test, Consumer<Boolean> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(Boolean.TRUE));
    }
}
