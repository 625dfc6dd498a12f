// Stand-in for the Bukkit API: a world that holds the signs placed in it by block position.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World
{
	private final String name;
	private final Map<String, Sign> signs = new HashMap<String, Sign>();

	public World(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void placeSign(int x, int y, int z, String... lines)
	{
		signs.put(x + " " + y + " " + z, new Sign(lines));
	}

	public Block getBlockAt(int x, int y, int z)
	{
		BlockState state = signs.get(x + " " + y + " " + z);
		return new Block(state != null ? state : new BlockState());
	}

	public Entity spawnEntity(Location location, EntityType type)
	{
		// Only logs the spawn and returns a plain Entity, without adding anything to the world as
		// Bukkit does.
		Bukkit.getServer().log(type + " spawned at " + location);
		return new Entity(location);
	}
}
