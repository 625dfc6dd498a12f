// Stand-in for the Bukkit API: a configuration read from and written to a YAML file through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection
{
	private final File file;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	/** Reads the file, or starts empty where there is none. */
	public FileConfiguration(File file, Map<String, Object> defaults)
	{
		super(load(file), defaults);
		this.file = file;
	}

	public FileConfigurationOptions options()
	{
		return options;
	}

	/** The YAML mapping at url; empty where there is no url or no mapping. */
	public static Map<String, Object> load(URL url)
	{
		if(url == null)
		{
			return new LinkedHashMap<String, Object>();
		}
		try(InputStream in = url.openStream())
		{
			Map<String, Object> map = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
			return map != null ? map : new LinkedHashMap<String, Object>();
		}
		catch(IOException e)
		{
			// Read errors surface as UncheckedIOException, whereas Bukkit's load methods declare
			// IOException.
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> load(File file)
	{
		try
		{
			return load(file.exists() ? file.toURI().toURL() : null);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Takes no argument and writes back to the file it read; Bukkit's save needs the target file
	 * or its path.
	 */
	public void save()
	{
		if(options.copyDefaults)
		{
			for(Map.Entry<String, Object> entry : defaults.entrySet())
			{
				map.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8))
		{
			new Yaml(dumperOptions).dump(map, out);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
