// Stand-in for the Bukkit API: the entity types HubBukkit spawns.
package org.bukkit.entity;

public enum EntityType
{
	FIREWORK
}
