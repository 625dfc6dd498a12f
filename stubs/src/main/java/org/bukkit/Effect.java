// Stand-in for the Bukkit API: the effects HubBukkit plays.
package org.bukkit;

public enum Effect
{
	BLAZE_SHOOT
}
