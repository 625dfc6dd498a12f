// Stand-in for the Bukkit server: its folder, worlds, players, plugins and scheduler, and the lines it prints.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
	public final File folder;
	/** Every line the server printed, for tests to read. */
	public final List<String> lines = new ArrayList<String>();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<Player> online = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File folder)
	{
		this.folder = folder;
		Bukkit.server = this;
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
	}

	public void log(String line)
	{
		lines.add(line);
		System.out.println(line);
	}

	public World getWorld(String name)
	{
		return worlds.get(name);
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers()
	{
		return new ArrayList<Player>(online);
	}

	/** A known player, online or not. */
	public Player getPlayer(String name)
	{
		return players.get(name);
	}

	/** A player keeps inventory and location across quit and rejoin; a first join is at the spawn of "world". */
	public Player join(String name)
	{
		Player player = players.get(name);
		if(player == null)
		{
			player = new Player(name, new Location(getWorld("world"), 0, 64, 0));
			players.put(name, player);
		}
		online.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		broadcast(event.getJoinMessage());
		return player;
	}

	public void quit(Player player)
	{
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		online.remove(player);
		broadcast(event.getQuitMessage());
	}

	private void broadcast(String message)
	{
		for(Player player : online)
		{
			player.sendMessage(message);
		}
	}
}
