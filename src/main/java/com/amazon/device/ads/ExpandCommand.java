/*
 * Command named "expand" that parses its JSON container with ExpandPayloadParser and passes the
 * result to the activity handler's dispatch.
 */
package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpandCommand extends AdCommand {
    public static final int expandTypeId = 0;

    @Override
    public String getName() {
        return "expand";
    }

    @Override
    public void execute(JSONObject container, final ActivityLifecycleHandler activityHandler) throws JSONException {
        // parse the event specific payload and dispatch it
        activityHandler.dispatch(ExpandPayloadParser.parse(container));
    }
}
