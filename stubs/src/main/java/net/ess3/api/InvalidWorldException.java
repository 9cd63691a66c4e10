package net.ess3.api;

/**
 * Stand-in for Essentials' error for a place in a world that is not loaded.
 */
public class InvalidWorldException extends Exception {
	public InvalidWorldException(String world){
		super("Invalid world: " + world);
	}
}
