/*
 * Gathers unrelated callback implementations into one class. The int field b decides the branches
 * taken by get_2, invoke and a(Object), while the other methods act the same for every instance.
 * It serves as an extractors factory whose no-argument form always yields one new MP4 extractor,
 * scores media codecs by name, and supplies a linear fade-out gain. Static helpers join strings,
 * size protobuf string elements, read the clock and copy maps into unmodifiable views.
 */
package android.support.v4.media;

import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import cj.j_2;

import com.applovin.impl.s3;
import com.applovin.impl.u3;
import com.explorestack.protobuf.l0_2;
import com.explorestack.protobuf.t0_2;

import ei.e0_2;
import ei.n_2;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ri.s_2;

import y7.o_2;
import y7.p_2;

import yads.d15;
import yads.fb1;
import yads.ig1;
import yads.k51;
import yads.n53;
import yads.nu;
import yads.ou;
import yads.uh1;
import yads.z95;

public final class g implements DefaultGainProvider.FadeProvider, ExtractorsFactory, j_2.a_2.a_3, s3.b,
        com.mbridge.msdk.tracker.f, o_2.a_2, qm.b, n_2.a_2, nu, z95, n53, qa.a_2.a_3, s_2.f {
    // Selects which behaviour the shared interface methods use.
    public final int b;

    /**
     * get_2 tests 11, invoke tests 10 and a(Object) tests 15, 16 and 17; any other value uses
     * their default branches.
     */
    public g(int type) {
        b = type;
    }

    /**
     * Adds the text length to both ints, e.g. ("abc" with 2 and 5) gives 10; an int overflow wraps
     * silently.
     */
    public static int b(int first, int second, String text) {
        return text.length() + first + second;
    }

    /**
     * Returns the encoded size of the raw element at index without a field tag, plus extra.
     */
    public static int c(t0_2 list, int index, int extra) {
        return l0_2.computeStringSizeNoTag(list.getRaw(index)) + extra;
    }

    public static long d() {
        return new Date().getTime();
    }

    public static String e(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String f(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String g(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The copy is taken before wrapping, so later changes to the argument do not show in the
     * result, and put or remove on the result throws UnsupportedOperationException.
     */
    public static Map h(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    /**
     * The tag comes last among the parameters but is passed to p_2.f first, with prefix and text
     * joined as the message.
     */
    public static void i(String prefix, String text, String tag) {
        p_2.f(tag, new StringBuilder(prefix).append(text).toString());
    }

    /**
     * Appends to the caller's builder and returns nothing, e.g. "t=", 5L and "ms" add "t=5ms".
     */
    public static void j(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    @Override
    public Object a_6(Object value) {
        return u3.b((Long) value);
    }

    /**
     * These factory methods hand this instance to the matching androidx.media3.extractor.c helper,
     * whose result is returned as is.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return androidx.media3.extractor.c.a(this, uri, map);
    }

    @Override
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecFlags) {
        return androidx.media3.extractor.c.b(this, codecFlags);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return androidx.media3.extractor.c.c(this, enabled);
    }

    /**
     * Selector 11 gives "Request start"; every other value gives the colour-source message.
     */
    @Override
    public Object get_2() {
        switch (b) {
            case 11:
                return "Request start";
            default:
                return "ColorSource don't found. Can't parse color";
        }
    }

    /**
     * Unlike the FLAC lookup, no availability check is made; a missing class or no-argument
     * constructor throws instead of returning null.
     */
    @Override
    public Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName("io.bidmachine.media3.decoder.midi.MidiExtractor").asSubclass(cj.n_2.class)
                .getConstructor();
    }

    /**
     * Gives a linear fade-out: position 250 of duration 1000 yields 0.75, and a zero duration
     * gives NaN or infinity.
     */
    @Override
    public float getGainFactorAt(long position, long duration) {
        return (float) (duration - position) / duration;
    }

    /**
     * Names starting with OMX.google or c2.android score 1. OMX.MTK.AUDIO.DECODER.RAW scores -1
     * only while e0_2.a is below 26, and every other name scores 0.
     */
    @Override
    public int getScore(Object codecInfo) {
        String name = ((ri.n_2) codecInfo).a;
        if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
            if (e0_2.a < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
                return -1;
            }
            return 0;
        }
        return 1;
    }

    @Override
    public void invoke(Object listener) {
        switch (b) {
            case 10:
                ((i6.b) listener).getClass();
                return;
            default:
                ((ji.b) listener).getClass();
                return;
        }
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return androidx.media3.extractor.c.d(this, factory);
    }

    public g(Object owner, int index, int type, long timestamp) {
        b = type;
    }

    @Override
    public ou a(Bundle bundle) {
        return d15.a(bundle);
    }

    /**
     * A new extractor is built on every call, so instances are never shared between calls.
     */
    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 16)};
    }

    @Override
    public boolean a(com.mbridge.msdk.tracker.e_2 event) {
        return com.mbridge.msdk.config.component.common.metrics.a_2.b(event);
    }

    /**
     * Selector 15 passes a boxed Double, 16 and the default case unbox a Long, and 17 unboxes a
     * Double; a wrong type throws ClassCastException, and null throws NullPointerException in the
     * unboxing cases.
     */
    @Override
    public boolean a(Object value) {
        switch (b) {
            case 15:
                return fb1.d((Double) value);
            case 16:
                return ig1.a(((Long) value).longValue());
            case 17:
                return k51.a(((Double) value).doubleValue());
            default:
                return uh1.a(((Long) value).longValue());
        }
    }

    @Override
    public Object a(JsonReader reader) {
        return qa.a_2.a(reader);
    }
}
