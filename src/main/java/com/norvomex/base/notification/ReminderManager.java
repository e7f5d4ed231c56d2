/*
 * Keeps two id-keyed maps of ReminderTask, regular tasks and boot tasks, in one process-wide
 * instance, and mirrors each map to its own JSON file in the cache directory. add, remove and
 * clear change a map and rewrite its file; add and remove first read both files once per process
 * so saved entries are kept. The recover methods are the entry points for the receivers, workers
 * and job. Regular tasks are posted when due and then dropped or moved forward by their interval;
 * boot tasks are all posted on each call and kept.
 */
package com.norvomex.base.notification;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvomex.base.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import common.AppContext;

public class ReminderManager
{
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ReminderManager instance;
    private Map<String, ReminderTask> tasks = new HashMap<>();
    private Map<String, ReminderTask> bootTasks = new HashMap<>();
    /**
     * Set on the first load call even if a file then fails to read, so load reads the files at
     * most once per process.
     */
    private boolean loaded;

    private ReminderManager() { }

    public static ReminderManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ReminderManager.class)
            {
                if (instance == null)
                {
                    instance = new ReminderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does not load first, so entries saved in the file are discarded along with those in memory.
     */
    public void clearTasks(Context context, boolean isBoot)
    {
        try
        {
            if (isBoot)
            {
                bootTasks.clear();
                saveTasks(context, true);
            }
            else
            {
                tasks.clear();
                saveTasks(context, false);
            }
        }
        catch (Exception ignored) {}
    }

    /**
     * An id that is not present still causes the file to be rewritten, with the same entries.
     */
    public void removeTask(Context context, String id, boolean isBoot)
    {
        try
        {
            load(context);
            if (isBoot)
            {
                bootTasks.remove(id);
                saveTasks(context, true);
            }
            else
            {
                tasks.remove(id);
                saveTasks(context, false);
            }
        }
        catch (Exception ignore) { }
    }

    /**
     * A task whose id is already stored replaces the old one; a null task throws inside the try
     * and is silently ignored.
     */
    public void addTask(Context context, ReminderTask task, boolean isBoot)
    {
        try
        {
            Log.e("TAG", "task added:"+task.id);
            load(context);
            if (isBoot)
            {
                bootTasks.put(task.id, task);
                saveTasks(context, true);
            }
            else
            {
                tasks.put(task.id, task);
                saveTasks(context,false);
            }
        }
        catch (Exception ignore) { }
    }

    /**
     * When nothing is loaded this reads the file and shows the tasks once they are read (after a
     * boot, the one call this gets). Boot tasks are never removed here.
     */
    public void recoverBootTasks(Context context)
    {
        try
        {
            if (bootTasks.isEmpty())
            {
                try
                {
                    String cacheDir = context.getCacheDir().getAbsolutePath();
                    // The callback parses the JSON and then posts the boot tasks; this file name
                    // must match the one used by saveTasks and load.
                    AppUtils.readCachedFile(cacheDir + File.separator + "boot_notify.cfb", json -> { readBootTasks(json); runBootTasks(context); });
                }
                catch (Exception ex)
                {
                    Log.e("TAG", ex.getMessage());
                    ex.printStackTrace();
                }
            }
            else
            {
                runBootTasks(context);
            }
        }
        catch (Exception ignore) { }
    }

    /**
     * Same split: when nothing is loaded this reads the file and checks the tasks once they are read.
     */
    public synchronized void recoverTasks(Context context)
    {
        // Shares the instance lock with readTasks and checkTasks, so two callers cannot check the
        // regular map at once.
        try
        {
            if (tasks.isEmpty())
            {
                try {
                    String cacheDir = context.getCacheDir().getAbsolutePath();
                    // Same file name as saveTasks and load use for regular tasks; checking happens
                    // in the callback, after the JSON is parsed.
                    AppUtils.readCachedFile(cacheDir + File.separator + "notify.cfb", json -> { readTasks(json); checkTasks(context); });
                }
                catch (Exception ex)
                {
                    Log.e("TAG", ex.getMessage());
                    ex.printStackTrace();
                }
            }
            else
            {
                checkTasks(context);
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG", "ALARM Checked:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Before this process first changes or rewrites a map, the tasks that an earlier one saved are
     * read in.
     */
    private void load(Context context)
    {
        if (loaded) return;
        // Set before reading, so an exception from a read does not cause later calls to retry.
        loaded = true;
        File file = new File(context.getCacheDir(), "notify.cfb");
        File bootFile = new File(context.getCacheDir(), "boot_notify.cfb");
        // putAll merges the file into the map: in-memory entries with other ids stay, and a saved
        // entry with the same id overwrites the in-memory one.
        if (file.exists()) readTasks(FilesKt.readText(file, Charsets.UTF_8));
        if (bootFile.exists()) readBootTasks(FilesKt.readText(bootFile, Charsets.UTF_8));
    }

    private void readBootTasks(String json)
    {
        try
        {
            BootTypeToken tt = new BootTypeToken();
            // A null result is skipped; a parse error is only logged, leaving the map as it was.
            Map<String, ReminderTask> map = JSON.parseObject(json, tt);
            if (map != null)
            {
                bootTasks.putAll(map);
            }
        }
        catch (Exception ex) {
            Log.e("TAG", ex.getMessage());
        }
    }

    private synchronized void readTasks(String json)
    {
        try
        {
            NotifyTypeToken tt = new NotifyTypeToken();
            Map<String, ReminderTask> map = JSON.parseObject(json, tt);
            if (map != null)
            {
                tasks.putAll(map);
            }
        }
        catch (Exception ex) {
            Log.e("TAG", ex.getMessage());
        }
    }

    /**
     * Serializes the whole chosen map and passes it to AppUtils.cacheToFile under the name that
     * load reads; any failure is swallowed, so the file may keep older content.
     */
    private void saveTasks(Context context, boolean isBoot)
    {
        try
        {
            // A receiver or worker may run in a process the launcher never started.
            if (AppContext.get() == null) AppContext.init((Application) context.getApplicationContext());
            if (isBoot)
            {
                String data = JSON.toJSONString(bootTasks);
                AppUtils.cacheToFile("boot_notify.cfb", data);
            }
            else
            {
                String data = JSON.toJSONString(tasks);
                AppUtils.cacheToFile("notify.cfb", data);
            }
        }
        catch (Exception ignore) { }
    }

    private void runBootTasks(Context context)
    {
        try
        {
            // Keys are copied first so the loop works on a fixed snapshot; keys removed by then
            // are skipped by the containsKey check.
            String[] keys = bootTasks.keySet().toArray(new String[0]);
            for (int i = 0; i < keys.length; i++)
            {
                String key = keys[i];
                if (bootTasks.containsKey(key))
                {
                    ReminderTask task = bootTasks.get(key);
                    NotificationHelper.showNotification(context, task);
                }
            }
        }
        catch (Exception ignore) { }
    }

    private synchronized void checkTasks(Context context)
    {
        boolean changed = false;
        try
        {
            // Snapshot of keys so entries can be removed from the map inside the loop.
            String[] keys = tasks.keySet().toArray(new String[0]);
            long now = System.currentTimeMillis();
            Log.e("TAG", "start Checked:"+keys.length);
            for (int i = 0; i < keys.length; i++)
            {
                String key = keys[i];
                if (tasks.containsKey(key))
                {
                    ReminderTask task = tasks.get(key);
                    // A null value from JSON is dropped here without setting changed, so the file
                    // keeps it until some other change is saved.
                    if (task == null)
                    {
                        tasks.remove(key);
                        continue;
                    }
                    // due now or within the next 5 minutes
                    boolean due = now >= task.triggerTime || task.triggerTime - now <= 5 * 60 * 1000;
                    // Example: at 10:00, a trigger time of 10:04 is due (4 minutes ahead, within
                    // 5) but 10:06 is not and waits for a later check; any past time is due.
                    if (due)
                    {
                        if (task.repeat)
                        {
                            // The next time counts from now, not from the old trigger time: with
                            // an interval of 3600000 and a check at 10:02, the next trigger is
                            // 11:02.
                            task.triggerTime = task.interval + now;
                        }
                        else
                        {
                            tasks.remove(key);
                        }
                        changed = true;
                        NotificationHelper.showNotification(context, task);
                        changed = true;
                    }
                    Log.e("TAG", "task Checked:"+key+"; status="+due);
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG", "ALARM Checked:" + ex.getMessage());
            ex.printStackTrace();
        }
        // Saved once after the loop, even when the loop ended in an exception, so changes made
        // before it are kept.
        if (changed) saveTasks(context, false);
    }

}
