package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * 安全获取 Activity 的内容视图（ContentView）。
     *
     * @param activity 当前 Activity，可以为 null
     * @return 返回 Activity 的内容视图，如果无法获取则返回 null
     */
    public static View getContentView(Activity activity) {
        if (activity == null) return null;

        // 如果 Activity 已销毁或正在销毁，返回 null
        if (activity.isDestroyed() || activity.isFinishing()) return null;

        // 获取标准的内容视图 ID
        View contentView = activity.findViewById(android.R.id.content);

        // 如果找不到，则从 Window 中获取 DecorView
        if (contentView == null && activity.getWindow() != null) {
            contentView = activity.getWindow().getDecorView();
        }

        return contentView;
    }

    /**
     * 获取指定视图的所有子视图（包括子视图内部的嵌套子视图）。
     *
     * @param root 根视图，可以是普通 View 或 ViewGroup
     * @return 返回所有子视图的列表（根视图不是 ViewGroup 时为其自身），去重且不包含 null
     */
    public static List<View> getAllViews(View root) {
        if (root == null) return null;

        List<View> allViews = new ArrayList<>();

        // 如果根视图是 ViewGroup，则递归获取子视图
        if (root instanceof ViewGroup) {
            List<View> children = getChildViews((ViewGroup) root);
            if (children != null) allViews.addAll(children);
        } else {
            allViews.add(root);
        }

        // 去重并过滤掉 null
        List<View> uniqueViews = new ArrayList<>();
        for (View v : allViews) {
            if (v == null) continue;
            if (!uniqueViews.contains(v)) uniqueViews.add(v);
        }

        return uniqueViews;
    }

    /**
     * 递归获取 ViewGroup 的所有子视图
     *
     * @param group 根 ViewGroup
     * @return 所有子视图（包括子视图中的嵌套子视图），没有子视图时只包含 group 自身
     */
    public static List<View> getChildViews(ViewGroup group) {
        if (group == null) return null;

        List<View> views = new ArrayList<>();
        int childCount = group.getChildCount();

        if (childCount == 0) {
            views.add(group);
            return views;
        }

        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);

            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(getChildViews((ViewGroup) child));
            }
        }

        return views;
    }
}
