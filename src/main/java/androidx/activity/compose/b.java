/*
 * Implements many single-method interfaces without a target object. Most methods run one fixed
 * call, and the shared `a(Object)` and `invoke(Object)` switch on `kind`. The event constructors
 * each fix `kind` to one value so that `invoke` takes the matching branch. Static string, hash and
 * Compose helpers sit alongside these methods and use no instance state.
 */
package androidx.activity.compose;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;

import androidx.arch.core.util.Function;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.unit.Dp;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import com.applovin.impl.h5_2;
import com.applovin.impl.sdk.l_2;
import com.facebook.internal.b0;
import com.facebook.internal.k_2;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import ei.e0_2;
import ei.n_2;

import h6.f;
import h6.g1;
import h6.l0_2;

import ha.d;
import ha.u_2;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;

import java.util.List;

import jp.j0;

import v4.c;

import y7.o_2;

import yads.c03;
import yads.k51;
import yads.mx0;
import yads.rz0;
import yads.z95;

public final class b implements Id3Decoder.FramePredicate, Function, l_2.d, k_2.a_2, d, f.a_2, o_2.a_2, Executable, n_2.a_2, c03, z95 {
    // Selects which behaviour the shared interface methods run.
    public final int kind;

    public b(int i) {
        this.kind = i;
    }

    /**
     * The arguments are not stored; only `kind` 13 is recorded.
     */
    public b(i6.b.a_2 event, Exception e) {
        this.kind = 13;
    }

    public b(ji.b.a_2 event, int i) {
        this.kind = 15;
    }

    public b(ji.b.a_2 event, int i, int i2) {
        this.kind = 16;
    }

    @Override
    public String a(ContentResolver contentResolver, String str) {
        // Returns null when no global setting has that name.
        return Settings.Global.getString(contentResolver, str);
    }

    @Override
    public Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b.N((h5_2) obj);
    }

    @Override
    public Object c(u_2 container) {
        return FirebaseMessagingRegistrar.a(container);
    }

    @Override
    public void e(boolean z) {
        // With false nothing runs; with true, `b0.L` runs only when `e5.a_2.b` returns false, and
        // any Throwable is handed to `e5.a_2.a` instead of being thrown.
        if (z) {
            v4.d instance = v4.d.a;
            if (!e5.a_2.b(v4.d.class)) {
                try {
                    b0.L(new c());
                } catch (Throwable th) {
                    e5.a_2.a(v4.d.class, th);
                }
            }
        }
    }

    @Override
    public void execute(Object obj) {
        ((AdProcessCallback) obj).processFillAd();
    }

    public static String appendDifference(StringBuilder sb, int i, int i2) {
        // Returns the whole builder content: appendDifference(sb holding "x=", 7, 3) gives "x=4".
        sb.append(i - i2);
        return sb.toString();
    }

    public static String appendInterned(StringBuilder sb, String str) {
        // Throws a NullPointerException for a null `str`, because `intern` is called on it.
        sb.append(str.intern());
        return sb.toString();
    }

    @Override
    public f fromBundle(Bundle bundle) {
        // A missing key reads as -1, so only a stored 0 passes a true value to `y7.a_2.b`.
        y7.a_2.b(bundle.getInt(g1.b, -1) == 0);
        // The flag under `f` chooses the one-argument constructor; if it is missing or false, the
        // no-argument one is used.
        if (bundle.getBoolean(l0_2.f, false)) {
            return new l0_2(bundle.getBoolean(l0_2.g, false));
        }
        return new l0_2();
    }

    @Override
    public boolean a(Object obj) {
        Long l = (Long) obj;
        // Unboxing throws for a null value; kind 18 uses `mx0.a` and every other kind uses
        // `rz0.b`.
        switch (this.kind) {
            case 18:
                return mx0.a(l.longValue());
            default:
                return rz0.b(l.longValue());
        }
    }

    @Override
    public boolean a(List list) {
        return k51.a(list);
    }

    // Accepts COMM and MLLT frames; for major version 2 the three-character ids COM and MLL match too.
    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        return (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2)) || (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2));
    }

    public static StringBuilder buildWithInt(int i, String str, String str2, String str3, String str4) {
        // Returns the builder, not a String: buildWithInt(5, "a", "b", "c", "d") holds "abc5d".
        return new StringBuilder(str).append(str2).append(str3).append(i).append(str4);
    }

    public static String concat(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    public static int combineDpHash(float f, int i, int i2) {
        // With a Dp hash of 10, i = 1 and i2 = 31 the result is (10 + 1) * 31 = 341; int overflow
        // wraps silently.
        return (Dp.hashCode_impl(f) + i) * i2;
    }

    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(j0 scope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(scope);
        // The canceller is stored in the composer's remembered slot before the same instance is
        // returned.
        composer.updateRememberedValue(canceller);
        return canceller;
    }

    @Override
    public void invoke(Object obj) {
        // Each branch only checks that `obj` is non-null through getClass; a wrong type still
        // throws a ClassCastException.
        switch (this.kind) {
            case 13:
                ((i6.b) obj).getClass();
                return;
            case 15:
                ((ji.b) obj).getClass();
                return;
            default:
                ((ji.b) obj).getClass();
                return;
        }
    }

    public static void applyEach(int i, int i2, int i3, int i4, int i5) {
        // Calls `e0_2.H` once for each argument, in argument order.
        e0_2.H(i);
        e0_2.H(i2);
        e0_2.H(i3);
        e0_2.H(i4);
        e0_2.H(i5);
    }
}
