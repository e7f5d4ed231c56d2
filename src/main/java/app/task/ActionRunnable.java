/*
 * Runs one of fourteen numbered actions, or a default, on a stored target object, with the action
 * chosen by an integer type, so a single Runnable class can be posted for many different
 * callbacks. Each case casts target to its own class, so the runtime class of target must match
 * the case that type selects, or run throws ClassCastException. Types 0 and 1 reach video and
 * audio sink state, and the default drives a TaskScheduler.
 */
package app.task;

import android.content.Context;

import androidx.media3.exoplayer.audio.DefaultAudioSink;

import com.applovin.impl.w1_2;
import com.google.android.material.button.MaterialButton;
import com.ironsource.Ia;
import com.ironsource.ja_2;
import com.ironsource.u1;
import com.pubmatic.sdk.common.utility.POBAdvertisingIdClient;

import yads.fn_2;
import yads.uh5;

/**
 * operation Runnable task
 */

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ActionRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        // Cases are chosen only by type; target is not checked before the cast, so a mismatched
        // pair fails at the cast inside the chosen case.
        switch (type) {
            case 3:
                com.applovin.impl.adview.a_2.l((com.applovin.impl.adview.a_2) target);
                break;
            case 8:
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b((com.mbridge.msdk.config.component.info.provider.subprovider.e_2) target);
                break;
            case 5:
                w1_2.i((w1_2) target);
                break;

            case 6:
                Ia.f((Ia) target);
                break;

            case 7:
                u1.f((ja_2) target);
                break;
            case 9:
                POBAdvertisingIdClient.b((POBAdvertisingIdClient) target);
                break;
            case 4:
                com.applovin.impl.l4.i((com.applovin.impl.l4) target);
                break;
            case 1:
                DefaultAudioSink audioSinkCuz = (DefaultAudioSink) target;
                // Calls onSilenceSkipped on v only once m0 has reached 300000, then zeroes m0 so
                // the next report needs it to climb back to that value; for example, an m0 of
                // 299999 does nothing and 300000 reports once.
                if (audioSinkCuz.m0 >= 300000L) {
                    audioSinkCuz.v.onSilenceSkipped();
                    audioSinkCuz.m0 = 0;
                }
                break;
            case 0:
                // The holder reaches its owning VideoFrameSink through owner(); that sink's
                // listener starts as VideoFrameListener.NONE, so a drop seen before a listener is
                // assigned is ignored.
                VideoFrameSink.FormatHolder formatHolderFinal = (VideoFrameSink.FormatHolder) target;
                formatHolderFinal.owner().listener.onFrameDropped();
                break;

            case 12:
                fn_2.b((fn_2) target);
                break;

            case 13:
                uh5.a((uh5) target);
                break;

            case 2:
                com.amazon.device.ads.a0_2 amazonAd = (com.amazon.device.ads.a0_2) target;
                amazonAd.r.onAdFailed(amazonAd.p);
                break;


            case 10:
                com.lormetix.adn.G0.d.b((Context) target);
                break;

            case 11:
                MaterialButton.a((MaterialButton) target);
                break;

            // Every type outside 0 to 13 lands here: the worker is started first, then pendingTask
            // is scheduled with a delay of 2000, so the worker is already running when the task is
            // queued.
            default:
                ui.content.TaskScheduler scheduler = (ui.content.TaskScheduler) target;
                scheduler.worker.start();
                scheduler.schedule(scheduler.pendingTask, 2000L);
                break;
        }
    }
}
