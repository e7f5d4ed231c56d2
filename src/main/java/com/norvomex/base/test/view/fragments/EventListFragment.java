/*
 * Shows the conversion rules from the event reporter's conversion checker as a list, with each row
 * green when its rule has a match and red when it has none. onCreateView builds the list and its
 * adapter and then registers the fragment with the checker. Each onChecked callback posts the rule
 * list through the RecyclerView, so the adapter replaces its rows on the main thread whatever
 * thread made the call. Tapping a matched row opens the inherited text dialog with the match's
 * category and extra, and tapping an unmatched row shows a short toast.
 */
package com.norvomex.base.test.view.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.ConversionChecker;

import java.util.ArrayList;
import java.util.List;

import com.android.client.R;

public class EventListFragment extends TextDialogFragment implements ConversionChecker.Callback2 {

    private static final String TITLE_KEY = "title";
    private RecyclerView recyclerView;
    private EventAdapter adapter = null;

    public static EventListFragment newInstance(String title) {
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onChecked(List<ConversionChecker.ConversionRule> rules, boolean bUpdated) {
        // The rules list is read when the posted task runs, not when onChecked is called.
        // recyclerView must already be set, which holds because registration happens at the end of
        // onCreateView.
        recyclerView.post(() -> refreshEvents(rules, bUpdated));
    }

    private void refreshEvents(List<ConversionChecker.ConversionRule> rules, boolean bUpdated) {
        adapter.setEvents(rules);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_list_fragment, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new EventAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Registration comes after recyclerView and adapter are assigned, because the first
        // callback posts through the one and calls the other.
        EventReporter.getInstance().getConversionChecker().start(this);
        return view;
    }

    public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

        private final List<ConversionChecker.ConversionRule> items = new ArrayList<>();

        /**
         * Copies the rules into the adapter's own list, so later changes to the caller's list do
         * not alter the rows until the next call. rules must not be null, since addAll would
         * throw. notifyDataSetChanged rebinds every visible row.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setEvents(List<ConversionChecker.ConversionRule> rules) {
            items.clear();
            items.addAll(rules);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
            ConversionChecker.ConversionRule rule = items.get(position);
            holder.titleView.setText(rule.name);
            // replace removes every occurrence of the prefix, not only a leading one; for example
            // "事件:login" is shown as "login".
            holder.detailView.setText(rule.value.replace("事件:", ""));
            // Both branches set both colours because view holders are recycled, and a row would
            // otherwise keep the colour of the rule it showed before.
            if (rule.matched == null) {
                holder.titleView.setTextColor(Color.RED);
                holder.detailView.setTextColor(Color.RED);
            }
            else {
                holder.titleView.setTextColor(Color.GREEN);
                holder.detailView.setTextColor(Color.GREEN);
            }
            // The listener is set again on every bind so that it captures the rule now at this
            // position, not one from an earlier binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rule.matched != null) {
                        // showTextDialog returns without showing anything when extra is null or
                        // empty, so such a matched row does nothing when tapped.
                        showTextDialog(rule.matched.category, rule.matched.extra);
                    }
                    else {
                        Toast.makeText(v.getContext(), "这条事件尚未捕获", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @NonNull
        @Override
        public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
            return new EventViewHolder(view);
        }

        public class EventViewHolder extends RecyclerView.ViewHolder {

            TextView titleView = null;
            TextView detailView = null;

            public EventViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.titleText);
                detailView = itemView.findViewById(R.id.detailText);
            }
        }
    }
}
