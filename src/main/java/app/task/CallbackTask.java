/*
 * Executes one callback on a stored target, chosen by an integer type across fifteen numbered
 * cases and a default. Most cases pass target to a static method or call a method on it. Case 12
 * instead treats target as a Throwable and always rethrows it wrapped, so a task of that type
 * always ends in an exception. Any exception raised inside a case propagates out of run to
 * whatever thread or executor runs the task.
 */
package app.task;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.applovin.impl.h0;
import com.applovin.impl.w1_2;
import com.appsflyer.AFLogger;
import com.appsflyer.internal.AFj1nSDK;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import yads.fn_2;

/**
 * Callback Runnable task
 */

public final class CallbackTask implements Runnable {

    public final Object target;
    public final int type;

    public CallbackTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        try {
            switch (type) {
                case 12:
                    Throwable throwable = (Throwable) target;
                    // An OutOfMemoryError is rethrown as a new OutOfMemoryError with an
                    // explanatory message and the original as its cause, so it stays an Error.
                    // Every other Throwable becomes a RuntimeException that carries the original
                    // as its cause.
                    if (throwable instanceof OutOfMemoryError) {
                        OutOfMemoryError error = new OutOfMemoryError(
                                "Firestore (24.10.2) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                        error.initCause(throwable);
                        throw error;
                    }
                    throw new RuntimeException("Internal error in Cloud Firestore (24.10.2).", throwable);

                case 7:
                    AFj1nSDK.b((AFj1nSDK) target);
                    break;

                case 4:
                    com.applovin.impl.sdk.d.c((com.applovin.impl.sdk.d) target);
                    break;


                case 10:
                    ((io.bidmachine.media3.ui.b)target).e(false);
                    break;


                case 13:
                    TestSuiteActivity.d((TestSuiteActivity) target);
                    break;
                case 6:
                    AFLogger.b((Function1) target);
                    break;
                case 1:
                    ((Function0)target).invoke();
                    break;

                case 11:
                    fn_2.c((fn_2) target);
                    break;
                case 14:
                    ((com.lormetix.adn.o.a_2) target).d();
                    break;

                case 0:
                    ((FrameScheduler) target).pendingFrameCount--;
                    break;

                case 5:
                    w1_2.j((w1_2) target);
                    break;
                case 8:
                    // This case only checks that target is non-null: a null target throws
                    // NullPointerException, and otherwise nothing happens.
                    Objects.requireNonNull((com.facebook.internal.n_2.b) target);
                    break;

                case 3:
                    h0.k((h0) target);
                    break;

                case 9:
                    com.ironsource.lifecycle.b.a((com.ironsource.lifecycle.b) target);
                    break;
                case 2:
                    com.amazon.device.ads.a0_2 amazonAd = (com.amazon.device.ads.a0_2) target;
                    amazonAd.r.onVideoCompleted(amazonAd.p);
                    break;

                default:
                    // The default treats target as a View and gets an InputMethodManager from that
                    // view's Context. It then asks that manager to show the soft keyboard for the
                    // view with SHOW_IMPLICIT.
                    InputMethodManager imm = ContextCompat.getSystemService(((View)target).getContext(), InputMethodManager.class);
                    imm.showSoftInput((View)target, InputMethodManager.SHOW_IMPLICIT);
                    break;
            }
        } catch (Throwable e) {
            throw e;
        }
    }
}
