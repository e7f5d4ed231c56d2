/*
 * Passes three phase markers to the superclass in the order Before, State, After, for a pipeline
 * typed on HttpResponse and Unit. d() returns enabled, which is final and set to true in the
 * constructor, so it always reports true.
 */
package net.sydalor;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Pipeline phases for receiving a response.
 */
public final class ResponsePipelinePhases extends bo.d<HttpResponse, Unit> {
	@NotNull
	public static final bo.g BEFORE = new bo.g("Before");
	@NotNull
	public static final bo.g STATE = new bo.g("State");
	@NotNull
	public static final bo.g AFTER = new bo.g("After");
	public final boolean enabled;

	@Override
	public final boolean d() {
		return enabled;
	}

	public ResponsePipelinePhases() {
		super(ResponsePipelinePhases.BEFORE, ResponsePipelinePhases.STATE, ResponsePipelinePhases.AFTER);
		enabled = true;
	}
}
