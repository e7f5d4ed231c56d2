/*
 * Runs insert, delete and query on BusDbHelper's database behind one lock object per table name,
 * so calls on the same table run one at a time while calls on different tables can run in
 * parallel. Errors are caught and passed to ErrorReporter instead of being thrown. Query results
 * come back as a column-to-values map built by cursorToMap, which closes the cursor.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

/**
 * 数据库工具类，提供增删查功能，并且支持多线程操作
 */
public class AdDbUtils {
    /**
     * Maps each table name to its lock object; lockFor adds entries and nothing removes them.
     */
    private static final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    /**
     * 插入数据
     *
     * @param table 表名
     * @param values 列的值
     */
    public static void insert(String table, ContentValues values) {
        // A null values object or an empty table name makes the call a silent no-op.
        if (values == null || TextUtils.isEmpty(table)) {
            return;
        }
        synchronized (lockFor(table)) {
            try {
                BusDbHelper.getInstance().replace(table, null, values);
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 28, "");
            }
        }
    }

    /**
     * 删除数据
     *
     * @param table 表名
     * @param whereClause 匹配条件
     * @param whereArgs 匹配参数
     * @return 成功删除的行数
     */
    public static int delete(String table, String whereClause, String[] whereArgs) {
        if (TextUtils.isEmpty(table)) {
            return 0;
        }
        synchronized (lockFor(table)) {
            try {
                return BusDbHelper.getInstance().delete(table, whereClause, whereArgs);
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 41, "");
            }
        }
        // Reached only after an error was reported, so a failure and an empty table name both read
        // as zero rows deleted.
        return 0;
    }

    /**
     * 查询数据
     *
     * @param table 表名
     * @param columns 查询的列
     * @param selection 选择条件
     * @param selectionArgs 选择条件参数
     * @param groupBy 分组条件
     * @param having 过滤条件
     * @param orderBy 排序规则
     * @return 查询结果表
     */
    public static Map<String, List<String>> query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (TextUtils.isEmpty(table)) {
            return null;
        }
        synchronized (lockFor(table)) {
            try {
                return cursorToMap(BusDbHelper.getInstance().query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 70, "");
            }
        }
        // Null means an empty table name or a failed query, while an empty map means no matching
        // rows.
        return null;
    }

    /**
     * 将游标转换为键值对，键对应游标的列名，值对应这一列的所有变长行，转换后关闭游标
     *
     * @param cursor 游标
     * @return 键值对
     */
    public static Map<String, List<String>> cursorToMap(Cursor cursor) {
        Map<String, List<String>> map = new HashMap<>();
        if (cursor == null) {
            return map;
        }
        try {
            String[] columnNames = cursor.getColumnNames();
            // Values are collected row by row. Two rows over columns a and b give a=[a1, a2] and
            // b=[b1, b2]. With no rows the map stays empty and has no keys at all.
            while (cursor.getCount() > 0l && cursor.moveToNext()) {
                for (String name : columnNames) {
                    if (!map.containsKey(name)) {
                        map.put(name, new LinkedList<String>());
                    }
                    map.get(name).add(cursor.getString(cursor.getColumnIndex(name)));
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 89, "");
        }
        // The close sits outside the try, so the cursor is released even when reading fails, and
        // the map then keeps whatever was read, possibly with lists of unequal length.
        cursor.close();
        return map;
    }

    // 每张表对应一个锁对象
    private static Object lockFor(String table) {
        Object obj = locks.get(table);
        if (obj == null) {
            // The second lookup under the class lock stops two threads from creating different
            // lock objects for one table, which would let them use that table at the same time.
            synchronized (AdDbUtils.class) {
                obj = locks.get(table);
                if (obj == null) {
                    obj = new Object();
                    locks.put(table, obj);
                }
            }
        }
        return obj;
    }
}
