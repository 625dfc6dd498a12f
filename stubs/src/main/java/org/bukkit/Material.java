// Stand-in for the Bukkit API: the materials of the default config, with their numbers.
package org.bukkit;

public enum Material
{
	AIR(0), COMPASS(345), BLAZE_ROD(369);

	public final int id;

	Material(int id)
	{
		this.id = id;
	}

	public static Material getMaterial(String name)
	{
		for(Material material : values())
		{
			if(material.name().equals(name))
			{
				return material;
			}
		}
		return null;
	}
}
