package org.bukkit.configuration.file;

/**
 * Stand-in for the options of a file configuration: whether saving writes the defaults too.
 */
public class FileConfigurationOptions {
	private boolean copyDefaults;

	public boolean copyDefaults(){
		return copyDefaults;
	}

	public FileConfigurationOptions copyDefaults(boolean value){
		copyDefaults = value;
		return this;
	}
}
