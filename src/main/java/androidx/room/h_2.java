package androidx.room;

import bq.c2_2;

import com.inmobi.media.Ll;
import com.inmobi.media.Sn;

import kotlin.jvm.functions.Function0;

import yads.am2;
import yads.fm2;
import yads.jl2;
import yads.k50;
import yads.pl2;
import yads.po0;
import yads.qq5;
import yads.rl2;
import yads.tl2;
import yads.ul2;

public final class h_2 implements Function0 {
    public final int b;
    public final Object c;

    public h_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                InvalidationTracker tracker = (InvalidationTracker) this.c;
                // Outside compatibility mode this is always true and isOpenInternal is never
                // called; inside it, the result follows isOpenInternal.
                return !tracker.a.inCompatibilityMode$room_runtime_release() || tracker.a.isOpenInternal();
            case 1:
                return Ll.n((Ll) this.c);
            case 2:
                return Sn.b((Sn) this.c);
            case 3:
                return am2.h((am2) this.c);
            case 4:
                return fm2.b((fm2) this.c);
            case 5:
                return jl2.i((jl2) this.c);
            case 6:
                return k50.a((k50) this.c);
            case 7:
                return pl2.f((pl2) this.c);
            case 8:
                return po0.d0((po0) this.c);
            case 9:
                return qq5.a((qq5) this.c);
            case 10:
                return rl2.h((rl2) this.c);
            case 11:
                return tl2.d((tl2) this.c);
            case 12:
                return ul2.i((ul2) this.c);
            default:
                zp.f source = (zp.f) this.c;
                return c2_2.a(source, source.k);
        }
    }
}
