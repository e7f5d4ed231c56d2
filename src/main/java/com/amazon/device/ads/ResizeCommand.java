/*
 * Handles the "resize" ad command: its JSON arguments are parsed into an expand payload and passed
 * straight to the lifecycle handler's resize, and parse errors reach the caller as JSONException.
 */
package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResizeCommand extends AdCommand {

    public static final int ACTION_ID = 0;

    @Override
    public final String getName() {
        return "resize";
    }

    @Override
    public final void execute(JSONObject arguments,
            final ActivityLifecycleHandler lifecycleHandler) throws JSONException {

        lifecycleHandler.resize(ExpandPayloadParser.parse(arguments));
    }
}
