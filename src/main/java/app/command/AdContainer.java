/*
 * Contract for an ad container that is loaded, shown, paused and torn down, and that takes a
 * tracker and a PrivacyPayload listener.
 */
package app.command;

import ads.model.AdTracker;
import ads.model.PrivacyPayload;

public interface AdContainer {
    void load();
    void setTracker(AdTracker tracker);
    void show();
    void setListener(PrivacyPayload listener);
    void release();
    void destroy();
    void present();
    void pause();
    void resume();
}
