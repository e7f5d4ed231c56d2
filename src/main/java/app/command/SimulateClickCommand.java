/*
 * Resolves a key on its controller and, if the result is an AdElement, hands a SimulateClickTask
 * to CallbackUtils.post, so the click is simulated as a RenderTask. A null result is reported
 * through reportMissing and any other type through reportWrongType, under the name simulateClick.
 * create copies the controller and key onto a new instance for the given continuation, and invoke
 * runs invokeSuspend on it; every path returns Unit.
 */
package app.command;

import ads.render.AdElement;
import ads.view.CallbackUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimulateClickCommand
extends qo.j_2
implements Function2<jp.j0, oo.b, Object> {
    public final CommandHost controller;
    public final String key;

    public SimulateClickCommand(CommandHost controller, String key, oo.b continuation) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
    }

    @Override
    public final oo.b create(Object obj, oo.b continuation) {
        return new SimulateClickCommand(controller, key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SimulateClickCommand)this.create((jp.j0)obj, (oo.b)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
        ko.p_2.b(object);
        Object finded = controller.find(key);
        if (finded != null) {
            // This isInstance check is what lets SimulateClickTask cast its target to AdElement
            // without failing.
            if (AdElement.class.isInstance(finded)) {

                CallbackUtils.post(new SimulateClickTask(finded));
            } else {
                CommandHost.reportWrongType(controller, "simulateClick", key, "AdElement");
            }
        } else {
            CommandHost.reportMissing(controller, "simulateClick", key);
        }
        return Unit.INSTANCE;
    }
}
