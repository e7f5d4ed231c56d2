/*
 * Handles the useCustomClose command. It reads the boolean "state" from the command JSON, and
 * getBoolean throws JSONException if that key is missing or not a boolean. It stores the value on
 * the handler, passes the command name to e(), and then notifies the close-button listener only
 * when one is set.
 */
package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

/** Executes the useCustomClose command. */
public final class UseCustomCloseCommand extends q1_2 {
    public static final int KIND;

    static {
        KIND = 0;
    }

    @Override
    public final String b() {
        return "useCustomClose";
    }

    @Override
    public final void a(JSONObject jsonObj, u_2 activityLifecycleHandler) throws JSONException {
        boolean useCustomClose = jsonObj.getBoolean("state");
        c1_2.a("Set useCustomClose to " + useCustomClose);
        activityLifecycleHandler.d = useCustomClose;
        activityLifecycleHandler.e("useCustomClose");
        DTBMRAIDCloseButtonListener listener = activityLifecycleHandler.i;
        if (listener != null) {
            listener.useCustomButtonUpdated();
        }
    }
}
