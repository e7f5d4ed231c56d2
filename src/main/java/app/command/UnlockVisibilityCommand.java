/*
 * Looks up a key on its controller and, when the object found is a VisibilityChanger, hands an
 * UnlockVisibilityTask to CallbackUtils.post, so the unlock runs as a RenderTask. A null result is
 * reported through reportMissing and another type through reportWrongType, both tagged
 * unlockVisibility. create makes a new instance with the same controller and key for the given
 * continuation, and invoke runs invokeSuspend on it.
 */
package app.command;

import ads.view.CallbackUtils;
import ads.view.VisibilityChanger;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UnlockVisibilityCommand
extends qo.j_2
implements Function2<jp.j0, oo.b, Object> {
    public final CommandHost controller;
    public final String key;

    public UnlockVisibilityCommand(CommandHost controller, String key, oo.b continuation) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
    }

    @Override
    public final oo.b create(Object obj, oo.b continuation) {
        return new UnlockVisibilityCommand(controller, this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UnlockVisibilityCommand)this.create((jp.j0)obj, (oo.b)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
        ko.p_2.b(obj);
        Object finded = this.controller.find(this.key);
        if (finded != null) {
            // This type check is what lets UnlockVisibilityTask cast its target to
            // VisibilityChanger without failing.
            if (VisibilityChanger.class.isInstance(finded)) {

                CallbackUtils.post(new UnlockVisibilityTask(finded));
            } else {
                CommandHost.reportWrongType(this.controller, "unlockVisibility", this.key, "VisibilityChanger");
            }
        } else {
            CommandHost.reportMissing(this.controller, "unlockVisibility", this.key);
        }
        return Unit.INSTANCE;
    }
}
