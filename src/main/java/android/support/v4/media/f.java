/*
 * Gathers many unrelated callback implementations into one class. The int given at construction
 * decides which branch a(Object) and invoke take, while every other interface method behaves the
 * same for all instances. Static helpers join values into strings, write protobuf string elements,
 * convert durations to milliseconds and build single-entry maps. fromBundle rebuilds a p0 key by
 * key from a Bundle, and a(JsonReader) parses one JSON object into an n0, throwing when required
 * properties are absent. The remaining members supply a linear fade-in gain, an identity text
 * transformation, a reflective extractor-constructor lookup and a fixed message.
 */
package android.support.v4.media;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import androidx.arch.core.util.Function;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.media3.common.audio.DefaultGainProvider;

import cj.j_2;

import com.applovin.impl.h5_2;
import com.applovin.impl.x4_2;
import com.explorestack.protobuf.l0_2;
import com.explorestack.protobuf.t0_2;
import com.facebook.internal.k_2;

import ei.n_2;

import h6.g1;
import h6.p0;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pa.e1_2;
import pa.n0;

import ri.q_2;

import y7.o_2;

import yads.c03;
import yads.eg1;
import yads.fb1;
import yads.ig1;
import yads.z95;
import yads.zx0;

public final class f implements VisualTransformation, DefaultGainProvider.FadeProvider, j_2.a_2.a_3, Function, k_2.a_2,
        h6.f.a_2, o_2.a_2, n_2.a_2, c03, z95, qa.a_2.a_3, qm.b, q_2 {
    // Selects which behaviour the shared interface methods use.
    public final int b_4;

    /**
     * The value is stored as given; a(Object) tests 16 and 17 and invoke tests 13, and any other
     * value goes to their default branches.
     */
    public f(int type) {
        b_4 = type;
    }

    /**
     * Writes the raw element at index as a string field under fieldNumber, then returns size plus
     * extra, which the write does not change (size 10, extra 3 gives 13); an IOException from the
     * writer propagates before anything is returned.
     */
    public static int b(t0_2 list, int index, com.explorestack.protobuf.o_2 output, int fieldNumber, int size, int extra)
            throws IOException {
        l0_2.writeString(output, fieldNumber, list.getRaw(index));
        return size + extra;
    }

    /**
     * The packed colour long is boxed into a Color before being remembered, and the call then
     * closes a replaceable group, so the caller must already have opened one on the same composer.
     */
    public static State c(long value, Composer composer, int changed) {
        State state = SnapshotStateKt.rememberUpdatedState(Color.box_impl(value), composer, changed);
        composer.endReplaceableGroup();
        return state;
    }

    /**
     * The duration goes through TimeUnit.toMillis, so 2 SECONDS becomes 2000L, and it is boxed
     * before being passed with the key; toMillis saturates at Long.MAX_VALUE instead of
     * overflowing.
     */
    public static x4_2 d(String key, long duration, TimeUnit unit) {
        return x4_2.a(key, Long.valueOf(unit.toMillis(duration)));
    }

    /**
     * Joins the five parts in argument order, e.g. ("a", 1, "-", 2, "b") gives "a1-2b".
     */
    public static String f(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString();
    }

    /**
     * Appends to the caller's builder, so the returned string includes whatever the builder
     * already held and the builder stays changed, e.g. "n=" with 5 and ";" gives "n=5;".
     */
    public static String g(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String h(StringBuilder builder, String text, int value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    /**
     * The append order differs from the parameter order: value comes first and last comes at the
     * end, so (7, "x", ":", 3L) yields "x3:7". The builder is returned rather than a string so
     * callers can keep appending.
     */
    public static StringBuilder i(int last, String prefix, String middle, long value) {
        return new StringBuilder(prefix).append(value).append(middle).append(last);
    }

    public static HashMap j(Class type, cb.a_2 value) {
        HashMap map = new HashMap<>();
        map.put(type, value);
        return map;
    }

    /**
     * Selector 16 passes the value as a boxed Double and 17 unboxes it to a double; any other
     * selector casts it to Long. A value of the wrong runtime type throws ClassCastException, and
     * null throws NullPointerException on the unboxing in case 17.
     */
    @Override
    public boolean a(Object value) {
        switch (b_4) {
            case 16:
                return fb1.c((Double) value);
            case 17:
                return ig1.a(((Double) value).doubleValue());
            default:
                return zx0.a((Long) value);
        }
    }

    @Override
    public Object apply(Object value) {
        return com.applovin.impl.sdk.ad.b.D((h5_2) value);
    }

    /**
     * Nothing happens when enabled is false or when e5.a_2.b reports true for the class. Otherwise
     * a() runs on the shared instance, and the static flag b is set only if collection c is
     * non-empty afterwards. Any Throwable, errors included, is passed to e5.a_2.a instead of
     * propagating.
     */
    @Override
    public void e(boolean enabled) {
        if (enabled) {
            t4.e_2 tracker = t4.e_2.a;
            if (!e5.a_2.b(t4.e_2.class)) {
                try {
                    t4.e_2.a.a();
                    if (!t4.e_2.c.isEmpty()) {
                        t4.e_2.b = true;
                        return;
                    }
                } catch (Throwable throwable) {
                    e5.a_2.a(t4.e_2.class, throwable);
                }
            }
        }
    }

    /**
     * The text is returned unchanged with the identity offset mapping, so every cursor offset maps
     * to itself; the companion read has no effect on the result.
     */
    @Override
    public TransformedText filter(AnnotatedString text) {
        VisualTransformation.Companion companion = VisualTransformation.Companion.a;
        return new TransformedText(text, OffsetMapping.Companion_2.getIdentity());
    }

    // Optional fields are only read when their key is present in the bundle.
    @Override
    public h6.f fromBundle(Bundle bundle) {
        // getCharSequence yields null for a missing key, so absent text fields stay null in the
        // builder without any containsKey check.
        p0.a_2 builder = new p0.a_2();
        builder.a = bundle.getCharSequence(p0.K);
        builder.b = bundle.getCharSequence(p0.L);
        builder.c = bundle.getCharSequence(p0.M);
        builder.d = bundle.getCharSequence(p0.N);
        builder.e = bundle.getCharSequence(p0.O);
        builder.f = bundle.getCharSequence(p0.P);
        builder.g = bundle.getCharSequence(p0.Q);
        byte[] byteArray = bundle.getByteArray(p0.T);
        String keyK = p0.m0;
        // containsKey separates an absent entry (null) from a stored 0, because getInt alone would
        // return 0 in both cases.
        Integer number = bundle.containsKey(keyK) ? Integer.valueOf(bundle.getInt(keyK)) : null;
        // The byte array is cloned, so later changes to the bundle's array do not reach the
        // builder; a missing array stays null.
        builder.j = byteArray != null ? (byte[]) byteArray.clone() : null;
        builder.k = number;
        builder.l = (Uri) bundle.getParcelable(p0.U);
        builder.x = bundle.getCharSequence(p0.f0);
        builder.y = bundle.getCharSequence(p0.g0);
        builder.z = bundle.getCharSequence(p0.h0_2);
        builder.C = bundle.getCharSequence(p0.k0);
        builder.D = bundle.getCharSequence(p0.l0);
        builder.E = bundle.getCharSequence(p0.n0);
        builder.G = bundle.getBundle(p0.q0);
        String keyH = p0.R;
        // A nested rating bundle is decoded through g1.c only when its key is present and the
        // stored bundle is non-null; otherwise builder.h is left untouched.
        if (bundle.containsKey(keyH)) {
            Bundle ratingBundle = bundle.getBundle(keyH);
            if (ratingBundle != null) {
                builder.h = (g1) g1.c.fromBundle(ratingBundle);
            }
        }
        String keyI = p0.S;
        if (bundle.containsKey(keyI)) {
            Bundle ratingBundle = bundle.getBundle(keyI);
            if (ratingBundle != null) {
                builder.i = (g1) g1.c.fromBundle(ratingBundle);
            }
        }
        // Each primitive field from here on is read only when present, so an absent key keeps the
        // builder's default instead of the 0 or false that getInt and getBoolean return for
        // missing keys.
        String keyM = p0.V;
        if (bundle.containsKey(keyM)) {
            builder.m = bundle.getInt(keyM);
        }
        String keyN = p0.W;
        if (bundle.containsKey(keyN)) {
            builder.n = bundle.getInt(keyN);
        }
        String keyO = p0.X;
        if (bundle.containsKey(keyO)) {
            builder.o = bundle.getInt(keyO);
        }
        String keyP = p0.p0;
        if (bundle.containsKey(keyP)) {
            builder.p = bundle.getBoolean(keyP);
        }
        String keyQ = p0.Y;
        if (bundle.containsKey(keyQ)) {
            builder.q = bundle.getBoolean(keyQ);
        }
        String keyR = p0.Z;
        if (bundle.containsKey(keyR)) {
            builder.r = bundle.getInt(keyR);
        }
        String keyS = p0.a0;
        if (bundle.containsKey(keyS)) {
            builder.s = bundle.getInt(keyS);
        }
        String keyT = p0.b0;
        if (bundle.containsKey(keyT)) {
            builder.t = bundle.getInt(keyT);
        }
        String keyU = p0.c0;
        if (bundle.containsKey(keyU)) {
            builder.u = bundle.getInt(keyU);
        }
        String keyV = p0.d0;
        if (bundle.containsKey(keyV)) {
            builder.v = bundle.getInt(keyV);
        }
        String keyW = p0.e0;
        if (bundle.containsKey(keyW)) {
            builder.w = bundle.getInt(keyW);
        }
        String keyA = p0.i0;
        if (bundle.containsKey(keyA)) {
            builder.A = bundle.getInt(keyA);
        }
        String keyB = p0.j0;
        if (bundle.containsKey(keyB)) {
            builder.B = bundle.getInt(keyB);
        }
        String keyF = p0.o0;
        if (bundle.containsKey(keyF)) {
            builder.F = bundle.getInt(keyF);
        }
        return new p0(builder);
    }

    @Override
    public Object get_2() {
        return "ColorSource don't found. Can't create context gradient";
    }

    /**
     * Calls the static isAvailable method reflectively with a null receiver. Boolean.TRUE.equals
     * treats a null or non-Boolean result as unavailable, and in that case null is returned.
     * Otherwise the extractor constructor taking one int is returned. A missing class or method
     * throws, and asSubclass throws ClassCastException if the class does not extend cj.n_2.
     */
    @Override
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        if (Boolean.TRUE.equals(Class.forName("io.bidmachine.media3.decoder.flac.FlacLibrary").getMethod("isAvailable")
                .invoke(null))) {
            return Class.forName("io.bidmachine.media3.decoder.flac.FlacExtractor").asSubclass(cj.n_2.class)
                    .getConstructor(int.class);
        }
        return null;
    }

    /**
     * Gives a linear fade-in: position 250 of duration 1000 yields 0.25. A zero duration makes
     * this float division return NaN or infinity rather than throw.
     */
    @Override
    public float getGainFactorAt(long position, long duration) {
        return (float) position / duration;
    }

    /**
     * Each branch only casts the listener and calls getClass, so a listener of the wrong type
     * throws ClassCastException and null throws NullPointerException; nothing else happens.
     */
    @Override
    public void invoke(Object listener) {
        switch (b_4) {
            case 13:
                ((i6.b) listener).getClass();
                return;
            default:
                ((ji.b) listener).getClass();
                return;
        }
    }

    /**
     * Fixes the selector to 13, the case in which invoke expects an i6.b listener.
     */
    public f(i6.b.a_2 eventTime, Exception error) {
        b_4 = 13;
    }

    @Override
    public boolean a(List list) {
        return eg1.a(list);
    }

    /**
     * Fixes the selector to 14, which invoke's default branch treats as a ji.b listener and
     * a(Object) treats as a Long.
     */
    public f(ji.b.a_2 eventTime, io.bidmachine.media3.common.a_2 format, ii.e_2 evaluation) {
        b_4 = 14;
    }

    /**
     * Reads exactly one JSON object; unknown keys are skipped, and a repeated key keeps its last
     * value. baseAddress, size and name are required, while uuid may be absent and is then passed
     * as null. For input {"name":"lib","size":4096}, only the baseAddress check fails, giving
     * "Missing required properties: baseAddress".
     */
    @Override
    public Object a(JsonReader reader) throws IOException {
        reader.beginObject();
        Long baseAddress = null;
        Long size = null;
        String name = null;
        String uuid = null;
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            switch (fieldName) {
                case "name":
                    name = reader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case "size":
                    size = reader.nextLong();
                    break;
                case "uuid":
                    // Flag 2 is Base64.NO_WRAP; the decoded bytes are turned into a String using
                    // the charset held in e1_2.a.
                    byte[] decoded = Base64.decode(reader.nextString(), 2);
                    uuid = new String(decoded, e1_2.a);
                    break;
                case "baseAddress":
                    baseAddress = reader.nextLong();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Each missing property adds a space-prefixed label in the order baseAddress, size, name,
        // so a message names every absent field at once.
        String missing;
        if (baseAddress == null) {
            missing = " baseAddress";
        } else {
            missing = "";
        }
        if (size == null) {
            missing = missing.concat(" size");
        }
        if (name == null) {
            missing = android.support.v4.media.session.i.d(missing, " name");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new n0(baseAddress, size, name, uuid);
    }
}
