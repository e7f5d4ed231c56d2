/*
 * Carries the resume value and step label for cleanup on the owning HttpStatement. invokeSuspend
 * stores the value, sets the sign bit of label and re-enters owner.cleanup with null and itself;
 * savedArgument is not set here.
 */
package net.sydalor;

import jp.v_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@qo.f(
		c = "io.ktor.client.statement.HttpStatement",
		f = "HttpStatement.kt",
		l = {185},
		m = "cleanup")
public final class StatementCleanupContinuation extends qo.d {
	public int label;
	public final HttpStatement owner;
	public Object result;
	public v_2 savedArgument;

	public StatementCleanupContinuation(HttpStatement owner, qo.d continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return owner.cleanup(null, this);
	}
}
