/*
 * Carries the resume value and step label for HttpResponseHelpers.bodyAsText. invokeSuspend stores
 * the value, sets the sign bit of label, and calls that method with two nulls and itself; the
 * decoder field is not touched here.
 */
package net.sydalor;

import java.nio.charset.CharsetDecoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@qo.f(
		c = "io.ktor.client.statement.HttpResponseKt",
		f = "HttpResponse.kt",
		l = {147},
		m = "bodyAsText")
public final class BodyAsTextContinuation extends qo.d {
	public int label;
	public Object result;
	public CharsetDecoder decoder;

	public BodyAsTextContinuation(oo.b continuation) {
		super(continuation);
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return HttpResponseHelpers.bodyAsText(null, null, this);
	}
}
