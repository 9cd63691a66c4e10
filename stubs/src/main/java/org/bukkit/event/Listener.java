package org.bukkit.event;

/**
 * Stand-in for a class whose @EventHandler methods a plugin registers.
 */
public interface Listener {
}
