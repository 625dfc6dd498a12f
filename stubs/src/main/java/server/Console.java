// Stand-in for a Bukkit server's console: started in a server folder, it loads the jars in plugins/, enables them,
// then runs 20 ticks a second and, between ticks, the lines typed on standard input.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Console
{
	public static void main(String[] args) throws Exception
	{
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		// Each jar is enabled as soon as it loads, in listFiles order, whereas a Bukkit server
		// loads every plugin, sorted by its dependencies, before enabling any.
		for(File jar : jars != null ? jars : new File[0])
		{
			server.getPluginManager().load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
		}
		BlockingQueue<String> input = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)))
			{
				for(String line = in.readLine(); line != null; line = in.readLine())
				{
					input.add(line);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			input.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for(long nextTick = System.nanoTime();; nextTick += 50_000_000L)
		{
			for(String line = input.poll(); line != null; line = input.poll())
			{
				if(line.trim().equals("stop"))
				{
					server.getPluginManager().disablePlugins();
					return;
				}
				try
				{
					run(server, line.trim());
				}
				catch(RuntimeException e)
				{
					System.out.println("Error: " + e);
				}
			}
			server.getScheduler().tick();
			Thread.sleep(Math.max(0, nextTick + 50_000_000L - System.nanoTime()) / 1_000_000L);
		}
	}

	private static void run(Server server, String line)
	{
		String[] words = line.split("\\s+");
		Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
		if(line.startsWith("/"))
		{
			server.getPluginManager().dispatch(server::log, line);
		}
		else if(words.length > 1 && words[1].startsWith("/") && server.getPlayer(words[0]) != null)
		{
			server.getPluginManager().dispatch(server.getPlayer(words[0]), line.substring(words[0].length()));
		}
		else if(words[0].equals("join") && words.length == 2)
		{
			server.join(words[1]);
		}
		else if(words[0].equals("quit") && player != null)
		{
			server.quit(player);
		}
		else if(words[0].equals("op") && player != null)
		{
			// Only a field is set here; Bukkit's op command also saves the player to ops.json.
			player.op = true;
		}
		else if(words[0].equals("tp") && player != null && (words.length == 6 || words.length == 8))
		{
			player.location = new Location(server.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
					Double.parseDouble(words[5]), words.length == 8 ? Float.parseFloat(words[6]) : 0, words.length == 8 ? Float.parseFloat(words[7]) : 0);
		}
		else if(words[0].equals("hold") && player != null && words.length == 3)
		{
			player.heldSlot = Integer.parseInt(words[2]);
		}
		else if(words[0].equals("click") && player != null)
		{
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null));
		}
		else if(words[0].equals("sign") && words.length >= 6)
		{
			server.getWorld(words[1]).placeSign(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]),
					line.split("\\s+", 6)[5].split("\\|", -1));
		}
		else if(words[0].equals("clicksign") && player != null && words.length == 5)
		{
			World world = player.getLocation().getWorld();
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
					world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]))));
		}
		else if(words[0].equals("clickplayer") && player != null && words.length == 3)
		{
			server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, server.getPlayer(words[2])));
		}
		else if(words[0].equals("drop") && player != null)
		{
			player.dropHeldItem();
		}
		else if(words[0].equals("inv") && player != null)
		{
			for(int slot = 0; slot < 36; slot++)
			{
				if(player.getInventory().getItem(slot) != null)
				{
					System.out.println(slot + " " + player.getInventory().getItem(slot));
				}
			}
		}
		else
		{
			System.out.println("Unknown line: " + line);
		}
	}
}
