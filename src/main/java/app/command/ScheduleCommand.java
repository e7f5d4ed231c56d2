/*
 * Looks up a key on its controller and, if the object found is Schedulable, hands a ScheduleTask
 * holding the delay to CallbackUtils.post. Otherwise it reports a missing key or a wrong type
 * through CommandHost, under the name schedule. create rebuilds the command with the same key and
 * delay for a new continuation, and invoke runs invokeSuspend on that copy, which returns Unit on
 * every path.
 */
package app.command;

import ads.render.Schedulable;
import ads.view.CallbackUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScheduleCommand
extends qo.j_2
implements Function2<jp.j0, oo.b, Object> {
    public final CommandHost controller;
    public final String key;
    /**
     * ScheduleTask carries this value unchanged to Schedulable.schedule.
     */
    public final long delay;

    public ScheduleCommand(CommandHost controller, String key, oo.b continuation, long delay) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
        this.delay = delay;
    }

    @Override
    public final oo.b create(Object obj, oo.b continuation) {
        return new ScheduleCommand(controller, this.key, continuation, this.delay);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScheduleCommand)this.create((jp.j0)obj, (oo.b)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
        ko.p_2.b(obj);
        Object finded = this.controller.find(this.key);
        if (finded != null) {
            if (Schedulable.class.isInstance(finded)) {
                CallbackUtils.post(new ScheduleTask(finded, this.delay));
            } else {
                CommandHost.reportWrongType(this.controller, "schedule", this.key, "Schedule");
            }
        } else {
            CommandHost.reportMissing(this.controller, "schedule", this.key);
        }
        return Unit.INSTANCE;
    }
}
