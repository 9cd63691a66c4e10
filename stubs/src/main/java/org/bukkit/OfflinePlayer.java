package org.bukkit;

/**
 * Stand-in for a player known to the server, online or not: economies keep accounts by this.
 */
public interface OfflinePlayer {
	String getName();
}
