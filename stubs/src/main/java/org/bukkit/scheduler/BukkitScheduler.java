// Stands in for the Bukkit server: runs delayed tasks when its clock is advanced.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
  /** Each task with the tick it is due on. */
  private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
  private long tick;
  private int lastId;

  /** A delay under one tick runs the task on the next tick. */
  public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
  {
    // Scheduling the same Runnable again replaces its earlier task here, while Bukkit would run
    // both.
    this.tasks.put(task, this.tick + Math.max(1, delay));
    return ++this.lastId;
  }

  public void advance(long ticks)
  {
    for (long end = this.tick + ticks; this.tick < end; ) {
      this.tick++;
      for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(this.tasks.entrySet())) {
        if (task.getValue() <= this.tick) {
          this.tasks.remove(task.getKey());
          task.getKey().run();
        }
      }
    }
  }
}
