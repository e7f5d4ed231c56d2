// Stand-in for IssueDetailFragment of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import lib.sdk.help.logic.HelpManager;
import lib.sdk.help.model.Ticket;

/**
 * Stands in for the IssueDetailFragment of the help-desk library lib.sdk.help (a renamed HelpStack
 * that no registry serves): shows one feedback the player sent and the support's reply; showing
 * the reply marks it read.
 */
public class IssueDetailFragment extends Fragment {
    public Ticket ticket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ticket = (Ticket) savedInstanceState.getSerializable("ticket");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(HomeFragment.row(context, ticket.subject, null));
        if (ticket.reply != null) {
            list.addView(HomeFragment.row(context, ticket.reply, null));
            HelpManager.getInstance(context).markRead(ticket);
        }
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ticket", ticket);
    }
}
