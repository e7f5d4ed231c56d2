/*
 * Holds only the branch index b and no captured object. Branch 1 finds SQLiteDatabase's declared
 * getThreadSession method through reflection and returns it; the other branches return Unit, a
 * static call's result or a new object.
 */
package androidx.room;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.inmobi.media.v9_2;
import com.moloco.sdk.publisher.Moloco;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class t_2 implements Function0 {
    public final int b;

    public t_2(int i) {
        this.b = i;
    }

    @Override
    public final Object invoke() {
        Method method;
        switch (this.b) {
            case 0:
                TriggerBasedInvalidationTracker.Companion companion = TriggerBasedInvalidationTracker.Companion_2;
                return Unit.a;
            case 1:
                FrameworkSQLiteDatabase.Companion frameworkCompanion = FrameworkSQLiteDatabase.Companion_2;
                // Hidden API; resolves to null when it is not available.
                try {
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    // Needed before a non-public method can be invoked. Any Throwable from the
                    // lookup or from this call, such as NoSuchMethodException or a security error,
                    // makes the branch return null.
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable unused) {
                    method = null;
                }
                return method;
            case 2:
                return Moloco.d();
            case 3:
                return new com.moloco.sdk.internal.services.proto.b();
            default:
                return v9_2.b();
        }
    }
}
