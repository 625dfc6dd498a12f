// Stand-in for the Bukkit API: the colours HubBukkit names, printed as their section sign codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor
{
	AQUA('b'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "§" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "§$1");
	}
}
