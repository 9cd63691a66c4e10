package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stand-in for the block at whole coordinates in a world.
 */
public class Block {
	private final Location location;

	public Block(World world, int x, int y, int z){
		location = new Location(world, x, y, z);
	}

	public Location getLocation(){
		return location;
	}
}
