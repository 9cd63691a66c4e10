package org.bukkit.event;

/**
 * Stand-in for something that happens on the server and is handed to the listeners for its type.
 */
public abstract class Event {
}
