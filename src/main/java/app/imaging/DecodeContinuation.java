/*
 * Holds the resumable state of BitmapDecoder.decode, including a saved CoroutineContext and
 * bitmap. invokeSuspend records the resume value, sets the sign bit of label, and calls decode
 * with nulls plus itself.
 */
package app.imaging;

import android.graphics.Bitmap;

import kotlin.coroutines.CoroutineContext;

public final class DecodeContinuation extends qo.d {
	public Object savedObject;
	public CoroutineContext savedContext;
	public Bitmap savedBitmap;
	public Object result;
	public int label;
	public final BitmapDecoder owner;

	public DecodeContinuation(BitmapDecoder owner, qo.d continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return owner.decode(null, null, this);
	}
}
