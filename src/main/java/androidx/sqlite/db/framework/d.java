/*
 * Dispatches on the index b_4 with no captured object. Branch 0 uses reflection to find a
 * beginTransaction method that takes an int, a transaction listener, another int and a
 * cancellation signal. It looks on the return type of the cached getThreadSession lookup, so it
 * yields a method only if that lookup succeeded.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.inmobi.media.n6_2;
import com.moloco.sdk.internal.services.t_2;
import com.moloco.sdk.publisher.Moloco;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

import yads.e44;

public final class d implements Function0 {
    public final int b_4;

    public d(int i) {
        this.b_4 = i;
    }

    @Override
    public final Object invoke() {
        Method method;
        Method beginTransactionMethod = null;
        switch (this.b_4) {
            case 0:
                // Looks up beginTransaction on the class returned by getThreadSession; null if unavailable.
                try {
                    Method threadSessionMethod = FrameworkSQLiteDatabase.Companion._access$getGetThreadSessionMethod(FrameworkSQLiteDatabase.Companion_2);
                    // A null here, meaning getThreadSession was not found, leaves
                    // beginTransactionMethod null without searching further.
                    if (threadSessionMethod != null) {
                        Class<?> returnType = threadSessionMethod.getReturnType();
                        if (returnType != null) {
                            // getDeclaredMethod needs this exact parameter list; any other
                            // signature throws NoSuchMethodException, which the catch turns into
                            // null.
                            beginTransactionMethod = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                    method = beginTransactionMethod;
                } catch (Throwable unused) {
                    method = null;
                }
                return method;
            case 1:
                return Moloco.a();
            case 2:
                return new t_2(com.moloco.sdk.internal.android_context.b.a(null));
            case 3:
                return n6_2.a();
            default:
                // Any index above 3 or below 0 reaches this default.
                return e44.a();
        }
    }
}
