/*
 * Dispatches on the index b over the captured object c. One branch compiles the shared statement's
 * SQL, one builds a DAO for the generated work database, and one reads an optional creative type.
 * The rest forward c to static helpers or, in the default branch, call c's own b().
 */
package androidx.room;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;

import com.chartboost.sdk.impl.uc_2;
import com.inmobi.media.Ll;
import com.inmobi.media.ue;
import com.moloco.sdk.internal.publisher.c1_2;

import kotlin.jvm.functions.Function0;

import yads.am2;
import yads.dx0;
import yads.hf4;
import yads.jl2;
import yads.kl2;
import yads.nl2;
import yads.po0;
import yads.tq5;
import yads.z2_2;

public final class p_2 implements Function0 {
    public final int b;
    public final Object c;

    public p_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                SharedSQLiteStatement sharedSQLiteStatement = (SharedSQLiteStatement) this.c;
                // Each invoke compiles a new statement from the SQL returned by a(); nothing in
                // this branch caches it.
                return sharedSQLiteStatement.a.compileStatement(sharedSQLiteStatement.a());
            case 1:
                return new WorkSpecDao_Impl((WorkDatabase_Impl) this.c);
            case 2:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.p_2 creative = ((c1_2) this.c).i.a;
                // Returns null rather than throwing when no creative is present.
                if (creative != null) {
                    return creative.getCreativeType();
                }
                return null;
            case 3:
                return Ll.b((Ll) this.c);
            case 4:
                return ue.b((ue) this.c);
            case 5:
                return am2.A((am2) this.c);
            case 6:
                return dx0.a((dx0) this.c);
            case 7:
                return hf4.a((z2_2) this.c);
            case 8:
                return jl2.c((jl2) this.c);
            case 9:
                return kl2.e((kl2) this.c);
            case 10:
                return nl2.g((nl2) this.c);
            case 11:
                return po0.m((po0) this.c);
            case 12:
                return tq5.b((tq5) this.c);
            default:
                // Any index above 12 or below 0 lands here, so c must then be a uc_2.
                return ((uc_2) this.c).b();
        }
    }
}
