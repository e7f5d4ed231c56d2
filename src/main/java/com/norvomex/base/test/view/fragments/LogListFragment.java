/*
 * Shows the event buffer's records as a log list in which each row gives a time and
 * "name>category", coloured by level. onCreateView builds the list and then registers the fragment
 * with the shared buffer, and onDestroyView stops that buffer. Each onRecords callback posts the
 * full record list through the RecyclerView, so the adapter updates on the main thread. The
 * adapter diffs old against new records by sequence, so only inserted, removed or changed rows are
 * notified. Tapping a row opens the inherited text dialog with the record's category and extra.
 */
package com.norvomex.base.test.view.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventBuffer;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.test.data.EventRecord;

import java.util.ArrayList;
import java.util.List;

import com.android.client.R;

public class LogListFragment extends TextDialogFragment implements EventBuffer.Callback2 {

    private static final String TITLE_KEY = "title";
    private RecyclerView recyclerView;
    private LogAdapter adapter = null;
    /**
     * This colour is used for both texts of WARNING rows. ERROR rows use red, and every other
     * level uses dark grey and black.
     */
    private int highlightColor = Color.parseColor("#FF8F00");

    public static LogListFragment newInstance(String title) {
        LogListFragment fragment = new LogListFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRecords(List<EventRecord> records) {
        // records is read when the runnable runs, not at call time, and recyclerView must already
        // be set, which holds because start is called only after it is assigned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.updateItems(records);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_list_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new LogAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Registers this fragment for record callbacks. onDestroyView stops them.
        EventReporter.getInstance().getBuffer().start(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stop pairs with the start in onCreateView, so each newly created view registers
        // again.
        EventReporter.getInstance().getBuffer().stop();
    }

    public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

        private final List<EventRecord> items = new ArrayList<>();

        public void updateItems(List<EventRecord> records) {
            // The diff is calculated before items is cleared because LogDiffCallback keeps a
            // reference to items, not a copy. Clearing first would make the old list look empty
            // and report every row as new. Updates are dispatched only after items holds the new
            // records, so the adapter's count matches what the notifications describe.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LogDiffCallback(items, records));
            items.clear();
            items.addAll(records);
            diffResult.dispatchUpdatesTo(LogAdapter.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull LogListFragment.LogAdapter.LogViewHolder holder, int position) {
            EventRecord record = items.get(position);
            holder.titleView.setText(record.timeText);
            // For example, a record with name "login" and category "start" shows "login>start".
            holder.detailView.setText(record.name + ">" + record.category);
            // Every branch sets both colours because view holders are recycled, and a row would
            // otherwise keep the colour of an earlier record.
            if (record.level == EventLevel.ERROR) {
                holder.titleView.setTextColor(Color.RED);
                holder.detailView.setTextColor(Color.RED);
            }
            else if (record.level == EventLevel.WARNING) {
                holder.titleView.setTextColor(highlightColor);
                holder.detailView.setTextColor(highlightColor);
            }
            else {
                holder.titleView.setTextColor(Color.DKGRAY);
                holder.detailView.setTextColor(Color.BLACK);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No dialog appears when extra is null or empty, because showTextDialog
                    // returns early in that case.
                    showTextDialog(record.category, record.extra);
                }
            });
        }

        @NonNull
        @Override
        public LogListFragment.LogAdapter.LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
            return new LogViewHolder(view);
        }

        public class LogViewHolder extends RecyclerView.ViewHolder {

            TextView titleView = null;
            TextView detailView = null;

            public LogViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.titleText);
                detailView = itemView.findViewById(R.id.detailText);
            }
        }
    }
}
