// Stand-in for the Bukkit API: runs plugins' tasks on the server's ticks; a task asked for with no delay runs on the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private long tick;
    private int lastId;

    private static class Task {
        JavaPlugin plugin;
        Runnable runnable;
        long due;
        long period;
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.plugin = plugin;
        task.runnable = runnable;
        task.due = tick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
        return ++lastId;
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable) {
        return scheduleSyncRepeatingTask(plugin, runnable, 0, -1);
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).plugin == plugin) {
                tasks.remove(i);
            }
        }
    }

    public void tick() {
        tick++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.due <= tick) {
                // A task that throws ends this tick's loop and reaches the caller, while Bukkit
                // logs the exception and goes on.
                task.runnable.run();
                task.due = tick + task.period;
                if (task.period < 0) {
                    tasks.remove(task);
                }
            }
        }
    }
}
