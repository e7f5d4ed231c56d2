/*
 * Acts as one callback object for several unrelated listener interfaces, where the integer kind
 * picked at construction decides what a(Object) does and also feeds invoke. It also offers static
 * helpers for joining strings, closing a path and logging. The other callbacks ignore the kind:
 * accept shuts down an executor, execute calls processDestroy, and the remaining a overloads and
 * a_6 hand their argument to a static helper. Instances hold nothing besides the kind, so one
 * instance can be reused freely.
 */
package android.support.v4.media.session;

import android.os.Bundle;
import android.util.Log;

import androidx.compose.runtime.snapshots.SnapshotStateMapKt;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.media3.common.util.Consumer;

import com.mbridge.msdk.config.component.log.LogCpt;

import ei.n_2;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import yads.bl1;
import yads.ck1;
import yads.e61;
import yads.fi1;
import yads.h53;
import yads.nu;
import yads.ou;
import yads.rh1;
import yads.u53;
import yads.w10;
import yads.z95;

public final class i implements Consumer, com.mbridge.msdk.tracker.f, Executable, n_2.a_2, z95, u53, nu, qm.b {
    // Selects which behaviour the shared callback methods perform.
    public final int b;

    /**
     * Kinds 13 to 19 pick a specific check in a(Object); any other value falls to that method's
     * default branch.
     */
    public i(int kind) {
        this.b = kind;
    }

    /**
     * Fixes the kind at 11; neither argument is stored, and a(Object) treats kind 11 like any kind
     * outside 13 to 19.
     */
    public i(ji.b.a_2 owner, Exception exception) {
        this.b = 11;
    }

    /**
     * Fixes the kind at 12; neither argument is stored.
     */
    public i(ji.b.a_2 owner, boolean flag) {
        this.b = 12;
    }

    /**
     * Joins prefix, the decimal value, middle and suffix; for 5, "id=", ", " and "ok" it gives
     * "id=5, ok".
     */
    public static String b(int value, String prefix, String middle, String suffix) {
        return prefix + value + middle + suffix;
    }

    /**
     * Appends to the caller's builder, so the builder keeps the added text and the result includes
     * anything it held before.
     */
    public static String c(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String d(String first, String second) {
        return first + second;
    }

    /**
     * The map is appended through its toString form, followed by the single suffix character, into
     * the caller's builder.
     */
    public static String e(StringBuilder builder, Map map, char suffix) {
        builder.append(map);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder f(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Draws two lines from the builder's current point, closes the subpath back to its start, then
     * returns every node the builder holds, including ones added before this call.
     */
    public static List g(PathBuilder pathBuilder, float x1, float y1, float x2, float y2) {
        pathBuilder.lineTo(x1, y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * If the unsupported call throws, no object is built or returned.
     */
    public static ko.h_2 h() {
        SnapshotStateMapKt.unsupported();
        return new ko.h_2(0);
    }

    /**
     * Logs at debug level with the value appended after the message, so "count=" and 3 give
     * "count=3".
     */
    public static void i(int value, String message, String tag) {
        Log.d(tag, message + value);
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        ((ExecutorService) obj).shutdown();
    }

    @Override
    public Object get_2() {
        return "ResourceSource don't found. Set one of: base64, url, payload";
    }

    @Override
    public void invoke(Object obj) {
        // Both branches only dereference the target, so a null argument throws
        // NullPointerException and a non-ji.b argument throws ClassCastException.
        int kind = this.b;
        ji.b target = (ji.b) obj;
        switch (kind) {
            case 11:
                target.getClass();
                return;
            default:
                target.getClass();
                return;
        }
    }

    @Override // io.bidmachine.Executable
    public void execute(Object obj) {
        ((AdProcessCallback) obj).processDestroy();
    }

    @Override
    public boolean a(com.mbridge.msdk.tracker.e_2 event) {
        return LogCpt.g(event);
    }

    @Override
    public ou a(Bundle bundle) {
        return w10.a(bundle);
    }

    @Override
    public boolean a(Object obj) {
        // Kinds 13 to 17 expect a Long and kinds 18 and 19 a Double; kind 13 passes the boxed Long
        // while 14 to 17 unbox it first. Every other kind reaches the default, which needs a
        // Double, so a Long there throws ClassCastException.
        switch (this.b) {
            case 13:
                return yads.a21.b((Long) obj);
            case 14:
                return bl1.a(((Long) obj).longValue());
            case 15:
                return ck1.b(((Long) obj).longValue());
            case 16:
                return e61.a(((Long) obj).longValue());
            case 17:
                return fi1.b(((Long) obj).longValue());
            case 18:
                return yads.i41.a(((Double) obj).doubleValue());
            case 19:
                return yads.r41.a(((Double) obj).doubleValue());
            default:
                return rh1.a(((Double) obj).doubleValue());
        }
    }

    @Override
    public int a_6(Object obj) {
        // Casts to h53 before delegating, so any other argument type throws ClassCastException.
        return yads.v53.a((h53) obj);
    }
}
