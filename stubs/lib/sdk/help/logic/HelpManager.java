// Stand-in for HelpManager of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.sdk.help.gear.FeedbackGear;
import lib.sdk.help.model.Ticket;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stands in for the HelpManager of the help-desk library lib.sdk.help (a renamed HelpStack that
 * no registry serves): the one help desk of the app. Holds the gear the app set, the request queue
 * the screens send through, the player's info sent along with feedback, and the player's tickets,
 * kept on the device (preferences "help_stack"), with a listener told the count of unread replies
 * whenever it may have changed.
 */
public class HelpManager {
    public interface UnreadListener {
        void onUnreadCount(int count);
    }

    private static HelpManager instance;

    public HelpGear gear;
    public final RequestQueue requestQueue;
    /** Player fields (user, server, role, the game's own) sent with each feedback. */
    public final Map<String, String> userInfo = new LinkedHashMap<>();
    public String language;

    private final SharedPreferences prefs;
    private final List<Ticket> tickets = new ArrayList<>();
    private UnreadListener unreadListener;

    private HelpManager(Context context) {
        // What Volley.newRequestQueue builds on current Android, without its pre-Gingerbread branch.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        prefs = context.getSharedPreferences("help_stack", Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(prefs.getString("tickets", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                tickets.add(Ticket.fromJson(saved.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized HelpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HelpManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The tickets of the current player, oldest first. */
    public List<Ticket> getTickets() {
        String uid = gear instanceof FeedbackGear ? ((FeedbackGear) gear).uid : null;
        List<Ticket> mine = new ArrayList<>();
        for (Ticket ticket : tickets) {
            if (uid == null ? ticket.uid == null : uid.equals(ticket.uid)) {
                mine.add(ticket);
            }
        }
        return mine;
    }

    public int getUnreadCount() {
        int count = 0;
        for (Ticket ticket : getTickets()) {
            if (ticket.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public void addTicket(Ticket ticket) {
        tickets.add(ticket);
        changed();
    }

    /** The player opened the ticket: its reply is read. */
    public void markRead(Ticket ticket) {
        for (Ticket kept : tickets) {
            if (kept.id.equals(ticket.id) && !kept.read) {
                kept.read = true;
                ticket.read = true;
                changed();
            }
        }
    }

    public void setUnreadListener(UnreadListener listener) {
        unreadListener = listener;
    }

    private void changed() {
        JSONArray saved = new JSONArray();
        try {
            for (Ticket ticket : tickets) {
                saved.put(ticket.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString("tickets", saved.toString()).apply();
        if (unreadListener != null) {
            unreadListener.onUnreadCount(getUnreadCount());
        }
    }
}
