/*
 * EventDispatcher pairs a list of listener holders with a window index and an optional media
 * period id. The no-argument constructor starts with an empty list, window 0 and no period.
 */
package app.drm;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

import source.MediaSource;

public interface DrmSessionEventListeners {
    final class EventDispatcher {
        public EventDispatcher() {
            this(new CopyOnWriteArrayList<>(), 0, null);
        }

        /**
         * The list is stored without being copied, so dispatchers built on one list share their
         * listeners; copy-on-write lets that list be iterated while listeners are added or
         * removed.
         */
        public EventDispatcher(CopyOnWriteArrayList<ListenerHolder> listeners, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
            this.listeners = listeners;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        public final CopyOnWriteArrayList<ListenerHolder> listeners;
        public final int windowIndex;
        @Nullable
        public final MediaSource.MediaPeriodId mediaPeriodId;

        public static final class ListenerHolder {
            public Object listener;
        }
    }
}
