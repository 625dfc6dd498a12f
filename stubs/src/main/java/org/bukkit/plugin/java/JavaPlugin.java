// Stand-in for the Bukkit API: a plugin's base class, with its data folder plugins/<name>/ and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	private final ClassLoader loader = getClass().getClassLoader();
	private final File dataFolder = new File(Bukkit.getServer().folder,
			"plugins/" + FileConfiguration.load(loader.getResource("plugin.yml")).get("name"));
	private FileConfiguration config;

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}

	/** Discards the loaded configuration and reads the file into a new one, with the jar's config.yml as defaults. */
	public void reloadConfig()
	{
		config = new FileConfiguration(new File(dataFolder, "config.yml"), FileConfiguration.load(loader.getResource("config.yml")));
	}

	public void saveConfig()
	{
		getConfig().save();
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
