/*
 * Funnels many send overloads into one AdEvent builder and gates delivery to EventReporter on a
 * one-time enable decision. Every variant fills defaults and ends in the eight-argument send,
 * which sets only the non-null fields and calls submit. Until setEnabled first runs, submit parks
 * events in pendingEvents; that first call either drains them back into submit or discards them.
 * Once enabled, an event reaches EventReporter.report only if AdRouter.curve accepts its type.
 */
package com.lormetix.adn.events;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.reporting.AdCallback;
import com.lormetix.adn.reporting.AdEvent;
import com.lormetix.adn.reporting.AdEventCallback;
import com.lormetix.adn.reporting.AdTask;
import com.lormetix.adn.reporting.EventReporter;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public abstract class EventDispatcher {
	/**
	 * Holds events while dispatchEnabled is still null; a concurrent queue because submit and
	 * setEnabled can race on it.
	 */
	public static final Queue<AdEvent> pendingEvents = new ConcurrentLinkedQueue<>();
	public static final Queue<AdTask> pendingCallbacks = new ConcurrentLinkedQueue<>();
	/**
	 * Null means undecided, so events are queued; setEnabled fills it at most once through
	 * compareAndSet.
	 */
	public static final AtomicReference<Boolean> dispatchEnabled = new AtomicReference<>(null);

	public static void send(final int eventType, final AdCallback callback) {
		// The casts steer the call to the five-argument overload taking an AdEventCallback, since
		// a bare null last argument would also match the overload whose last parameter is an
		// Integer click count.
		send(eventType, callback, (Integer) null, (Integer) null, (AdEventCallback) null);
	}

	public static void send(final int eventType, final AdCallback callback,
		final AdEventCallback eventCallback) {
		send(eventType, callback, null, null, eventCallback);
	}

	public static void sendCounts(final int eventType, final AdCallback callback,
		final Integer numImpressions) {
		send(eventType, callback, null, null, null, false, numImpressions, null);
	}

	public static void sendStatus(final int eventType, final AdCallback callback,
		final Integer reason) {
		// The reason lands in the HTTP status code slot: sendStatus(type, cb, 404) ends with
		// setHttpStatusCode(404) and no error.
		send(eventType, callback, reason, (AdEventCallback) null);
	}

	public static void send(final int eventType, final AdCallback callback, final Integer reason,
		final AdEventCallback eventCallback) {
		send(eventType, callback, reason, null, eventCallback);
	}

	public static void sendStatus(final int eventType, final AdCallback callback,
		final Integer httpStatusCode, final Integer error) {
		send(eventType, callback, httpStatusCode, error, (AdEventCallback) null);
	}

	public static void sendCounts(final int eventType, final AdCallback callback,
		final Integer numImpressions, final Integer numClicks) {
		send(eventType, callback, null, null, null, false, numImpressions, numClicks);
	}

	public static void sendError(final int eventType, final AdCallback callback,
		final Integer error) {
		sendError(eventType, callback, error, (AdEventCallback) null);
	}

	public static void sendError(final int eventType, final AdCallback callback,
		final Integer error, final AdEventCallback eventCallback) {
		send(eventType, callback, null, error, eventCallback);
	}


	public static void send(final int eventType, final AdCallback callback,
		final Integer httpStatusCode, final Integer error, final AdEventCallback eventCallback) {
		send(eventType, callback, httpStatusCode, error, eventCallback, false);
	}

	public static void send(final int eventType,
		final AdCallback callback,
		final Integer httpStatusCode,
		final Integer error,
		final AdEventCallback eventCallback,
		final boolean forceDispatch
	) {
		send(eventType, callback, httpStatusCode, error, eventCallback, forceDispatch, null, null);
	}

	public static void send(final int eventType,
		final AdCallback callback,
		final Integer httpStatusCode,
		final Integer error,
		final AdEventCallback eventCallback,
		final boolean forceDispatch,
		final Integer numImpressions,
		final Integer numClicks
	) {
		// Only non-null optional values are copied onto the event, so absent ones keep AdEvent's
		// own defaults; both callbacks are set even when null.
		final var rawEvent = new AdEvent(eventType);

		if (httpStatusCode != null) {
			rawEvent.setHttpStatusCode(httpStatusCode);
		}
		rawEvent.setCallback(callback);
		rawEvent.setEventCallback(eventCallback);

		if (error != null) {
			rawEvent.setError(error);
		}

		if (numImpressions != null) {
			rawEvent.setImpressionCount(numImpressions);
		}

		if (numClicks != null) {
			rawEvent.setClickCount(numClicks);
		}

		submit(rawEvent, forceDispatch);
	}

	public static void send(
		final int eventType,
		final AdCallback callback,
		final Integer httpStatusCode,
		final Integer numImpressions,
		final Integer numClicks
	) {
		send(eventType, callback, httpStatusCode, null, null, false, numImpressions, numClicks);
	}

	public static void runTask(final AdTask task) {
	}

	public static void submit(final AdEvent event) {
		submit(event, false);
	}

	public static void dispatch(final AdEvent event, boolean forceDispatch) {
		EventReporter.report(event, forceDispatch);
	}

	/**
	 * Enable or disable the event and callback dispatcher. Only the first call takes effect:
	 * pending events and tasks are then flushed or discarded.
	 *
	 * @param enabled
	 *            True to start the dispatcher; false to stop it.
	 */
	public static void setEnabled(final boolean enabled) {
		// compareAndSet succeeds only for the first caller while the value is null, so repeated or
		// conflicting calls later do nothing.
		var atmostOnce = new AtomicReference<>(dispatchEnabled.compareAndSet(null, enabled));
		if (atmostOnce.get()) {
			if (enabled) {
				EventReporter.setEnabled(true, new AdConfig());
				// dispatchEnabled is already true here, so each drained event goes through
				// submit's routing check instead of being queued again.
				var savedEvent = pendingEvents.poll();
				while (savedEvent != null) {
					submit(savedEvent);
					savedEvent = pendingEvents.poll();
				}
				var task = pendingCallbacks.poll();
				while (task != null) {
					runTask(task);
					task = pendingCallbacks.poll();
				}
			} else {
				EventReporter.setEnabled(false, new AdConfig());
				// Queued events are dropped; events submitted later are discarded in submit
				// because the value is now false.
				pendingEvents.clear();
				pendingCallbacks.clear();
			}
		}
	}

	/**
	 * Queues the event until the dispatcher is enabled or disabled; afterwards dispatches it
	 * only when dispatching is enabled and the event type is routed.
	 */
	public static void submit(
		final AdEvent event,
		final boolean forceDispatch
	) {
		if (event != null) {
			Boolean enabled = dispatchEnabled.get();
			if (enabled == null) {
				pendingEvents.add(event);
				// setEnabled may have drained the queue between the read above and the add.
				if (dispatchEnabled.get() != null && pendingEvents.remove(event)) {
					// remove succeeds only while the event is still queued, so an event the drain
					// loop in setEnabled already took is not handled twice.
					submit(event, forceDispatch);
				}
			} else {
				// Identity comparison works because compareAndSet boxes its argument with
				// Boolean.valueOf, which yields the shared Boolean.FALSE instance.
				if (enabled == Boolean.FALSE || !AdRouter.curve(event.getType())) {
					return;
				}
				dispatch(event, forceDispatch);
			}
		}
	}

}
