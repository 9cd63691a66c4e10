package org.bukkit.plugin;

/**
 * Stand-in for a plugin as the server sees it: something it enables at start and disables at stop.
 */
public interface Plugin {
	void onEnable();

	void onDisable();
}
