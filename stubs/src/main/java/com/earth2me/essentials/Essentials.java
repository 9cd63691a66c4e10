package com.earth2me.essentials;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Essentials plugin, as far as its warps go.
 */
public class Essentials extends JavaPlugin {
	private final Warps warps = new Warps();

	public Warps getWarps(){
		return warps;
	}
}
