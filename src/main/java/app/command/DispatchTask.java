/*
 * RenderTask whose behaviour is chosen by an int type. Type 0 treats target as an AdPhaseManager
 * and argument as the AdPhase to remove and destroy, and any other type passes argument to target
 * as a ValueConsumer.
 */
package app.command;

import ads.render.RenderTask;
import app.helpers.ScopeFunctions;
import app.helpers.ValueConsumer;
import com.android.volley.toolbox.a_2;

public final class DispatchTask implements RenderTask {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchTask(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void execute() {
        Object obj = this.argument;
        Object obj2 = this.target;

        // Example: new DispatchTask(0, manager, phase) logs under the manager's tag, runs the
        // phase through ScopeFunctions.runWith with an r0 built from the manager and 2, then calls
        // releasePhase. new DispatchTask(1, consumer, x) only calls consumer.execute(x).
        switch (this.type) {
            case 0:
                var phase = (AdPhase)obj;
                Object[] objArr = {phase};
                var manager = (AdPhaseManager) obj2;

                a_2.i(manager.tag, "removeAndDestroyAdPhaseController (%s)",false, objArr);

                ScopeFunctions.runWith(phase, new androidx.media3.common.r0(manager, 2));

                // releasePhase runs only after runWith returns.
                manager.releasePhase(phase);

                break;
            default:
                ((ValueConsumer)obj2).execute(obj);

        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Both branches pass the throwable to a_2.n, so the type does not change error handling.
        switch (this.type) {
            case 0:
                a_2.n(throwable);
                break;
            default:
                a_2.n(throwable);
        }
    }
}
