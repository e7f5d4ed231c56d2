/*
 * Carries the resume value and step label for HttpResponseHelpers.bodyAsChannel. invokeSuspend
 * stores the value, sets the sign bit of label and calls that static method again with null and
 * itself.
 */
package net.sydalor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@qo.f(
		c = "io.ktor.client.statement.HttpResponseKt",
		f = "HttpResponse.kt",
		l = {147},
		m = "bodyAsChannel")
public final class BodyAsChannelContinuation extends qo.d {
	public int label;
	public Object result;

	public BodyAsChannelContinuation(oo.b continuation) {
		super(continuation);
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return HttpResponseHelpers.bodyAsChannel(null, this);
	}
}
