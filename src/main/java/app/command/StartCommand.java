/*
 * Resolves a key on its controller and, when the result is Startable, hands a StartTask holding
 * the string argument to CallbackUtils.post. A null result goes to reportMissing and any other
 * type to reportWrongType, both under the name start. create carries the key and argument onto a
 * new instance for the given continuation, and invoke runs invokeSuspend on it, returning Unit on
 * every path.
 */
package app.command;

import ads.render.Startable;
import ads.view.CallbackUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StartCommand
extends qo.j_2
implements Function2<jp.j0, oo.b, Object> {
    public final CommandHost controller;
    public final String key;
    public final String argument;

    public StartCommand(CommandHost controller, String key, oo.b continuation, String argument) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
        this.argument = argument;
    }

    @Override
    public final oo.b create(Object obj, oo.b continuation) {
        String argument = this.argument;
        return new StartCommand(controller, this.key, continuation, argument);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartCommand)this.create((jp.j0)obj, (oo.b)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
        ko.p_2.b(obj);
        Object finded = this.controller.find(this.key);
        if (finded != null) {
            // Passing this check lets StartTask cast its target to Startable without a
            // ClassCastException.
            if (Startable.class.isInstance(finded)) {
                CallbackUtils.post(new StartTask(finded, this.argument));
            } else {
                CommandHost.reportWrongType(this.controller, "start", this.key, "Startable");
            }
        } else {
            CommandHost.reportMissing(this.controller, "start", this.key);
        }
        return Unit.INSTANCE;
    }
}
