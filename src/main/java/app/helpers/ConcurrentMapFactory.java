/*
 * Supplies a new ConcurrentHashMap from b, shortens long stack traces in a, and has a static lerp
 * that passes its arguments on as b, a, t, a.
 */
package app.helpers;

import j$.util.concurrent.ConcurrentHashMap;

public final class ConcurrentMapFactory implements qc.n_2, va.a_2 {

    // Traces longer than 1024 frames keep only their first and last 512 frames.
    @Override
    public StackTraceElement[] a(StackTraceElement[] stackTrace) {
        var maxDepth = 1024;
        if (stackTrace.length <= maxDepth) {
            return stackTrace;
        }
        var head = maxDepth/2;
        var result = new StackTraceElement[maxDepth];
        System.arraycopy(stackTrace, 0, result, 0, head);
        System.arraycopy(stackTrace,
          stackTrace.length - head, result, head, head);
        return result;
    }

    @Override
    public Object b() {
        return new ConcurrentHashMap<>();
    }

    public static final float lerp(float a, float b, float t) {
        return androidx.appcompat.graphics.drawable.a_2.b(b, a, t, a);
    }
}
