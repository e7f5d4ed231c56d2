/*
 * Carries one focus change value so HandlerFocusListener can post it to its own handler, where run
 * hands it to the wrapped delegate listener.
 */
package app.dispatch;

public final class FocusChangeTask implements Runnable {

  public final int focusChange;

  public final AudioFocusRequest2.HandlerFocusListener listener;

  public FocusChangeTask(
          AudioFocusRequest2.HandlerFocusListener listener,
          int focusChange) {
    this.listener = listener;
    this.focusChange = focusChange;
  }

  @Override
  public void run() {
    listener.delegate.onAudioFocusChange(focusChange);
  }
}
