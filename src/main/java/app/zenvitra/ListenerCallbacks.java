/*
 * Two no-argument callbacks, onStarted and onStopped, that return nothing.
 */
package app.zenvitra;

public interface ListenerCallbacks {
  void onStarted();

  void onStopped();
}
