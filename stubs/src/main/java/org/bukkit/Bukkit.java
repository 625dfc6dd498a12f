// Stand-in for the Bukkit API: static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	/**
	 * Each new Server replaces it, whereas Bukkit's setServer refuses a second server.
	 */
	static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static World getWorld(String name)
	{
		return server.getWorld(name);
	}

	public static BukkitScheduler getScheduler()
	{
		return server.getScheduler();
	}

	public static PluginManager getPluginManager()
	{
		return server.getPluginManager();
	}

	public static Collection<Player> getOnlinePlayers()
	{
		return server.getOnlinePlayers();
	}
}
