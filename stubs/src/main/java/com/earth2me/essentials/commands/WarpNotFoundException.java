package com.earth2me.essentials.commands;

/**
 * Stand-in for Essentials' error for a warp name it does not know.
 */
public class WarpNotFoundException extends Exception {
	public WarpNotFoundException(){
		super("That warp does not exist.");
	}
}
