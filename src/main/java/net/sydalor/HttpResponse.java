/*
 * Abstract response whose subclasses supply the call, body, headers, request and response times,
 * and request. toString prints "HttpResponse[", the URL from HttpResponseHelpers.requestOf, ", ",
 * the call and "]".
 */
package net.sydalor;

import jp.j0;

import org.jetbrains.annotations.NotNull;

import sn.q_2;
import sn.v_2;
import sn.w_2;

public abstract class HttpResponse implements q_2, j0 {
	@NotNull
	public abstract w_2 getCall();

	@NotNull
	public abstract io.ktor.utils.io.i getBody();

	@NotNull
	public abstract v_2 getHeaders();

	@NotNull
	public abstract zn.b getRequestTime();

	@NotNull
	public abstract zn.b getResponseTime();

	@NotNull
	public abstract gn.f getRequest();

	@Override
	@NotNull
	public final String toString() {
		return "HttpResponse[" + HttpResponseHelpers.requestOf(this).getUrl() + ", " + getCall() + ']';
	}
}
