/*
 * Callbacks a visibility tracker uses: a final veto and a viewable notification.
 */
package ads.viewability;

public interface Listener {

  void onViewable();

  boolean isVisible();
}
