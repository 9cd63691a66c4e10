package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Stand-in for the game server behind Bukkit: its folder, loaded worlds, plugins, services, commands
 * and log. Everything a player or the console is told, and every log line, is printed to out.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Logger logger = Logger.getAnonymousLogger();
	public final CommandSender console = message -> print("console: " + message);

	public Server(File folder, PrintStream out){
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler(){
			public void publish(LogRecord record){
				print("[" + record.getLevel() + "] " + record.getMessage());
			}
			public void flush(){
			}
			public void close(){
			}
		});
		Bukkit.setServer(this);
	}

	/** Prints one line of output, without colour codes. */
	public void print(String line){
		out.println(line.replaceAll("\u00a7.", ""));
	}

	public File getFolder(){
		return folder;
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public ServicesManager getServicesManager(){
		return servicesManager;
	}

	public Logger getLogger(){
		return logger;
	}

	/** The loaded world of that name, or null. */
	public World getWorld(String name){
		return worlds.get(name);
	}

	/** Loads a world, or gives the one already loaded under that name. */
	public World loadWorld(String name){
		return worlds.computeIfAbsent(name, World::new);
	}

	public PluginCommand getPluginCommand(String name){
		return commands.get(name.toLowerCase());
	}

	public void addCommand(PluginCommand command){
		commands.put(command.getName().toLowerCase(), command);
	}

	/** Runs a command line such as "portals create a" for the sender, as the server's command map does. */
	public void dispatchCommand(CommandSender sender, String line){
		String[] words = line.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null){
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		command.execute(sender, words[0], args);
	}
}
