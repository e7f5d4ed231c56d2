/*
 * Contract for one phase of ad display: it reports readiness, attaches to an app ViewGroup and an
 * overlay ViewGroup, and exposes its AdLayoutManager content.
 */
package app.command;

import ads.render.AdLayoutManager;
import android.view.ViewGroup;

public interface AdPhase {
    boolean isReady();
    void setActive(boolean active);
    void onShown();
    void attachViews(ViewGroup app, ViewGroup overlays);
    void detach();
    void setListener(AdContainer listener);
    void hide();
    void pause();
    void resume();
    void destroy();
    AdLayoutManager getContent();
}
