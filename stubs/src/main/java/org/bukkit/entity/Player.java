package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for an online player: where they stand, the permissions granted to them and the metadata
 * plugins keep on them. What they are told and see is printed by the server.
 */
public class Player implements OfflinePlayer, CommandSender {
	private final String name;
	private final Server server;
	private final Set<String> permissions = new HashSet<String>();
	private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
	private Location location;

	public Player(String name, Server server, Location location){
		this.name = name;
		this.server = server;
		this.location = location;
	}

	public String getName(){
		return name;
	}

	public void sendMessage(String message){
		server.print(name + ": " + message);
	}

	public Location getLocation(){
		return location;
	}

	/** Puts the player somewhere without an event; teleport is what plugins call. */
	public void setLocation(Location location){
		this.location = location;
	}

	public World getWorld(){
		return location.getWorld();
	}

	public boolean teleport(Location to){
		location = to;
		server.print(name + " teleported to " + to.getWorld().getName() + " " + to.getX() + "," + to.getY() + "," + to.getZ() + " yaw " + to.getYaw());
		return true;
	}

	public void playEffect(Location at, Effect effect, int data){
		server.print(name + " sees " + effect + " at " + at.getX() + "," + at.getY() + "," + at.getZ());
	}

	public void addPermission(String node){
		permissions.add(node);
	}

	public boolean hasPermission(String node){
		return permissions.contains(node);
	}

	/** Keeps one value a key for each owning plugin, as Bukkit does. */
	public void setMetadata(String key, MetadataValue value){
		removeMetadata(key, value.getOwningPlugin());
		metadata.computeIfAbsent(key, k -> new ArrayList<MetadataValue>()).add(value);
	}

	public List<MetadataValue> getMetadata(String key){
		return new ArrayList<MetadataValue>(metadata.getOrDefault(key, new ArrayList<MetadataValue>()));
	}

	public boolean hasMetadata(String key){
		return !getMetadata(key).isEmpty();
	}

	/** Removes only the value that the given plugin owns. */
	public void removeMetadata(String key, Plugin owner){
		if (metadata.containsKey(key)){
			metadata.get(key).removeIf(value -> value.getOwningPlugin() == owner);
		}
	}
}
