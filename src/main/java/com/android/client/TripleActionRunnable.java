/*
 * Stores four arguments and, when run, routes them by opcode either to updateArchive on the
 * CoreSdk singleton or to AndroidSdk.doShowHelper. The constructor takes target only as a String,
 * so its later cast cannot fail, but extra is an Object whose required type depends on the opcode.
 */
package com.android.client;

import com.norvomex.core.CoreSdk;

import archive.ArchiveCallback;

public final class TripleActionRunnable implements Runnable {
    public final int opcode;
    public final String text;
    public final String label;
    public final Object target;
    public final Object extra;

    public TripleActionRunnable(String text, String label, String target, Object extra, int opcode) {
        this.opcode = opcode;
        this.text = text;
        this.label = label;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Opcode 0 needs extra to be an ArchiveCallback and opcode 1 needs a String, or the cast
        // throws ClassCastException; any other opcode does nothing.
        switch (this.opcode) {
            case 0:
                CoreSdk.getInstance().updateArchive(this.text, this.label, (String) this.target, (ArchiveCallback) this.extra);
                return;
            case 1:
                AndroidSdk.doShowHelper(this.text, this.label, (String) this.target, (String) this.extra);
                return;
            // Removed, AppLovin's merged lambda: any other opcode MaxFullscreenAdImpl.d.
        }
    }
}
