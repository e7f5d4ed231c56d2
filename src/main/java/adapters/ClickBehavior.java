/*
 * Click listener whose kind picks the action: kind 0 hands the clicked view to bz4.c, and any
 * other kind returns without doing anything.
 */
package adapters;

import android.view.View;

import yads.bz4;

public final class ClickBehavior implements View.OnClickListener {
    public final int kind;

    public ClickBehavior(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                bz4.c(view);
                return;
            default:
                return;
        }
    }

    private final void handleClick(View view) {
    }
}
