package org.bukkit.configuration;

import java.util.LinkedHashMap;

/**
 * Stand-in for a whole configuration: a value it lacks is read from its defaults, when it has any.
 */
public class Configuration extends ConfigurationSection {
	private Configuration defaults;

	public Configuration(){
		super(new LinkedHashMap<String, Object>());
	}

	public Object get(String path){
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public void setDefaults(Configuration defaults){
		this.defaults = defaults;
	}

	/** Copies the top-level values of the defaults that this configuration lacks into it. */
	protected void copyDefaults(){
		if (defaults != null){
			defaults.map.forEach(map::putIfAbsent);
		}
	}
}
