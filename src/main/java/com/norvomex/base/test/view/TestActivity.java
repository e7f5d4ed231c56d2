package com.norvomex.base.test.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norvomex.base.test.view.fragments.EventListFragment;
import com.norvomex.base.test.view.fragments.LogListFragment;
import com.norvomex.base.test.view.fragments.TestToolsFragment;

import java.util.Arrays;
import java.util.List;

import com.android.client.R;

import common.ActivityTracker;
import pager.TabPagerAdapter;

public class TestActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_activity);

        TabLayout tabs = findViewById(R.id.tabLayout);
        ViewPager2 viewPager = findViewById(R.id.viewPager);

        // Titles and pages are paired by index: tab i shows groupNames[i] over pageFragments[i].
        // Keep both lists the same length and order, or bindTabTitle's List.get throws
        // IndexOutOfBoundsException for an extra page.
        List<String> groupNames = Arrays.asList("流程信息", "关键事件检测", "功能测试");
        List<Fragment> pageFragments = Arrays.asList(LogListFragment.newInstance("流程信息"), EventListFragment.newInstance("关键事件检测"), TestToolsFragment.newInstance("功能测试"));

        TabPagerAdapter adapter = new TabPagerAdapter(this, pageFragments);
        // The adapter must be set before attach(), which throws IllegalStateException if the pager
        // has no adapter yet.
        viewPager.setAdapter(adapter);

        // 将 TabLayout 与 ViewPager2 绑定，标签标题取自 groupNames
        TabLayoutMediator mediator = new TabLayoutMediator(tabs, viewPager, (tab, position) -> bindTabTitle(groupNames, tab, position));
        // Attaching twice throws, so this must run only once per mediator.
        mediator.attach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker points at this activity only between onStart and onStop.
        ActivityTracker.getInstance().setActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared to null so the tracker holds no stopped activity; the game, back in front by
        // now when this screen is closed, keeps its entry.
        if (ActivityTracker.getInstance().getCurrentActivity() == this) {
            ActivityTracker.getInstance().setActivity(null);
        }
    }

    /**
     * index must be a valid position in tabNames; otherwise List.get throws.
     */
    public static void bindTabTitle(List<String> tabNames, TabLayout.Tab targetTab, int index) {
        applyTabTitle(tabNames, targetTab, index);
    }

    private static void applyTabTitle(List<String> tabNames, TabLayout.Tab targetTab, int index) {
        CharSequence currentTitle = tabNames.get(index);
        // setText also sets the content description when the tab has none and the title is
        // non-empty, so an existing one is kept, and updates the tab's view.
        targetTab.setText(currentTitle);
    }
}
