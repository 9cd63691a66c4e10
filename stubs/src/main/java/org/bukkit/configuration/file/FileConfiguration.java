package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.Configuration;

/**
 * Stand-in for a configuration that is saved to a file.
 */
public abstract class FileConfiguration extends Configuration {
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options(){
		return options;
	}

	public abstract String saveToString();

	/** Writes the configuration to the file, making its folders when they are missing. */
	public void save(File file) throws IOException {
		if (options.copyDefaults()){
			copyDefaults();
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
			writer.write(saveToString());
		}
	}
}
