/*
 * Passes five phase markers to the superclass in the order Receive, Parse, Transform, State,
 * After. d() returns enabled, which is final and set to true by the constructor, so it always
 * reports true.
 */
package net.sydalor;

import org.jetbrains.annotations.NotNull;

/**
 * Canonical pipeline for receiving a response.
 */
public final class HttpReceivePhases extends bo.d<ResponseSubject, gn.f> {
	@NotNull
	public static final bo.g RECEIVE = new bo.g("Receive");
	@NotNull
	public static final bo.g PARSE = new bo.g("Parse");
	@NotNull
	public static final bo.g TRANSFORM = new bo.g("Transform");
	@NotNull
	public static final bo.g STATE = new bo.g("State");
	@NotNull
	public static final bo.g AFTER = new bo.g("After");
	public final boolean enabled;

	public HttpReceivePhases() {
		super(RECEIVE, PARSE, TRANSFORM, STATE, AFTER);
		enabled = true;
	}

	@Override
	public final boolean d() {
		return enabled;
	}
}
