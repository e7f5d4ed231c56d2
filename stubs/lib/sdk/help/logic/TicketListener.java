// Stand-in for TicketListener of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.logic;

import lib.sdk.help.model.Ticket;
import lib.sdk.help.ui.SubmitSuccessListener;

/**
 * Stands in for the TicketListener of the help-desk library lib.sdk.help (a renamed HelpStack
 * that no registry serves): keeps a ticket the server made and tells the form it was sent.
 */
public class TicketListener {
    private final HelpManager manager;
    private final SubmitSuccessListener successListener;

    public TicketListener(HelpManager manager, SubmitSuccessListener successListener) {
        this.manager = manager;
        this.successListener = successListener;
    }

    public void onTicket(Ticket ticket) {
        manager.addTicket(ticket);
        successListener.onSuccess(ticket);
    }
}
