package org.bukkit;

/**
 * Stand-in for a loaded world: the server keeps one object per name.
 */
public class World {
	private final String name;

	public World(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}
