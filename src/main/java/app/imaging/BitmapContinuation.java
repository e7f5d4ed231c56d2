/*
 * Holds the resumable state of RegionDecoder.decode. invokeSuspend stores the resume value and
 * calls decode again with itself as the last argument.
 */
package app.imaging;

import android.graphics.Bitmap;

public final class BitmapContinuation extends qo.d {
	public Object savedObject;
	public Bitmap savedBitmap;
	public Object result;
	public int label;
	public final RegionDecoder owner;

	public BitmapContinuation(RegionDecoder owner, qo.d continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		this.result = object;
		// OR-ing Integer.MIN_VALUE sets only the sign bit, so label 2 becomes 0x80000002 and keeps
		// its step number.
		this.label |= Integer.MIN_VALUE;
		return owner.decode(null, null, this);
	}
}
