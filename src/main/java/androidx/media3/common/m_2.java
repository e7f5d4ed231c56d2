package androidx.media3.common;

import android.os.Bundle;
import android.util.Pair;

public final class m_2 implements functional.Mapper {
    public final int a;

    public m_2(int type) {
        this.a = type;
    }

    @Override
    public final Object apply(Object obj) {
        // Type 0 restores a StreamKey from a Bundle; any other type expects a Pair.
        switch (this.a) {
            case 0:
                return StreamKey.fromBundle((Bundle) obj);
            default:
                {
                    // The input must be a Pair; the result is always the lowest finite float.
                    Pair pair = (Pair) obj;
                    return -3.4028235E38F;
                }
        }
    }
}
