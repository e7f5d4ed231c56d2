// Stand-in for Ticket of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Ticket of the help-desk library lib.sdk.help (a renamed HelpStack that no
 * registry serves): one feedback the player sent, with the support's reply once there is one.
 * Kept on the device by HelpManager.
 */
public class Ticket implements Serializable {
    public final String id;
    /** The player's user id when it was sent. */
    public final String uid;
    /** The text the player sent. */
    public final String subject;
    public final String reply;
    /** Whether the player has opened the reply. */
    public boolean read;

    public Ticket(String id, String uid, String subject, String reply) {
        this.id = id;
        this.uid = uid;
        this.subject = subject;
        this.reply = reply;
    }

    public boolean isUnread() {
        return reply != null && !read;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("uid", uid).put("subject", subject).put("reply", reply).put("read", read);
    }

    public static Ticket fromJson(JSONObject json) {
        Ticket ticket = new Ticket(json.optString("id"), json.optString("uid", null), json.optString("subject", null), json.optString("reply", null));
        ticket.read = json.optBoolean("read");
        return ticket;
    }
}
