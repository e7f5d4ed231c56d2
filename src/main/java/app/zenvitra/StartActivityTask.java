/*
 * Runnable that builds an intent from an action, data string and extras through HsdpIntents, then
 * launches it for a result from the stored activity.
 */
package app.zenvitra;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public final class StartActivityTask implements Runnable {
    public final Activity activity;
    public final String action;
    public final String data;
    public final Map extras;

    public StartActivityTask(Activity activity, String action, String data, Map extrasCollection) {
        this.activity = activity;
        this.action = action;
        this.data = data;
        this.extras = extrasCollection;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        String action = this.action;
        String str = this.data;
        Map map = this.extras;
        Intent intent = HsdpIntents.createIntent(action, str, map);
        // Request code 0, so the result reaches this activity's onActivityResult with that code.
        // Unlike ShowActivityTask, nothing else runs before the launch.
        activity.startActivityForResult(intent, 0);
    }
}
