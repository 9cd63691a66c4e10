package org.bukkit.permissions;

/**
 * Stand-in for a permission node that a plugin registers with the server.
 */
public class Permission {
	private final String name;

	public Permission(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}
