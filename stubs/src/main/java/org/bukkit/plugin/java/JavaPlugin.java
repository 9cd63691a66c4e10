package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the base class of a plugin. The server names the plugin and hands it the class loader
 * of its jar before making it, so its data folder, plugins/NAME, is known from its constructor on.
 */
public abstract class JavaPlugin implements Plugin {
	private static String loadingName;
	private static ClassLoader loadingClassLoader;
	private final ClassLoader classLoader = loadingClassLoader;
	private final File dataFolder = new File(getServer().getFolder(), "plugins/" + loadingName);

	/** Makes the plugin from its main class and adds it to the server under its name. */
	public static JavaPlugin load(String main, String name, ClassLoader classLoader) throws ReflectiveOperationException {
		loadingName = name;
		loadingClassLoader = classLoader;
		JavaPlugin plugin = (JavaPlugin) classLoader.loadClass(main).getDeclaredConstructor().newInstance();
		Bukkit.getPluginManager().addPlugin(name, plugin);
		return plugin;
	}

	/** The loaded plugin of that class. */
	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz){
		for (Plugin plugin : Bukkit.getPluginManager().getPlugins()){
			if (clazz.isInstance(plugin)){
				return clazz.cast(plugin);
			}
		}
		throw new IllegalStateException(clazz.getName() + " is not loaded");
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public Server getServer(){
		return Bukkit.getServer();
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public PluginCommand getCommand(String name){
		return getServer().getPluginCommand(name);
	}

	/** A file packed in the plugin's jar, or null. */
	public InputStream getResource(String filename){
		return classLoader.getResourceAsStream(filename);
	}

	/** Copies a file packed in the plugin's jar into its data folder; an existing file stays unless replace. */
	public void saveResource(String resourcePath, boolean replace){
		File out = new File(dataFolder, resourcePath);
		if (out.exists() && !replace){
			return;
		}
		try (InputStream in = getResource(resourcePath)){
			if (in == null){
				throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getServer().getLogger().severe("Could not save " + out + ": " + e);
		}
	}
}
