/*
 * Provides a debug screen whose buttons fire simulated tracking, A/B, payment, translation, level
 * and monetization-ID calls through the EventReporter singleton, then lists what the reporter's
 * collector captured. Each click first clears the allowed event names and empties the list; most
 * branches then set new allowed names, start the collector with this fragment as the callback, and
 * fire one or more events. The collector reports back through onRecords, which posts the records
 * to the RecyclerView so LogAdapter applies them as a DiffUtil update. Tapping a listed record
 * opens its category and extra text in a dialog.
 */
package com.norvomex.base.test.view.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvomex.base.test.EventCollector;
import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.test.data.EventRecord;
import com.norvomex.base.util.ToastUtils;
import com.norvomex.base.util.rx.Consumer2;

import com.android.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点和配置等调试用的界面
 */
public class TestToolsFragment extends TextDialogFragment implements View.OnClickListener, EventCollector.Callback2 {
    /**
     * Argument key that newInstance stores the title under in the fragment's arguments Bundle.
     */
    private static final String TITLE_KEY = "title";
    /**
     * Amber text color, parsed once per instance and used by the adapter for WARNING records.
     */
    private int highlightColor = Color.parseColor("#FF8F00");//警告高亮的颜色
    private RecyclerView resultList;//运行结果列表
    private LogAdapter adapter = null;//列表的适配器

