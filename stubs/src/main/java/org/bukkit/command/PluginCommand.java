package org.bukkit.command;

import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * Stand-in for a command that a plugin declares in its plugin.yml and serves through its executor.
 */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage){
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	/** Runs the executor; when it returns false, the sender is shown the usage from plugin.yml. */
	public boolean execute(CommandSender sender, String label, String[] args){
		boolean done;
		try {
			done = executor.onCommand(sender, this, label, args);
		} catch (RuntimeException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "': " + e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
		if (!done && usage != null){
			for (String line : usage.replace("<command>", label).split("\n")){
				sender.sendMessage(line);
			}
		}
		return done;
	}
}
