/*
 * Captures the arguments of Composables.content so that the call can be replayed later with a
 * fresh Composer. Invoking it passes the same modifier, content state, alignment and scale, and
 * returns Unit.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentComposableLambda implements Function2 {
    public final Modifier modifier;
    public final ContentState content;
    public final Alignment alignment;
    public final ContentScale contentScale;
    /**
     * Changed-bit word from the original call, reused on each replay.
     */
    public final int changedFlags;

    public ContentComposableLambda(Modifier modifier, ContentState content, Alignment alignment, ContentScale contentScale, int changedFlags) {
        this.modifier = modifier;
        this.content = content;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed but its value is ignored; only the composer is used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // ORing in bit 1 sets the force bit, so the replayed call re-executes its body instead of
        // skipping on unchanged inputs.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ContentState content = this.content;
        Alignment alignment = this.alignment;
        ContentScale contentScale = this.contentScale;
        Composables.content(this.modifier, content, alignment, contentScale, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
