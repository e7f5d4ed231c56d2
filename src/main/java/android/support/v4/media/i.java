/*
 * Combines small callback implementations chosen by the int field b_4, which only invoke and
 * a(Object) consult. Static helpers OR bit flags, read a stored length from metadata, test a
 * three-bit kind, join strings and run a two-step composer update. fromBundle rebuilds a z7.b from
 * integer and byte-array entries, and getGainFactorAt supplies a cosine fade-out.
 */
package android.support.v4.media;

import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.media3.common.audio.DefaultGainProvider;

import bi.w_2;

import ei.n_2;

import ii.j_2;
import ii.u_2;

import io.appmetrica.analytics.impl.No;
import io.appmetrica.analytics.impl.Qo;

import java.nio.ByteBuffer;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import x7.l_2;

import y7.o_2;

import yads.dl1;
import yads.nu;
import yads.o01;
import yads.ou;
import yads.pv4;
import yads.r11;
import yads.t40;
import yads.th4;
import yads.uh4;
import yads.z95;

public final class i implements DefaultGainProvider.FadeProvider, o_2.a_2, n_2.a_2, Qo,
        com.google.android.exoplayer2.drm.d.b, z95, nu, t40, qm.b, h6.f.a_2 {
    // Selects which behaviour the shared interface methods use.
    public final int b_4;

    public i(int type) {
        b_4 = type;
    }

    /**
     * The 0x80 bit is always set, so (1, 2, 4, 8) gives 143.
     */
    public static int c(int first, int second, int third, int fourth) {
        return first | second | third | 0x80 | fourth;
    }

    /**
     * The stored bytes are read as a big-endian long, ByteBuffer's default order; fewer than eight
     * bytes throw BufferUnderflowException, and a missing entry gives -1.
     */
    public static long d(l_2 metadata) {
        byte[] value = ((x7.n_2) metadata).b.get("exo_len");
        if (value != null) {
            return ByteBuffer.wrap(value).getLong();
        }
        return -1L;
    }

    /**
     * Only the low three bits count: flags 12 has kind 4 and passes, while kind 3 passes only when
     * acceptThree is true.
     */
    public static boolean e(int flags, boolean acceptThree) {
        int kind = flags & 7;
        return kind == 4 || acceptThree && kind == 3;
    }

    public static String f(String text, char suffix) {
        return new StringBuilder(text).append(suffix).toString();
    }

    public static String g(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * The remembered value is updated before the block is applied with value.
     */
    public static void h(int rememberedValue, Composer composer, int value, Function2 block) {
        composer.updateRememberedValue(rememberedValue);
        composer.apply(value, block);
    }

    @Override
    public JSONObject a(JSONObject first, JSONObject second) {
        return No.a(first, second);
    }

    public void b(Object value) {
        uh4.a((th4) value);
    }

    /**
     * Missing integer keys default to -1 rather than 0, and a missing byte array arrives as null.
     */
    @Override
    public h6.f fromBundle(Bundle bundle) {
        return new z7.b(bundle.getInt(z7.b.g_3, -1), bundle.getInt(z7.b.h, -1), bundle.getInt(z7.b.i, -1),
                bundle.getByteArray(z7.b.j));
    }

    @Override
    public Object get_2() {
        return "ColorSource don't found. Set one of: color, gradient, context_color, context_gradient";
    }

    /**
     * Traces a quarter cosine period: position 0 gives 1, the midpoint gives about 0.707, and
     * position equal to duration gives nearly 0.
     */
    @Override
    public float getGainFactorAt(long position, long duration) {
        return (float) Math.cos(position * 1.5707963267948966 / duration);
    }

    /**
     * Any selector other than 4 treats the listener as a w_2.c and reports a j_2 built around a
     * release-timeout u_2.
     */
    @Override
    public void invoke(Object listener) {
        switch (b_4) {
            case 4:
                ((i6.b) listener).getClass();
                return;
            default:
                w_2.c callback = (w_2.c) listener;
                u_2 timeout = new u_2("Player release timed out.");
                callback.b(new j_2(2, timeout, 1003));
                return;
        }
    }

    @Override
    public void release() {}

    public i(i6.b.a_2 eventTime, l6.d counters) {
        b_4 = 4;
    }

    @Override
    public ou a(Bundle bundle) {
        return pv4.b(bundle);
    }

    @Override
    public boolean a(Object value) {
        switch (b_4) {
            case 9:
                return dl1.a(((Long) value).longValue());
            case 10:
                return o01.a(((Double) value).doubleValue());
            default:
                return r11.b((Long) value);
        }
    }
}
