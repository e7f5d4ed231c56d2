package ui.content;

import model.AdContext;

/** Supplies a display label for the given item. */
public interface LabelProvider {
    /**
     * Implementations derive the label from the given context.
     */
    String getLabel(AdContext ctx);
}
