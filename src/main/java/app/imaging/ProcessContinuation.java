/*
 * Holds the resumable state of ImageLoadTask.process. invokeSuspend records the resume value, sets
 * the sign bit of label and calls process with null and itself.
 */
package app.imaging;

import kotlin.coroutines.CoroutineContext;

public final class ProcessContinuation extends qo.d {
	public ImageLoadTask savedTask;
	public CoroutineContext savedContext;
	public Object result;
	public int label;
	public final ImageLoadTask owner;

	public ProcessContinuation(ImageLoadTask owner, qo.d continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return owner.process(null, this);
	}
}
