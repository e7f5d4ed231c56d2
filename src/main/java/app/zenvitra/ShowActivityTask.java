/*
 * Runnable that first calls owner.f.b() and then starts an activity from an intent that
 * HsdpIntents builds out of the action, data and extras.
 */
package app.zenvitra;

import android.app.Activity;

import com.google.android.play.core.hsdp.service.f;

import java.util.Map;

public final class ShowActivityTask implements Runnable {
    public final Activity activity;
    public final f owner;
    public final String action;
    public final String data;
    public final Map extras;

    public ShowActivityTask(f owner, Activity activity, String action, String data, Map extras) {
        this.owner = owner;
        this.activity = activity;
        this.action = action;
        this.data = data;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // Runs before the launch, as the same call DismissLoadingTask and HideLoadingTask make.
        this.owner.f.b();
        // Request code 0 means any result arrives in this activity's onActivityResult with code 0.
        this.activity.startActivityForResult(HsdpIntents.createIntent(this.action, this.data, this.extras), 0);
    }
}
