/*
 * Two-argument block that hands a result to an ImageLoadTask. It calls onResult with callback when
 * callback is non-null and calls conditionCallback otherwise, then returns. The first invoke
 * argument is cast, but create ignores it.
 */
package app.imaging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ResultCallbackLambda extends qo.j_2 implements Function2
{

  public final Object callback;

  public final ImageLoadTask onComplete;

  public ResultCallbackLambda(Object callback, ImageLoadTask onComplete, oo.b continuation)
  {
    super(2, continuation);
    this.callback = callback;
    this.onComplete = onComplete;
  }

  @Override
  public final oo.b create(Object object, oo.b continuation)
  {
    return new ResultCallbackLambda(callback, onComplete, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2)
  {
    return ((ResultCallbackLambda) create((jp.j0) obj, (oo.b) obj2)).invokeSuspend(Unit.a);
  }

  @Override
  public final Object invokeSuspend(Object obj)
  {
    po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
    ko.p_2.b(obj);
    ImageLoadTask loaderTarget = onComplete;
    Object resultCallback = callback;
    // obj is reused as a flag: it is set on the onResult path and null otherwise, so exactly one
    // of the two callbacks runs. For example, a null callback runs only conditionCallback.
    if (resultCallback != null)
    {
      ((Function1) loaderTarget.onResult).invoke(resultCallback);
      obj = Unit.a;
    }
    else
    {
      obj = null;
    }
    if (obj == null)
    {
      ((Function0) loaderTarget.conditionCallback).invoke();
    }
    return Unit.a;
  }
}
