/*
 * Warps vanish when the server stops here, while Essentials saves each warp to its own file.
 */
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import com.earth2me.essentials.commands.WarpNotFoundException;

import net.ess3.api.InvalidWorldException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stand-in for Essentials' warps: named places, kept in memory, in worlds that may not be loaded.
 */
public class Warps {
	private final Map<String, Warp> warps = new HashMap<String, Warp>();

	private record Warp(String world, double x, double y, double z) {
	}

	public void setWarp(String name, String world, double x, double y, double z){
		warps.put(name, new Warp(world, x, y, z));
	}

	public Location getWarp(String name) throws WarpNotFoundException, InvalidWorldException {
		Warp warp = warps.get(name);
		if (warp == null){
			throw new WarpNotFoundException();
		}
		World world = Bukkit.getWorld(warp.world());
		if (world == null){
			throw new InvalidWorldException(warp.world());
		}
		return new Location(world, warp.x(), warp.y(), warp.z());
	}
}