    /**
     * 获取一个新的实例
     *
     * @param eventTitle 标题
     * @return 实例
     */
    public static TestToolsFragment newInstance(String eventTitle) {
        // Passing the title through setArguments rather than a constructor keeps it in the
        // arguments Bundle, which the framework restores when it recreates the fragment.
        TestToolsFragment fragment = new TestToolsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, eventTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Collector callback; it relies on onCreateView having already set resultList and adapter.
     */
    @Override
    public void onRecords(@NonNull final List<EventRecord> records) {
        //提交到列表显示
        resultList.post(new Runnable() {
            @Override
            public void run() {
                adapter.submitList(records);
            }
        });
    }

    /**
     * One listener serves every button registered in onCreateView and branches on the clicked
     * view's id; view is final so the dialog callbacks below can use its context for toasts.
     */
    @Override
    public void onClick(final View view) {
        //重置
        EventReporter.getInstance().clearAllowedEvents();
        // Emptying the list at the start of every click leaves only records from the action just
        // taken.
        adapter.submitList(new ArrayList<EventRecord>());

        //事件上报的和验证
        if (view.getId() == R.id.btn_event_check) {
            // The allowed names are set and the collector started before the notify calls, so both
            // simulated events are fired after this fragment is registered as the callback.
            EventReporter.getInstance().setAllowedEvents("Appsflyer", "Firebase", "Facebook", "IVY");
            EventReporter.getInstance().getCollector().start(this);
            Bundle bundle = new Bundle();
            bundle.putFloat("revenue", 1.0f);
            bundle.putString("currency", "USD");
            bundle.putString("event_src", "SDK");
            bundle.putString("event_type", "ad_revenue");
            bundle.putBoolean("mock", true);//标记为模拟
            EventReporter.getInstance().notifyEvent("af_ad_revenue", bundle);
            // A fresh Bundle keeps the ad-revenue keys out of the purchase event's parameters.
            bundle = new Bundle();
            bundle.putInt("sdk_state", 1);
            bundle.putString("price", "$US0.0");
            bundle.putString("currency", "USD");
            bundle.putString("price_amount", "0");
            bundle.putString("conf_price", "0");
            bundle.putBoolean("force", true);
            bundle.putInt("pay_state", 3);
            bundle.putString("event_src", "SDK");
            bundle.putString("event_type", "purchase");
            bundle.putBoolean("mock", true);//标记为模拟
            EventReporter.getInstance().notifyEvent("sdk_iap_purchased", bundle);
        }
        else if (view.getId() == R.id.btn_flush) {
            EventReporter.getInstance().notifyFlush();
        }
        else if (view.getId() == R.id.btn_ad_revenue) {
            // The callback runs only after the user submits the input dialog, so the allowed names
            // and collector are set inside it rather than here.
            showInputDialog("输入模拟广告收入值", "广告收入值", new Consumer2<String>() {

                @Override
                public void accept(String revenueStr) {
                    float revenue = 0.0f;
                    // Float.parseFloat throws NumberFormatException for text such as "abc" and
                    // NullPointerException for null; catching Throwable sends both into the branch
                    // below.
                    try {
                        revenue = Float.parseFloat(revenueStr);
                    } catch (Throwable e) {
                        // On unparsable input a revenue of 0.0 is still reported, so "abc"
                        // produces an af_ad_revenue event with revenue 0.0 and no toast.
                        EventReporter.getInstance().setAllowedEvents("Appsflyer", "Firebase", "Facebook", "IVY");
                        EventReporter.getInstance().getCollector().start(TestToolsFragment.this);
                        Bundle bundle = new Bundle();
                        bundle.putFloat("revenue", 0.0f);
                        bundle.putString("currency", "USD");
                        bundle.putString("event_src", "SDK");
                        bundle.putString("event_type", "ad_revenue");
                        bundle.putBoolean("mock", true);//标记为模拟
                        EventReporter.getInstance().notifyEvent("af_ad_revenue", bundle);
                        return;
                    }

                    // Only values above 1.0 are refused: "2" shows the toast and sends nothing,
                    // while "0.5", "1" and negative values such as "-3" go on to be reported.
                    if (revenue > 1.0f) {
                        ToastUtils.show("模拟收入值过大！");
                        return;
                    }

                    EventReporter.getInstance().setAllowedEvents("Appsflyer", "Firebase", "Facebook", "IVY");
                    EventReporter.getInstance().getCollector().start(TestToolsFragment.this);
                    Bundle bundle = new Bundle();

                    bundle.putFloat("revenue", revenue);
                    bundle.putString("currency", "USD");
                    bundle.putString("event_src", "SDK");
                    bundle.putString("event_type", "ad_revenue");

                    bundle.putBoolean("mock", true);//标记为模拟
                    EventReporter.getInstance().notifyEvent("af_ad_revenue", bundle);
                }
            });
        }
        //AB实验的测试和验证
        else if (view.getId() == R.id.btn_active_ab) {
            // Shows the string returned by getUserId in a message dialog; no events are fired and
            // the collector is not started.
            String group = EventReporter.getInstance().getUserId();
            showMessageDialog("已激活AB", group);
        }
        else if (view.getId() == R.id.btn_activate_ab) {
            showInputDialog("激活指定AB实验", "输入实验 id", new Consumer2<String>() {

                @Override
                public void accept(String expId) {
                    // An empty or null id is refused with a toast before the reporter is asked
                    // anything.
                    if (TextUtils.isEmpty(expId)) {
                        Toast.makeText(view.getContext(), "无效的实验id", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The toast reports success or failure according to the boolean isEventEnabled
                    // returns for the entered id.
                    boolean succ = EventReporter.getInstance().isEventEnabled(expId);
                    Toast.makeText(view.getContext(), "激活实验id" + (succ ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if (view.getId() == R.id.btn_all_ab_config) {
            // Displays the string returned by getSessionId; as in the branch above, nothing is
            // fired or collected.
            final String dataJson = EventReporter.getInstance().getSessionId();
            showMessageDialog("所有可用的AB配置", dataJson);
        }
        //属性埋点接口测试和验证
        else if (view.getId() == R.id.btn_facebook_state1) {
            // The Facebook, Google and PlayGames branches share one pattern: a single allowed
            // name, the collector started, then notifyCount with the channel key and 1 or 2 as the
            // button's state.
            EventReporter.getInstance().setAllowedEvents("Facebook_Auth");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyCount("facebook", 1);
        }
        else if (view.getId() == R.id.btn_facebook_state2) {
            EventReporter.getInstance().setAllowedEvents("Facebook_Auth");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyCount("facebook", 2);
        }
        else if (view.getId() == R.id.btn_google_state1) {
            EventReporter.getInstance().setAllowedEvents("Google_Auth");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyCount("google", 1);
        }
        else if (view.getId() == R.id.btn_google_state2) {
            EventReporter.getInstance().setAllowedEvents("Google_Auth");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyCount("google", 2);
        }
        else if (view.getId() == R.id.btn_playgames_state1) {
            EventReporter.getInstance().setAllowedEvents("PlayGames_Auth");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyCount("playgames", 1);
        }
        else if (view.getId() == R.id.btn_playgames_state2) {
            EventReporter.getInstance().setAllowedEvents("PlayGames_Auth");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyCount("playgames", 2);
        }
        else if (view.getId() == R.id.btn_firebase_state1) {
            // Firebase state 1 and state 3 let the user pick a channel in a login dialog (the flag
            // is true for state 1 and false for state 3) and pass the chosen value to
            // notifyProperty; state 2 sends the fixed key "firebase" without a dialog.
            showLoginDialog("选择登录渠道", true, new Consumer2<String>() {
                @Override
                public void accept(String val) {
                    EventReporter.getInstance().setAllowedEvents("Firebase_Auth");
                    EventReporter.getInstance().getCollector().start(TestToolsFragment.this);
                    EventReporter.getInstance().notifyProperty(val, 1);
                }
            });
        }
        else if (view.getId() == R.id.btn_firebase_state2) {
            EventReporter.getInstance().setAllowedEvents("Firebase_Auth");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyProperty("firebase", 2);
        }
        else if (view.getId() == R.id.btn_firebase_state3) {
            showLoginDialog("选择登录渠道", false, new Consumer2<String>() {
                @Override
                public void accept(String val) {
                    EventReporter.getInstance().setAllowedEvents("Firebase_Auth");
                    EventReporter.getInstance().getCollector().start(TestToolsFragment.this);
                    EventReporter.getInstance().notifyProperty(val, 3);
                }
            });
        }
        //交易埋点接口测试和验证
        else if (view.getId() == R.id.btn_payment) {
            // notifyPayment takes no arguments, so this branch only needs the allowed name and a
            // running collector.
            EventReporter.getInstance().setAllowedEvents("Payment");
            EventReporter.getInstance().getCollector().start(this);
            EventReporter.getInstance().notifyPayment();
        }
            //翻译埋点接口测试和验证
        else if (view.getId() == R.id.btn_translate) {
            showInputDialog("输入翻译内容", "", new Consumer2<String>() {
                @Override
                public void accept(String page) {
                    // An empty entry cancels the action, and in that case the collector is not
                    // started.
                    if (TextUtils.isEmpty(page)) {
                        return;
                    }
                    EventReporter.getInstance().setAllowedEvents("Translate");
                    EventReporter.getInstance().getCollector().start(TestToolsFragment.this);
                    EventReporter.getInstance().notifyPage(page);
                }
            });
        }
        // 变现ID
        else if (view.getId() == R.id.btn_monetization_id) {
            // The current value is read before the dialog opens and shown as its hint text.
            String testId = EventReporter.getInstance().readTestId();
            showInputDialog("输入变现ID（留空清除）", "当前值：" + testId, new Consumer2<String>() {
                @Override
                public void accept(String id) {
                    EventReporter.getInstance().setTestId(id);
                    // An input that is blank after trimming picks the "cleared" message, so "   "
                    // and "" both report clearing; either way the toast says the change applies
                    // after a restart.
                    Toast.makeText(view.getContext(), TextUtils.isEmpty(id.trim()) ? "已清除变现ID，重启后生效" : "变现ID设置成功，重启后生效", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // 等级测试和验证
        else if (view.getId() == R.id.btn_level1) {
            // Level branches clear the allowed names again and do not start the collector here, so
            // they fire notifyLevel with 1 to 4 and nothing new is submitted to the list.
            EventReporter.getInstance().clearAllowedEvents();
            EventReporter.getInstance().notifyLevel(1);
        }
        else if (view.getId() == R.id.btn_level2) {
            EventReporter.getInstance().clearAllowedEvents();
            EventReporter.getInstance().notifyLevel(2);
        }
        else if (view.getId() == R.id.btn_level3) {
            EventReporter.getInstance().clearAllowedEvents();
            EventReporter.getInstance().notifyLevel(3);
        }
        else if (view.getId() == R.id.btn_level4) {
            EventReporter.getInstance().clearAllowedEvents();
            EventReporter.getInstance().notifyLevel(4);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every button that onClick branches on must be registered below, or its branch is never
        // reached.
        View view = inflater.inflate(R.layout.fragment_test_tools, container, false);
        //设置按钮点击事件
        view.findViewById(R.id.btn_event_check).setOnClickListener(this);//验证投放埋点
        view.findViewById(R.id.btn_ad_revenue).setOnClickListener(this);//验证广告收入埋点
        view.findViewById(R.id.btn_flush).setOnClickListener(this);//刷新待上报数据
        view.findViewById(R.id.btn_active_ab).setOnClickListener(this);//查询激活AB
        view.findViewById(R.id.btn_activate_ab).setOnClickListener(this);//开启指定实验id
        view.findViewById(R.id.btn_all_ab_config).setOnClickListener(this);//查询所有可用配置信息
        view.findViewById(R.id.btn_facebook_state1).setOnClickListener(this);//Facebook埋点
        view.findViewById(R.id.btn_facebook_state2).setOnClickListener(this);//Facebook埋点
        view.findViewById(R.id.btn_google_state1).setOnClickListener(this);//Google埋点
        view.findViewById(R.id.btn_google_state2).setOnClickListener(this);//Google埋点
        view.findViewById(R.id.btn_playgames_state1).setOnClickListener(this);//PlayGames属性登录
        view.findViewById(R.id.btn_playgames_state2).setOnClickListener(this);//PlayGames属性登录
        view.findViewById(R.id.btn_firebase_state1).setOnClickListener(this);//Firebase属性登录
        view.findViewById(R.id.btn_firebase_state2).setOnClickListener(this);//Firebase属性登录
        view.findViewById(R.id.btn_firebase_state3).setOnClickListener(this);//Firebase属性登录
        view.findViewById(R.id.btn_payment).setOnClickListener(this);//交易验证
        view.findViewById(R.id.btn_level1).setOnClickListener(this);
        view.findViewById(R.id.btn_level2).setOnClickListener(this);
        view.findViewById(R.id.btn_level3).setOnClickListener(this);
        view.findViewById(R.id.btn_level4).setOnClickListener(this);
        view.findViewById(R.id.btn_translate).setOnClickListener(this);//翻译
        view.findViewById(R.id.btn_monetization_id).setOnClickListener(this);//输入变现ID

        // resultList and adapter are assigned here, and onClick and onRecords both dereference
        // them.
        resultList = view.findViewById(R.id.list_result);
        adapter = new LogAdapter();
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setAdapter(adapter);
        return view;
    }


    /**
     * Inner (non-static) class so that item clicks can call the fragment's showTextDialog and
     * binding can read highlightColor.
     */
    public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {
        /**
         * The adapter keeps its own copy of the records; submitList refills it in place, so
         * callers' lists are never held.
         */
        private final List<EventRecord> items = new ArrayList<>();

        /**
         * Private constructor: only the enclosing fragment creates the adapter, in onCreateView.
         */
        private LogAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull final LogViewHolder holder, int position) {
            // item is final so the click listener created below opens the dialog for this record
            // even after the holder is reused.
            final EventRecord item = items.get(position);
            holder.titleView.setText(item.timeText);
            holder.detailView.setText(item.name + ">" + item.category);
            // Every branch sets both colors because holders are recycled: without the else branch,
            // a holder that last showed an ERROR row would keep red text on a normal record.
            if (item.level == EventLevel.ERROR) {
                holder.titleView.setTextColor(Color.RED);
                holder.detailView.setTextColor(Color.RED);
            }
            else if (item.level == EventLevel.WARNING) {
                holder.titleView.setTextColor(highlightColor);
                holder.detailView.setTextColor(highlightColor);
            }
            else {
                holder.titleView.setTextColor(Color.DKGRAY);
                holder.detailView.setTextColor(Color.BLACK);
            }

            //绑定点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTextDialog(item.category, item.extra);
                }
            });
        }

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event_log, null);
            return new LogViewHolder(view);
        }

        public void submitList(final List<EventRecord> itemList) {
            // The diff is computed synchronously against the current items before they are
            // replaced; clearing first would make every update look like pure insertions. For
            // example, going from 3 records to an empty list yields one removal of 3 rows.
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new LogDiffCallback(items, itemList));

            //更新数据
            items.clear();
            // The backing list is updated before dispatching, so getItemCount already returns the
            // new size when RecyclerView handles the notifications.
            items.addAll(itemList);

            // 通知进行差量更新
            result.dispatchUpdatesTo(this);
        }

        /**
         * Count of the copied records, matching what the last submitList dispatched.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the title and detail TextViews once at creation so binding avoids repeated
         * findViewById calls.
         */
        public class LogViewHolder extends RecyclerView.ViewHolder {
            TextView titleView = null;
            TextView detailView = null;

            public LogViewHolder(@NonNull View view) {
                super(view);

                titleView = view.findViewById(R.id.tv_title);
                detailView = view.findViewById(R.id.tv_detail);
            }
        }
    }
}
