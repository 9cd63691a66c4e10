package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for a section of a configuration: a view of one map of values, in which a value that is
 * itself a map is a section. A path joins the keys of nested sections with dots.
 */
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map){
		this.map = map;
	}

	/** The value at the path, or null. */
	public Object get(String path){
		Object value = map;
		for (String key : path.split("\\.")){
			if (!(value instanceof Map)){
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** Sets the value at the path, making the sections on the way; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++){
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)){
				if (value == null){
					return;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null){
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	/** Puts a new, empty section at the path, in place of what was there, and gives it. */
	public ConfigurationSection createSection(String path){
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		set(path, section);
		return new ConfigurationSection(section);
	}

	/** The value at the path as text, numbers included, or null. */
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The number at the path, or 0 when there is none. */
	public long getLong(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public boolean isConfigurationSection(String path){
		return get(path) instanceof Map;
	}

	/** The section at the path, whose changes are changes of this one, or null. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path){
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/** The keys of this section; the plugin lists no deeper keys, so deep is not served. */
	public Set<String> getKeys(boolean deep){
		if (deep){
			throw new UnsupportedOperationException("deep keys");
		}
		return new LinkedHashSet<String>(map.keySet());
	}
}
