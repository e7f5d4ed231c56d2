/*
 * Holds an int selector that picks the branch run by each interface method, next to small static
 * helpers. The helpers map a 1/2 code to a sign, add up sizes, build a BillingResult and append
 * values to a StringBuilder. fromBundle rebuilds an ad schedule from a Bundle, decoding nested
 * group bundles through the group creator. The static a runs a parser over a byte range and wraps
 * what its callback gathered into a ParseResult. Three callbacks hand their argument straight to a
 * single delegate.
 */
package androidx.compose.animation;

import android.os.Bundle;

import androidx.media3.common.p0;

import model.MediaInfo;

import com.android.billingclient.api.BillingResult;
import com.applovin.shadow.okio.Path;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norvomex.firebase.FirebaseInitializer;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;

import events.InitCallback;

import java.util.ArrayList;

import collect.TrackBuilder;

import common.AdUnitController;

import yads.a01;
import yads.ce1;
import yads.dl1;
import yads.em4;
import yads.g60;
import yads.hj1;
import yads.ka1;
import yads.kg2;
import yads.mg2;
import yads.nf1;
import yads.o01;
import yads.t21;
import yads.vp1;
import yads.z95;

public final class b
        implements OnCompleteListener,
                INativeTokenGeneratorListener,
                AdUnitController.Event,
                media.BundleConvertible.Creator,
                InitCallback.Event,
                z95,
                ce1,
                g60,
                kg2
{
    // Selects which of the merged behaviours this instance performs.
    public final int b_4;

    public b(int i)
    {
        this.b_4 = i;
    }

    public static int b(int value)
    {
        // Maps 1 to 1 and 2 to -1; any other value reaches throw null, which throws
        // NullPointerException.
        if (value != 1) {
            if (value != 2) {
                throw null;
            }
            return -1;
        }
        return 1;
    }

    public static int c(int value, int first, int second, int third)
    {
        // Plain int addition, so a large total wraps silently instead of failing.
        return com.explorestack.protobuf.o_2.v(value) + first + second + third;
    }

    public static BillingResult d(int responseCode, String debugMessage)
    {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }

    /**
     * Same append-and-return pattern as the other helpers but with the suffix passed first; the
     * returned string is the builder's full contents.
     */
    public static String e(char suffix, String value, StringBuilder builder)
    {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String f(Path path, String prefix)
    {
        return new StringBuilder(prefix).append(path).toString();
    }

    /**
     * Booleans are appended as "true" or "false"; e.g. builder "x=" with true and ',' returns
     * "x=true,".
     */
    public static String g(StringBuilder builder, boolean value, char suffix)
    {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    @Override
    public boolean a(int first, int second, int third, int fourth, int fifth)
    {
        return mg2.b(first, second, third, fourth, fifth);
    }

    @Override
    public media.BundleConvertible fromBundle(Bundle bundle)
    {
        ArrayList arrayList = bundle.getParcelableArrayList(ads.AdSchedule.GROUPS_KEY);
        ads.AdSchedule.Group[] groups;
        // A missing group list gives an empty array rather than null, so the schedule always gets
        // an array.
        if (arrayList == null) {
            groups = new ads.AdSchedule.Group[0];
        } else {
            groups = new ads.AdSchedule.Group[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                // Each entry must be a Bundle; decoding keeps list order, so group i in the array
                // comes from entry i.
                groups[i] = (ads.AdSchedule.Group) ads.AdSchedule.Group.CREATOR.fromBundle((Bundle) arrayList.get(i));
            }
        }
        // Missing keys fall back to resume position 0, the duration default shown below, and a
        // removed count of 0.
        long resumePosition = bundle.getLong(ads.AdSchedule.RESUME_POSITION_KEY, 0L);
        long duration = bundle.getLong(ads.AdSchedule.DURATION_KEY, -9223372036854775807L);
        int removedCount = bundle.getInt(ads.AdSchedule.REMOVED_COUNT_KEY, 0);
        return new ads.AdSchedule(groups, resumePosition, duration, removedCount);
    }

    @Override
    public void invoke(Object obj)
    {
        // Selector 8 casts to AnalyticsCallback, any other to StatsListener; only a null or
        // wrongly typed argument has an effect, by throwing.
        switch (this.b_4) {
            case 8:
                ((analytics.AnalyticsCallback) obj).getClass();
                return;
            default:
                ((stats.StatsListener) obj).getClass();
                return;
        }
    }

    @Override
    public void onComplete(Task task)
    {
        // The task is passed on whether it succeeded or failed; the handler must check its
        // outcome.
        FirebaseInitializer.handleFcmToken(task);
    }

    @Override
    public void onInitializationCompleted()
    {
        em4.a();
    }

    @Override
    public void onReady(String str)
    {
        InMemoryTokenStorage.a(str);
    }

    public b(analytics.AnalyticsCallback.EventTime eventTime, float value)
    {
        // Fixes the selector to 8, matching invoke's analytics branch.
        this.b_4 = 8;
    }

    @Override
    public boolean a(Object obj)
    {
        // Cases 15, 16 and 18 expect a Double and all others a Long; passing the other boxed type
        // throws ClassCastException.
        switch (this.b_4) {
            case 11:
                return a01.a((Long) obj);
            case 13:
                return dl1.c(((Long) obj).longValue());
            case 15:
                return hj1.a(((Double) obj).doubleValue());
            case 16:
                return ka1.a((Double) obj);
            case 18:
                return nf1.a(((Double) obj).doubleValue());
            case 19:
                return o01.b(((Long) obj).longValue());
            case 20:
                return t21.a((Long) obj);
            default:
                return vp1.b((Long) obj);
        }
    }

    public b(stats.StatsListener.EventTime eventTime, MediaInfo mediaInfo)
    {
        // Fixes the selector to 10, which invoke handles in its default branch.
        this.b_4 = 10;
    }

    public static parsing.ParseResult a(parsing.Parser parser, byte[] data, int length)
    {
        TrackBuilder.Placeholder placeholder = TrackBuilder.PLACEHOLDER;
        TrackBuilder.Builder builder = new TrackBuilder.Builder<>();
        // Parses data from offset 0 for length bytes with default options; the p0 callback wraps
        // the builder, so the built list holds what the parser emitted.
        parser.parse(data, 0, length, parsing.Parser.Options.DEFAULT, new p0(builder, 14));
        return new parsing.ParseResult(builder.build());
    }
}
