// Stand-in for the Bukkit API: a view on nested YAML maps, addressed by dotted paths, with defaults to fall back on.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
	protected final Map<String, Object> map;
	protected final Map<String, Object> defaults;

	public ConfigurationSection(Map<String, Object> map, Map<String, Object> defaults)
	{
		this.map = map;
		this.defaults = defaults;
	}

	private static Object find(Map<String, Object> map, String path)
	{
		Object value = map;
		for(String key : path.split("\\."))
		{
			if(!(value instanceof Map))
			{
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public Object get(String path)
	{
		Object value = find(map, path);
		if(value == null && defaults != null)
		{
			value = find(defaults, path);
		}
		// A nested section comes back without defaults, so its getters never fall back on them,
		// unlike Bukkit, where sections keep using the root defaults by full path.
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, null) : value;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path)
	{
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/** The direct keys, in order; HubBukkit asks for no deeper ones. */
	public Set<String> getKeys(boolean deep)
	{
		// deep is ignored here; Bukkit given true also lists nested paths.
		return new LinkedHashSet<String>(map.keySet());
	}

	/** Makes the sections on the way; a null value removes the key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for(int i = 0; i < keys.length - 1; i++)
		{
			Object next = section.get(keys[i]);
			if(!(next instanceof Map))
			{
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = (Map<String, Object>) next;
		}
		if(value == null)
		{
			section.remove(keys[keys.length - 1]);
		}
		else
		{
			section.put(keys[keys.length - 1], value);
		}
	}
}
