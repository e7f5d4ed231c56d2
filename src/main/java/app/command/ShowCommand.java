/*
 * Resolves a key through its controller and, when the object found is a VisibilityChanger, hands a
 * ShowTask carrying the transition controller and duration to CallbackUtils.post, so the show runs
 * as a RenderTask rather than inside this body. A null lookup goes to CommandHost.reportMissing
 * and any other type to reportWrongType, each tagged show. create copies the fields onto a new
 * instance for the given continuation, and invoke runs invokeSuspend on that copy.
 */
package app.command;

import ads.view.CallbackUtils;
import ads.view.VisibilityChanger;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowCommand
extends qo.j_2
implements Function2<jp.j0, oo.b, Object> {
    public final CommandHost controller;
    public final String key;
    public final CommandHost transitionController;
    /**
     * Null means no duration was given; ShowTask only checks whether it is null.
     */
    public final Integer duration;

    public ShowCommand(CommandHost controller, String key, oo.b continuation, CommandHost transitionController, Integer duration) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
        this.transitionController = transitionController;
        this.duration = duration;
    }

    @Override
    public final oo.b create(Object obj, oo.b continuation) {
        return new ShowCommand(controller, this.key, continuation, this.transitionController, this.duration);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowCommand)this.create((jp.j0)obj, (oo.b)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        po.a_2 coroutineSuspendState = po.a_2.COROUTINE_SUSPENDED;
        ko.p_2.b(obj);
        Object finded = this.controller.find(this.key);
        if (finded != null) {
            // This check is what lets ShowTask cast its target to VisibilityChanger without a
            // ClassCastException.
            if (VisibilityChanger.class.isInstance(finded)) {

                CallbackUtils.post(new ShowTask(finded, this.transitionController, this.duration));
            } else {
                CommandHost.reportWrongType(this.controller, "show", this.key, "VisibilityChanger");
            }
        } else {
            CommandHost.reportMissing(this.controller, "show", this.key);
        }
        return Unit.INSTANCE;
    }
}
