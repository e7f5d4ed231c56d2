/*
 * Carries the resume value and step label for fetchResponse on the owning HttpStatement.
 * invokeSuspend stores the value, sets the sign bit of label and re-enters owner.fetchResponse
 * with itself; savedScope is not set here.
 */
package net.sydalor;

import jp.j0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@qo.f(
		c = "io.ktor.client.statement.HttpStatement",
		f = "HttpStatement.kt",
		l = {162, 165, 166},
		m = "fetchResponse")
public final class FetchResponseContinuation extends qo.d {
	public int label;
	public final HttpStatement owner;
	public j0 savedScope;
	public Object result;

	public FetchResponseContinuation(HttpStatement owner, qo.d continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return owner.fetchResponse(this);
	}
}
