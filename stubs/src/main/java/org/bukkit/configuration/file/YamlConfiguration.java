package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a configuration kept as YAML, read and written by SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

	public String saveToString(){
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(map);
	}

	/** The configuration in the file; empty when there is no such file. */
	public static YamlConfiguration loadConfiguration(File file){
		if (!file.exists()){
			return new YamlConfiguration();
		}
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)){
			return loadConfiguration(reader);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load " + file, e);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader){
		YamlConfiguration config = new YamlConfiguration();
		Object data = new Yaml().load(reader);
		if (data instanceof Map){
			config.map.putAll(withTextKeys((Map<?, ?>) data));
		}
		return config;
	}

	/** YAML keys such as 1 or true are read as numbers or booleans; paths name them as text. */
	private static Map<String, Object> withTextKeys(Map<?, ?> data){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : data.entrySet()){
			Object value = entry.getValue();
			map.put(String.valueOf(entry.getKey()), value instanceof Map ? withTextKeys((Map<?, ?>) value) : value);
		}
		return map;
	}
}
