// Stand-in for FeedbackResponseListener of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.gear;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import lib.sdk.help.logic.TicketListener;
import lib.sdk.help.model.Ticket;

import org.json.JSONObject;

/**
 * Stands in for the FeedbackResponseListener of the help-desk library lib.sdk.help (a renamed
 * HelpStack that no registry serves): reads the feedback server's answer, {"code": 0, "data":
 * {"id", "text", "reply"}} for the ticket it made, and hands the ticket on; any other code goes
 * to the error listener with the server's "msg".
 */
public class FeedbackResponseListener implements Response.Listener<JSONObject> {
    private final FeedbackGear gear;
    private final TicketListener ticketListener;
    private final Response.ErrorListener errorListener;

    public FeedbackResponseListener(FeedbackGear gear, TicketListener ticketListener, Response.ErrorListener errorListener) {
        this.gear = gear;
        this.ticketListener = ticketListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (response.optInt("code", -1) != 0 || data == null) {
            errorListener.onErrorResponse(new VolleyError(response.optString("msg", response.toString())));
            return;
        }
        ticketListener.onTicket(new Ticket(data.optString("id"), gear.uid, data.optString("text", null), data.optString("reply", null)));
    }
}
