/*
 * Holds an int selector that chooses the branch taken by apply, invoke and the two a overloads.
 * Static helpers add a value to a size, remember a top-start Box measure policy before opening a
 * Compose group, build strings, and post a message to a Dispatcher. getMessage returns a fixed
 * text about colors that failed to parse, built only when asked for. Like its sibling classes, it
 * keeps no state beyond the final selector.
 */
package androidx.compose.animation;

import android.os.Bundle;
import android.os.UserManager;
import android.telephony.SubscriptionManager;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

import dispatch.Dispatcher;

import events.InitCallback;
import events.Message;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.Ol;
import io.appmetrica.analytics.impl.ro_2;

import java.util.List;

import common.AdUnitController;

import yads.a01;
import yads.bz4;
import yads.c03;
import yads.dl1;
import yads.en1;
import yads.ga1;
import yads.hj1;
import yads.jv0;
import yads.nf1;
import yads.nu;
import yads.o05;
import yads.ou;
import yads.py0;
import yads.tf1;
import yads.uz3;
import yads.xj1;
import yads.z95;
import yads.zy4;

public final class c
        implements AdUnitController.Event,
                FunctionWithThrowable,
                InitCallback.Event,
                z95,
                zy4,
                c03,
                nu,
                logging.LazyMessage
{
    // Selects which of the merged behaviours this instance performs.
    public final int b;

    public c(int i)
    {
        this.b = i;
    }

    public static int b(int value, Integer integer)
    {
        // Plain int addition of value to the delegate's result for integer; large sums wrap.
        return com.explorestack.protobuf.o_2.m(integer) + value;
    }

    public static MeasurePolicy c(Alignment.Companion companion, boolean propagateMinConstraints, Composer composer, int changed, int groupKey)
    {
        // The policy is remembered before the replaceable group opens, so it stays outside that
        // group; the caller must close the group later.
        MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(companion.getTopStart(), propagateMinConstraints, composer, changed);
        composer.startReplaceableGroup(groupKey);
        return policy;
    }

    public static String d(long value, String prefix, String suffix)
    {
        // e.g. d(42, "id=", ";") returns "id=42;".
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static StringBuilder e(String str)
    {
        // A fresh builder seeded with str; a null str is appended as the text "null".
        return new StringBuilder().append(str);
    }

    @Override
    public int a()
    {
        return bz4.h();
    }

    @Override
    public Object apply(Object obj)
    {
        // Selector 6 needs a SubscriptionManager and any other a UserManager; a mismatched
        // argument throws ClassCastException.
        switch (this.b) {
            case 6:
                return Ol.b((SubscriptionManager) obj);
            default:
                return ro_2.a((UserManager) obj);
        }
    }

    @Override
    public Object getMessage()
    {
        return "Not all colors were parsed, check if the colors are specified correctly";
    }

    @Override
    public void invoke(Object obj)
    {
        // Selector 5 casts to AnalyticsCallback, any other to StatsListener; the discarded
        // getClass only makes a null or mistyped argument throw.
        switch (this.b) {
            case 5:
                ((analytics.AnalyticsCallback) obj).getClass();
                return;
            default:
                ((stats.StatsListener) obj).getClass();
                return;
        }
    }

    public c(int i, analytics.AnalyticsCallback.EventTime eventTime, boolean value)
    {
        // Fixes the selector to 5, invoke's analytics branch.
        this.b = 5;
    }

    @Override
    public ou a(Bundle bundle)
    {
        // Only selector 17 takes the first parser; every other selector uses the second.
        switch (this.b) {
            case 17:
                return o05.b(bundle);
            default:
                return uz3.b(bundle);
        }
    }

    public c(stats.StatsListener.EventTime eventTime, int i)
    {
        // Fixes the selector to 8, which invoke routes to its default branch.
        this.b = 8;
    }

    @Override
    public boolean a(Object obj)
    {
        // Cases 15 and 16 expect a Double and the rest a Long; the boxed type must match the case
        // or the cast throws.
        switch (this.b) {
            case 9:
                return a01.c((Long) obj);
            case 11:
                return dl1.e(((Long) obj).longValue());
            case 13:
                return ga1.a(((Long) obj).longValue());
            case 14:
                return hj1.b(((Long) obj).longValue());
            case 15:
                return jv0.a((Double) obj);
            case 16:
                return nf1.c((Double) obj);
            case 18:
                return py0.a(((Long) obj).longValue());
            case 19:
                return tf1.c(((Long) obj).longValue());
            default:
                return xj1.a(((Long) obj).longValue());
        }
    }

    @Override
    public boolean a(List list)
    {
        return en1.a(list);
    }

    public static void a(Dispatcher dispatcher, Message message, int value)
    {
        // The third argument passed to post is always 0; only the message and value come from the
        // caller.
        dispatcher.post(message, value, 0);
    }
}
