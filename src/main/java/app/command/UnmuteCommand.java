/*
 * Resolves a key on its controller and, when the result is Mutable, hands an UnmuteTask carrying
 * the optional volume to CallbackUtils.post. A null result goes to reportMissing and any other
 * type to reportWrongType, under the name unmute. create copies the key and volume onto a new
 * instance for the given continuation, and invoke runs invokeSuspend on it, which returns Unit on
 * every path.
 */
package app.command;

import ads.render.Mutable;
import ads.view.CallbackUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UnmuteCommand
extends qo.j_2
implements Function2<jp.j0, oo.b, Object> {
    public final CommandHost controller;
    public final String key;
    /**
     * Forwarded unchanged, null included, to Mutable.unmute.
     */
    public final Integer volume;

    public UnmuteCommand(CommandHost controller, String key, oo.b continuation, Integer volume) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
        this.volume = volume;
    }

    @Override
    public final oo.b create(Object obj, oo.b continuation) {
        return new UnmuteCommand(controller, this.key, continuation, this.volume);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UnmuteCommand)this.create((jp.j0)obj, (oo.b)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
        ko.p_2.b(obj);
        Object finded = this.controller.find(this.key);
        if (finded != null) {
            if (Mutable.class.isInstance(finded)) {
                CallbackUtils.post(new UnmuteTask(finded, this.volume));
            } else {
                CommandHost.reportWrongType(this.controller, "unmute", this.key, "Mutable");
            }
        } else {
            CommandHost.reportMissing(this.controller, "unmute", this.key);
        }
        return Unit.INSTANCE;
    }
}
