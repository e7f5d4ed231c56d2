/*
 * Observer that, on each value, reads the controller's current adContainer and calls present on
 * it, ignoring the value itself.
 */
package app.command;

import app.helpers.Observer;
import com.android.volley.toolbox.a_2;

public final class AdPhaseListener implements Observer {
    public final CommandHost controller;

    public AdPhaseListener(CommandHost controller) {
        this.controller = controller;
    }

    @Override
    public void onValue(Object o) {
        AdContainer container = this.controller.adContainer;

        // A null adContainer turns the notification into a no-op instead of a
        // NullPointerException.
        if (container != null) {
            container.present();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
