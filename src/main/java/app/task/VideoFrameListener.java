/*
 * Receives three events: input-format changes, the first rendered frame and dropped frames. NONE
 * ignores all three, and VideoFrameSink starts with it so early events are simply discarded.
 */
package app.task;

import bi.AppPreferences;

public interface VideoFrameListener {
  VideoFrameListener NONE =
          new VideoFrameListener() {

            @Override
            public void onVideoInputFormatChanged(final AppPreferences format) {}

            @Override
            public void onFirstFrameRendered() {}

            @Override
            public void onFrameDropped() {}
          };

  void onVideoInputFormatChanged(AppPreferences inputFormat);

  void onFirstFrameRendered();

  void onFrameDropped();
}
