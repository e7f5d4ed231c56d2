/*
 * Contract for attaching to a CommandHost and binding AdViewParams elements through it.
 */
package app.command;

import ads.model.AdViewParams;

public interface ViewBinder {
    void attach(CommandHost controller);
    void bind(CommandHost controller, AdViewParams element);
}
