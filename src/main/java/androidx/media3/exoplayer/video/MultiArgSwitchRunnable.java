/*
 * Runs one of six actions on a stored target with two stored arguments, chosen by a task id, so a
 * call that needs two parameters can be deferred as a single Runnable. Each case casts the target
 * and both arguments to the types it expects, so a mismatched object fails with ClassCastException
 * only at run time. Ids 0 through 4 each select their own case, and any other id reaches the
 * default branch.
 */
package androidx.media3.exoplayer.video;

import android.app.Activity;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.t2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.inmobi.media.Ok;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.fe_2;
import com.ironsource.i5_2;
import com.ironsource.sb_2$a;
import com.unity3d.mediation.LevelPlayInitListener;

import java.util.Map;

import org.json.JSONObject;

public final class MultiArgSwitchRunnable implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object firstArgument;
    public final Object secondArgument;

    public MultiArgSwitchRunnable(Object target, Object firstArgument, Object secondArgument, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) target;
                // Id 0 reports a new input format and its decoder reuse evaluation; a null
                // listener field b throws NullPointerException.
                Util.castNonNull(dispatcher.b)
                        .onVideoInputFormatChanged((Format) firstArgument, (DecoderReuseEvaluation) secondArgument);
                break;
            case 1:
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl) target, (AppLovinError) firstArgument, (AppLovinAdLoadListener) secondArgument);
                break;
            case 2:
                t2_2.u(
                        (AppLovinAdRewardListener) target, (AppLovinAd) firstArgument, (Map) secondArgument);
                break;
            case 3:
                sb_2$a.b((LevelPlayInitListener) target, (i5_2) firstArgument, (fe_2) secondArgument);
                break;
            case 4:
                Ok.b((InMobiUnifiedIdInterface) target, (JSONObject) firstArgument, (Error) secondArgument);
                break;
            default:
                final sg.p_2 internalGam = (sg.p_2) this.target;
                final Activity activity = (Activity) this.firstArgument;
                final sg.c gamAdEventForwarder = (sg.c) this.secondArgument;
                // Calling getClass() makes a null target throw NullPointerException here, before
                // any state is changed.
                internalGam.getClass();
                try {
                    // The state is set to Showing before g is called, so it is still Showing if g
                    // throws.
                    internalGam.f = sg.m_2.a_2.Showing;
                    internalGam.g(activity, gamAdEventForwarder);
                    break;
                } catch (Throwable throwable) {
                    ih.a_2.g(throwable);
                    om.a_2 error = om.a_2.e("Exception showing InternalGAM object", throwable);
                    ((sg.b) gamAdEventForwarder).a(error);
                    break;
                }
        }
    }
}
