package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for a player walking from where they stand to another place.
 */
public class PlayerMoveEvent extends Event {
	private final Player player;
	private final Location to;

	public PlayerMoveEvent(Player player, Location to){
		this.player = player;
		this.to = to;
	}

	public Player getPlayer(){
		return player;
	}

	public Location getTo(){
		return to;
	}
}
