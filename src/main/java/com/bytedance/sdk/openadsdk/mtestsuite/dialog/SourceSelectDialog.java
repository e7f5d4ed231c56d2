/*
 * Shows a list of source entries from AdnDataLoader.sourceNames, one button per entry. Tapping a
 * button closes the dialog and turns the entry's "network&bidType" text into an encrypted
 * single-source value. That value is saved under "single_source" in the "tt_single_source" prefs,
 * and then the raw entry is passed to the Listener. The network renaming here is the reverse of
 * AdSource.setNetwork, so entries shown as PangleM or PangleA are stored as max or admob_m.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mtestsuite.R;
import com.bytedance.sdk.openadsdk.mtestsuite.util.AdnDataLoader;
import com.bytedance.sdk.openadsdk.mtestsuite.util.CryptoUtils;
import com.bytedance.sdk.openadsdk.mtestsuite.util.Prefs;

import java.util.ArrayList;
import java.util.HashSet;

public class SourceSelectDialog extends Dialog {

    public SourceSelectDialog(@NonNull Context context, Listener listener) {
        super(context);

        setContentView(R.layout.tt_dialog_single_source);

        ListView rv = findViewById(R.id.radio_group);

        SourceAdapter adapter = new SourceAdapter(context, listener);

        // The set's contents are copied into the adapter once here, so later changes to
        // sourceNames show only if updateItems is called again.
        adapter.updateItems(AdnDataLoader.sourceNames);

        rv.setAdapter(adapter);
    }

    public class SourceAdapter extends BaseAdapter {
        public ArrayList<String> items = new ArrayList<>();
        public final Listener listener;
        public Context context;

        public SourceAdapter(Context context, Listener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell entries apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new Button is built on every call and convertView is never reused, so each row's
            // click handler captures its own item text.
            Button rb = new Button(context);
            String item = items.get(position);
            rb.setText(item);
            rb.setBackgroundResource(R.drawable.tt_mediation_card_bg);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // With a null listener the dialog still closes, but nothing is saved.
                    if (listener != null) {
                        final Prefs.PrefsEditor edit = Prefs.open(context, "tt_single_source").edit();
                        // Entries must contain "&", with the network before it and the bid type
                        // after it, because split[1] is read without a check. Example:
                        // "PangleM&client_bidding" gives network "max" and suffix "&1", so the
                        // stored value is encrypt("max&1"). Any bid type other than the two named
                        // cases gets "&0".
                        String[] split = item.split("&");
                        String bidType = split[1];
                        String network = split[0];

                        if ("PangleM".equals(network)) {
                            network = "max";
                        } else if ("PangleA".equals(network)) {
                            network = "admob_m";
                        }

                        switch (bidType) {
                            case "client_bidding":
                                edit.putString("single_source", CryptoUtils.encrypt(network + "&1"));
                                break;
                            case "server_bidding":
                                edit.putString("single_source", CryptoUtils.encrypt(network + "&2"));
                                break;
                            default:
                                edit.putString("single_source", CryptoUtils.encrypt(network + "&0"));
                                break;
                        }
                        edit.commit();

                        // The listener receives the unmodified entry text, not the renamed network
                        // or the encrypted value.
                        listener.onSourceSelected(item);
                    }
                }
            });
            return rb;
        }

        /**
         * Replaces all rows with the set's contents. Row order follows the HashSet's iteration
         * order, which is not defined, and the set rules out duplicate rows.
         */
        public void updateItems(HashSet<String> sources) {
            items.clear();
            items.addAll(sources);
            notifyDataSetChanged();
        }
    }

    public interface Listener {
        void onSourceSelected(String config);
    }

}
