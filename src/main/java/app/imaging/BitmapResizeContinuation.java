/*
 * Holds the resumable state of ImageResizer.resize, with saved resizer, text and long fields.
 * invokeSuspend records the resume value, sets the sign bit of label and re-enters resize with
 * itself.
 */
package app.imaging;

public final class BitmapResizeContinuation extends qo.d {
	public ImageResizer savedResizer;
	public String savedText;
	public long savedLong;
	public Object result;
	public int label;
	public final ImageResizer owner;

	public BitmapResizeContinuation(ImageResizer owner, qo.d continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return owner.resize(null, null, this);
	}
}
