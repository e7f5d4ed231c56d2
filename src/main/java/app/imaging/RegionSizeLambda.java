/*
 * One-argument block that measures the bitmap loader against the rect view, using the decoder of
 * the owning RegionDecoder. It returns the int result boxed as an Integer and finishes without
 * suspending.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RegionSizeLambda extends qo.j_2 implements Function1
{

	public final RegionDecoder decoder;

	public final Bitmap loader;

	public final Rect view;

	public RegionSizeLambda(RegionDecoder decoder, Bitmap loader, Rect view, oo.b continuation)
	{
		super(1, continuation);
		this.decoder = decoder;
		this.loader = loader;
		this.view = view;
	}

	@Override
	public final oo.b create(oo.b continuation)
	{
		// create copies the captured decoder, bitmap and rect into a fresh instance bound to the
		// new continuation, so each invoke runs on its own copy.
		Bitmap loader = RegionSizeLambda.this.loader;
		Rect view = RegionSizeLambda.this.view;
		return new RegionSizeLambda(decoder, loader, view, continuation);
	}

	@Override
	public final Object invoke(Object obj)
	{
		return ((RegionSizeLambda) create((oo.b) obj)).invokeSuspend(Unit.a);
	}

	@Override
	public final Object invokeSuspend(Object obj)
	{
		po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
		ko.p_2.b(obj);
		return new Integer(decoder.decoder.measure(loader, view));
	}
}
