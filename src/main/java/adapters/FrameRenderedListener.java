/*
 * Receives MediaCodec frame-rendered callbacks and forwards the stored z53 listener, the codec,
 * the presentation time in microseconds and the nanoTime to the owner.
 */
package adapters;

import android.media.MediaCodec;

import yads.c53;
import yads.gy4;
import yads.lk_2;
import yads.z53;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {
    public final int kind;
    public final c53 owner;
    public final z53 listener;

    public FrameRenderedListener(c53 owner, z53 listener, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        // The owner is cast by kind: 0 expects a gy4 and any other kind an lk_2, so a mismatched
        // owner throws ClassCastException on the first callback.
        switch (kind) {
            case 0:
                ((gy4) owner).a(listener, codec, presentationTimeUs, nanoTime);
                return;
            default:
                ((lk_2) owner).a(listener, codec, presentationTimeUs, nanoTime);
                return;
        }
    }
}
