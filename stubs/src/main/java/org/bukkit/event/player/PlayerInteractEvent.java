package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/**
 * Stand-in for a player's click on a block; a cancelled click neither breaks nor uses it.
 */
public class PlayerInteractEvent extends Event {
	private final Player player;
	private final Action action;
	private final Block clicked;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Action action, Block clicked){
		this.player = player;
		this.action = action;
		this.clicked = clicked;
	}

	public Player getPlayer(){
		return player;
	}

	public Action getAction(){
		return action;
	}

	public Block getClickedBlock(){
		return clicked;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}
