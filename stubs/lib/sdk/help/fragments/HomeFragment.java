// Stand-in for HomeFragment of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvomex.helpstack.activities.IssueDetailActivity;
import com.norvomex.helpstack.activities.NewIssueActivity;
import com.norvomex.helpstack.activities.SectionActivity;

import java.util.List;

import lib.sdk.help.R;
import lib.sdk.help.logic.HelpManager;
import lib.sdk.help.model.KBItem;
import lib.sdk.help.model.Ticket;

/**
 * Stands in for the HomeFragment of the help-desk library lib.sdk.help (a renamed HelpStack that
 * no registry serves): the help desk's first page, listing the FAQ sections of the gear, the
 * player's feedback (refreshed each time the page shows), and a button to send new feedback.
 */
public class HomeFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = requireContext();
        HelpManager manager = HelpManager.getInstance(context);
        list.removeAllViews();
        if (manager.gear != null) {
            for (KBItem section : manager.gear.sections) {
                list.addView(row(context, section.title, v -> startActivity(new Intent(context, SectionActivity.class).putExtra("section_item", section))));
            }
        }
        List<Ticket> tickets = manager.getTickets();
        if (!tickets.isEmpty()) {
            TextView heading = row(context, getString(R.string.hs_my_issues), null);
            heading.setTextAppearance(android.R.style.TextAppearance_Medium);
            list.addView(heading);
        }
        for (Ticket ticket : tickets) {
            TextView row = row(context, ticket.isUnread() ? "• " + ticket.subject : ticket.subject, v -> startActivity(new Intent(context, IssueDetailActivity.class).putExtra("ticket", ticket)));
            list.addView(row);
        }
        Button send = new Button(context);
        send.setText(R.string.send_feedback_two);
        send.setOnClickListener(v -> startActivity(new Intent(context, NewIssueActivity.class)));
        list.addView(send);
    }

    static TextView row(Context context, CharSequence text, View.OnClickListener onClick) {
        TextView row = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        if (onClick != null) {
            row.setOnClickListener(onClick);
        }
        return row;
    }
}
