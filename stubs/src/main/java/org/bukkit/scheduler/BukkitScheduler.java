// Stand-in for the Bukkit server's scheduler: repeating tasks run on the ticks the server advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private static class Task
	{
		final JavaPlugin plugin;
		final Runnable runnable;
		long nextTick;
		final long period;

		Task(JavaPlugin plugin, Runnable runnable, long nextTick, long period)
		{
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastId;
	private long currentTick;

	/** With delay 0 the first run is on the next tick, then one every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		tasks.put(++lastId, new Task(plugin, task, currentTick + Math.max(1, delay), period));
		return lastId;
	}

	public void cancelTask(int taskId)
	{
		tasks.remove(taskId);
	}

	public void cancelTasks(JavaPlugin plugin)
	{
		tasks.values().removeIf(task -> task.plugin == plugin);
	}

	/** Advances the server by one tick. */
	public void tick()
	{
		currentTick++;
		for(Task task : new ArrayList<Task>(tasks.values()))
		{
			if(task.nextTick == currentTick)
			{
				task.nextTick += task.period;
				task.runnable.run();
			}
		}
	}
}
