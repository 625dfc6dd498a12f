// Stand-in for the Bukkit API: a player drops an item; a cancelled drop stays in the inventory.
package org.bukkit.event.player;

import org.bukkit.entity.Item;

public class PlayerDropItemEvent
{
	private final Item drop;
	private boolean cancelled;

	public PlayerDropItemEvent(Item drop)
	{
		this.drop = drop;
	}

	public Item getItemDrop()
	{
		return drop;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
