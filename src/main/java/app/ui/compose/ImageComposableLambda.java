/*
 * Captures the arguments of Composables.image so that the call can be replayed with a new
 * Composer. Each replay passes the same scheduler state, modifier, change callback, alignment,
 * scale and layout flags. Two changed-bit words are kept because the call carries one more
 * parameter than a single word can describe.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ImageComposableLambda implements Function2 {
    public final StrategyScheduler state;
    public final Modifier modifier;
    public final Function1 onChange;
    public final Alignment alignment;
    public final ContentScale contentScale;
    /**
     * Forwarded to Composables.image untouched, unlike the two changed words.
     */
    public final int layoutFlags;
    /**
     * First changed-bit word; on replay the force bit is ORed in before normalising.
     */
    public final int changedFlags;
    /**
     * Second changed-bit word, normalised on replay without the force bit, since one forced word
     * is enough to force the call.
     */
    public final int changedFlags2;

    public ImageComposableLambda(StrategyScheduler state, Modifier modifier, Function1 onChange, Alignment alignment, ContentScale contentScale, int layoutFlags, int changedFlags, int changedFlags2) {
        this.state = state;
        this.modifier = modifier;
        this.onChange = onChange;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.layoutFlags = layoutFlags;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // With bit 1 set, the replayed image call re-runs instead of skipping; the second word
        // only passes through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        StrategyScheduler state = this.state;
        ContentScale contentScale = this.contentScale;
        int layoutFlags = this.layoutFlags;
        Composables.image(state, this.modifier, this.onChange, this.alignment, contentScale, layoutFlags, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
