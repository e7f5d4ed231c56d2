/*
 * Static setters that each take a d24 target plus one or more values. Every body is empty, so no
 * method reads its arguments or changes the target. Calls can come in any order, repeat, or pass
 * null and zero values with no effect.
 */
package adapters;

import java.util.List;

import yads.c24;
import yads.d24;
import yads.e24;
import yads.e73;
import yads.i55;
import yads.ia0;
import yads.im0;
import yads.j73;
import yads.oi5;
import yads.v14;
import yads.xe3;
import yads.z14;

public final class StateSetters {
    public static void setRetryCount(d24 target, int count) {
    }

    /**
     * Does not call setVisible or setMode, although its parameters overlap with both.
     */
    public static void setVisibleWithFlag(d24 target, int value, boolean flag) {
    }

    public static void setListener(d24 target, c24 listener) {
    }

    public static void setRange(d24 target, e24 start, e24 end, int limit) {
    }

    public static void setFilter(d24 target, e73 filter, int mode) {
    }

    public static void setFormat(d24 target, i55 format) {
    }

    public static void setSource(d24 target, ia0 source) {
    }

    public static void setAnchor(d24 target, im0 anchor) {
    }

    public static void setOffset(d24 target, j73 offset) {
    }

    public static void setDecoration(d24 target, oi5 decoration) {
    }

    public static void setPadding(d24 target, v14 padding) {
    }

    public static void setLayout(d24 target, xe3 layout) {
    }

    public static void setMargin(d24 target, z14 margin) {
    }

    public static void setBorder(d24 target, v14 border) {
    }

    public static void setItems(d24 target, List items) {
    }

    public static void setPair(d24 target, int index, boolean flag) {
    }

    public static void setEnabled(d24 target, boolean enabled) {
    }

    public static void setActive(d24 target, boolean active) {
    }

    public static void setMode(d24 target, boolean flag, int mode) {
    }

    public static void setWidth(d24 target, int width) {
    }

    public static void setHeight(d24 target, int height) {
    }

    /**
     * Resets nothing, since the class holds no state and never touches the target.
     */
    public static void reset(d24 target) {
    }

    public static void setVisible(d24 target, boolean visible) {
    }

    /**
     * Does not call setWidth or setHeight, so changes to those methods do not affect this one.
     */
    public static void setSize(d24 target, int width, int height) {
    }

    public static void setScaleFactor(d24 target, float factor) {
    }
}
