// Stand-in for the Bukkit server's plugin manager: loading from plugin.yml, commands, permission defaults and events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<String, Object> permissionDefaults = new HashMap<String, Object>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	/** Loads the plugin whose plugin.yml the class loader holds: constructs its main class, then enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException
	{
		Map<String, Object> description = FileConfiguration.load(loader.getResource("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugins.add(plugin);
		for(Object command : ((Map<String, Object>) description.get("commands")).keySet())
		{
			commands.put((String) command, plugin);
		}
		for(Map.Entry<String, Object> permission : ((Map<String, Object>) description.get("permissions")).entrySet())
		{
			permissionDefaults.put(permission.getKey(), ((Map<String, Object>) permission.getValue()).get("default"));
		}
		// Unlike Bukkit's loadPlugin, which leaves the plugin disabled, loading here also enables
		// it at once.
		enablePlugin(plugin);
		return plugin;
	}

	public boolean isDefaultPermission(String node)
	{
		return Boolean.TRUE.equals(permissionDefaults.get(node));
	}

	/** Runs a command line such as "/hub spawn" for the sender. */
	public void dispatch(CommandSender sender, String line)
	{
		String[] words = line.trim().substring(1).split("\\s+");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if(plugin == null)
		{
			sender.sendMessage("Unknown command");
			return;
		}
		plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.put(listener, plugin);
	}

	/** Calls every @EventHandler method that takes this event, in priority order. */
	public void callEvent(Object event)
	{
		for(EventPriority priority : EventPriority.values())
		{
			for(Listener listener : new ArrayList<Listener>(listeners.keySet()))
			{
				for(Method method : listener.getClass().getMethods())
				{
					EventHandler handler = method.getAnnotation(EventHandler.class);
					// Unlike Bukkit, handlers are looked up only among public methods, on every
					// call, and ignoreCancelled is not checked.
					if(handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event))
					{
						try
						{
							method.invoke(listener, event);
						}
						catch(ReflectiveOperationException e)
						{
							// Bukkit logs a handler's exception and goes on to the other handlers;
							// this stub stops and rethrows it wrapped.
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin)
	{
		plugin.onEnable();
	}

	/** Calls onDisable, cancels the plugin's tasks and drops its listeners. */
	public void disablePlugin(JavaPlugin plugin)
	{
		plugin.onDisable();
		Bukkit.getScheduler().cancelTasks(plugin);
		listeners.values().removeIf(owner -> owner == plugin);
	}

	public void disablePlugins()
	{
		for(JavaPlugin plugin : plugins)
		{
			disablePlugin(plugin);
		}
	}
}
