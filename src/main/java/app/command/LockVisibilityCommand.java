/*
 * Looks up a key on its controller and, if the object found is a VisibilityChanger, hands a
 * LockVisibilityTask carrying the locked flag to CallbackUtils.post, so the change runs as a
 * RenderTask. A null lookup is reported through CommandHost.reportMissing and a wrong type through
 * reportWrongType, both tagged lockVisibility. create rebuilds the command with the same key and
 * flag for a new continuation, and invoke runs invokeSuspend on it.
 */
package app.command;

import ads.view.CallbackUtils;
import ads.view.VisibilityChanger;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LockVisibilityCommand
extends qo.j_2
implements Function2<jp.j0, oo.b, Object> {
    public final CommandHost controller;
    public final String key;
    /**
     * Passed unchanged to setLocked; false goes through setLocked too, not through unlock.
     */
    public final boolean locked;

    public LockVisibilityCommand(CommandHost controller, String key, oo.b continuation, boolean locked) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
        this.locked = locked;
    }

    @Override
    public final oo.b create(Object obj, oo.b continuation) {
        return new LockVisibilityCommand(controller, this.key, continuation, this.locked);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LockVisibilityCommand)this.create((jp.j0)obj, (oo.b)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
        ko.p_2.b(obj);

        Object finded = this.controller.find(this.key);
        if (finded != null) {
            if (VisibilityChanger.class.isInstance(finded)) {
                CallbackUtils.post(new LockVisibilityTask(finded, this.locked));
            } else {

                CommandHost.reportWrongType(this.controller, "lockVisibility", this.key, "VisibilityChanger");
            }
        } else {
            CommandHost.reportMissing(this.controller, "lockVisibility", this.key);
        }
        return Unit.INSTANCE;
    }
}
