// Stand-in for the Bukkit API: the clicks HubBukkit reacts to.
package org.bukkit.event.block;

public enum Action
{
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
