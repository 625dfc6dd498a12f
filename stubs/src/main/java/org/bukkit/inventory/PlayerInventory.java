// Stand-in for the Bukkit API: a player's 36 slots, the hotbar first.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory
{
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack getItem(int slot)
	{
		return slots[slot];
	}

	public void setItem(int slot, ItemStack stack)
	{
		slots[slot] = stack;
	}

	public void clear()
	{
		Arrays.fill(slots, null);
	}
}
