// Stand-in for the Bukkit API: a stack of one material, with a display name and lore.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	private final Material type;
	private final int amount = 1;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type)
	{
		this.type = type;
	}

	public int getTypeId()
	{
		return type.id;
	}

	public ItemMeta getItemMeta()
	{
		return meta.copy();
	}

	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta.copy();
	}

	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof ItemStack))
		{
			return false;
		}
		ItemStack stack = (ItemStack) other;
		return type == stack.type && amount == stack.amount && meta.equals(stack.meta);
	}

	@Override
	public String toString()
	{
		return type + " " + amount + " " + meta;
	}
}
