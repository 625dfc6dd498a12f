// Stand-in for the Bukkit API and server: a player; what it is shown or undergoes is printed by the server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender
{
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<Player> hidden = new HashSet<Player>();
	public boolean op;
	public int heldSlot;

	public Player(String name, Location location)
	{
		super(location);
		this.name = name;
	}

	private static void log(String line)
	{
		Bukkit.getServer().log(line);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public void sendMessage(String message)
	{
		log("[to " + name + "] " + message);
	}

	/** An op has every permission; others those that plugin.yml gives "default: true". */
	public boolean hasPermission(String node)
	{
		return op || Bukkit.getPluginManager().isDefaultPermission(node);
	}

	public void teleport(Location location)
	{
		this.location = location;
		log(name + " teleported to " + location);
	}

	public void kickPlayer(String message)
	{
		log(name + " was kicked: " + message);
		Bukkit.getServer().quit(this);
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public ItemStack getItemInHand()
	{
		ItemStack stack = inventory.getItem(heldSlot);
		return stack != null ? stack : new ItemStack(Material.AIR);
	}

	public void hidePlayer(Player other)
	{
		if(hidden.add(other))
		{
			log(name + " no longer sees " + other.name);
		}
	}

	public void showPlayer(Player other)
	{
		if(hidden.remove(other))
		{
			log(name + " sees " + other.name + " again");
		}
	}

	public void playEffect(Location location, Effect effect, int data)
	{
		log(name + " sees " + effect + " at " + location);
	}

	/** Drops the held stack; it leaves the inventory unless a listener cancels the drop. */
	public void dropHeldItem()
	{
		ItemStack stack = getItemInHand();
		PlayerDropItemEvent event = new PlayerDropItemEvent(new Item(location, stack));
		Bukkit.getPluginManager().callEvent(event);
		if(event.isCancelled())
		{
			log(name + " could not drop " + stack);
		}
		else
		{
			inventory.setItem(heldSlot, null);
			log(name + " dropped " + stack);
		}
	}
}
