/*
 * Base type for named commands that act on a JSON payload, with one static map from command name
 * to class that registerCommand fills.
 */
package com.amazon.device.ads;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdCommand {
    // name->class
    public static final HashMap<String, Class> commandRegistry = new java.util.HashMap<String, Class>();

    public abstract String getName();

    public static void registerCommand(final Class command, final String name) {
        // A repeated name replaces the class registered earlier.
        commandRegistry.put(name, command);
    }

    /**
     * The default does nothing, so a subclass that does not override it ignores its payload.
     */
    public void execute(JSONObject container, final ActivityLifecycleHandler activityHandler) throws JSONException {
    }

}
