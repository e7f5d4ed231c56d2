/*
 * Dialog button listener that passes the dialog and the pressed button's which value straight to
 * sf0.b.
 */
package adapters;

import android.content.DialogInterface;

import yads.sf0;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        sf0.b(dialog, which);
    }
}
