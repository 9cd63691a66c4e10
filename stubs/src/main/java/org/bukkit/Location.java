package org.bukkit;

/**
 * Stand-in for a position in a world, with the facing (yaw) of whoever stands there.
 */
public class Location {
	private final World world;
	private final double x;
	private final double y;
	private final double z;
	private float yaw;

	public Location(World world, double x, double y, double z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld(){
		return world;
	}

	public double getX(){
		return x;
	}

	public double getY(){
		return y;
	}

	public double getZ(){
		return z;
	}

	/** The block a coordinate lies in, rounded down as for negative coordinates too. */
	public int getBlockX(){
		return (int) Math.floor(x);
	}

	public int getBlockY(){
		return (int) Math.floor(y);
	}

	public int getBlockZ(){
		return (int) Math.floor(z);
	}

	public float getYaw(){
		return yaw;
	}

	public void setYaw(float yaw){
		this.yaw = yaw;
	}
}
