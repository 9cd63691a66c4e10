package org.bukkit.event.block;

/**
 * Stand-in for the kinds of click on a block.
 */
public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
