/*
 * Handles the two plugin commands that build portals step by step. Per-player working state is
 * kept in Bukkit metadata, and finished data goes to the portal YAML through getfConfig and
 * savefConfig. "portalsel" toggles the "wandactive" flag that QuantumGate's click handler checks
 * before recording "Leftpos" and "Rightpos". "portals select" stores the name that setPos, setExit
 * and setCost write under. setDest copies another portal's stored exit into this portal's "dest"
 * keys, so that portal's exit must be set first.
 */
package com.quavotra.quantumteleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.Permission;

public class Commands implements CommandExecutor {
	private final QuantumGate plugin;
	public Commands(QuantumGate plugin) {
		this.plugin = plugin;
	}
	/**
	 * Prefix put before replies; RESET stops the prefix colours carrying into the message text.
	 */
	String plname = ChatColor.GOLD +"["+ ChatColor.AQUA + "Portals" + ChatColor.GOLD  + "]" + ChatColor.RESET + " ";
	@Override
	public boolean onCommand(CommandSender sender,Command cmd, String label, String[] args) {
		
		// Each call flips wand mode, setting "wandactive" when absent and removing it when
		// present; a console sender gets the error and the method ends by returning false.
		if(cmd.getName().equalsIgnoreCase("portalsel")){
			if((sender instanceof Player)){
				Player player = (Player) sender;
					if(player.hasMetadata("wandactive") == false){
						player.setMetadata("wandactive", new FixedMetadataValue(plugin,true));
						player.sendMessage(plname + "Portal select activated. \nRightclick sets right position, and Leftclick sets left position.");
						return true;
					}
					player.removeMetadata("wandactive", QuantumGate.getPlugin(QuantumGate.class));
					player.sendMessage(plname + "Portal select deactivated.");	
					return true;
			}
			sender.sendMessage(plname + "You have to be a player!");
		}
		if(cmd.getName().equalsIgnoreCase("portals")){
			// With no subcommand the usage list is printed; subcommand names below match
			// case-insensitively, so "setPos" and "setpos" both work.
			if(args.length == 0){
				sender.sendMessage(plname + "/portals create [NAME]");
				sender.sendMessage(plname + "/portals select [PORTAL]");
				sender.sendMessage(plname + "/portals clearselection");
				sender.sendMessage(plname + "/portals setPos");
				sender.sendMessage(plname + "/portals setExit");
				sender.sendMessage(plname + "/portals setDest [PORTAL] [PORTALDEST]");
				sender.sendMessage(plname + "/portals listportals");
				sender.sendMessage(plname + "/portals delete [PORTAL]");
				sender.sendMessage(plname + "/portals setCost [VALUE]");
				return true;
			}
			else if(args[0].equalsIgnoreCase("create")){
				if(args.length == 2){
					// The empty section is what setDest's isConfigurationSection checks look for.
					plugin.getfConfig().createSection("portals." + args[1]);
					plugin.savefConfig();
					sender.sendMessage(plname + "Portal " + args[1] + " created!");
					return true;
				}else{
					sender.sendMessage(plname + "/portals create [NAME]");
					return true;
				}
			}
			else if(args[0].equalsIgnoreCase("delete")){
				if(args.length == 2){
					// Setting the path to null removes the whole portal section, including
					// corners, exit, destination and cost.
					plugin.getfConfig().set("portals." + args[1], null);
					plugin.savefConfig();
					sender.sendMessage(plname + "Portal " + args[1] + " removed!");
					return true;
				}else{
					sender.sendMessage(plname + "/portals delete [NAME]");
					return true;
				}
			}
			else if(args[0].equalsIgnoreCase("select")){
				if(sender instanceof Player){
					Player player = (Player) sender;		
					if(args.length == 2){
						// Only the name is stored, without checking that such a portal exists, so
						// setPos, setExit or setCost on a new name write a fresh section.
						player.setMetadata("selectedportal", new FixedMetadataValue(plugin,args[1]));
						player.sendMessage(plname + args[1] + " selected!");
						return true;
					}else{
						sender.sendMessage(plname + "/portals select [PORTAL]");
					}
				}else{
					sender.sendMessage(plname + "You need to be a player!");
				}
			}
			else if(args[0].equalsIgnoreCase("clearselection")){
				if(sender instanceof Player){
					Player player = (Player) sender;
					player.removeMetadata("selectedportal", plugin);
					player.sendMessage(plname + "Portal delselected!");
					return true;
				}else{
					sender.sendMessage(plname + "You need to be a player!");
				}
			}
			else if(args[0].equalsIgnoreCase("setpos")){
				if(args.length == 1){
					if(sender instanceof Player){
						Player player = (Player) sender;
						if(player.hasMetadata("selectedportal")){
							String portal = "<portal>";
							// getMetadata returns one value per plugin that set the key, and the
							// loop keeps the last. It also registers "quantumgate.portal.<name>",
							// the permission OnMove requires before a player can use the portal.
							for(MetadataValue val : player.getMetadata("selectedportal")) {
								portal = val.value().toString();
								if (Bukkit.getPluginManager().getPermission("quantumgate.portal." + portal) == null){
									Bukkit.getPluginManager().addPermission(new Permission("quantumgate.portal." + portal));
								}
							}
							// Both corners are block locations from QuantumGate.OnInteract, so
							// they are saved as whole numbers, e.g. corners 10,64,5 and 12,66,5
							// become "10,64,5" and "12,66,5".
							if(player.hasMetadata("Leftpos") && player.hasMetadata("Rightpos")){
								for(MetadataValue val : player.getMetadata("selectedportal")) {
									portal = val.value().toString();
								}
								Location left = null;
								Location right = null;
								for(MetadataValue val : player.getMetadata("Rightpos")) {
									right = (Location) val.value();
								}
								for(MetadataValue val : player.getMetadata("Leftpos")) {
									left = (Location) val.value();
								}
								plugin.getfConfig().set("portals." + portal + ".Leftpos.xyz", left.getBlockX() + "," + left.getBlockY() + "," + left.getBlockZ());
								plugin.getfConfig().set("portals." + portal + ".Rightpos.xyz", right.getBlockX() + "," + right.getBlockY() + "," + right.getBlockZ());
								// The world comes from the right corner only; OnMove matches the
								// player's world against this name.
								plugin.getfConfig().set("portals." + portal + ".World", right.getWorld().getName());
								player.sendMessage(plname + "Position set");
								plugin.savefConfig();
								return true;
							}else{
								sender.sendMessage(plname + "You need to have two positions selected by using '/portalsel'!");
								// Returning false makes Bukkit also show the command's usage text.
								return false;
							}
						}else{
							sender.sendMessage(plname + "You need to have a portal selected!");
						}	
					}else{
						sender.sendMessage(plname + "You need to be a player!");
					}
				}else{
					sender.sendMessage(plname + "Too many arguements!");
				}	
			}
			else if(args[0].equalsIgnoreCase("setdest")){
				// Arguments after the second portal name are ignored.
				if(args.length > 2){
					String portal = args[1];
					String dest = args[2];
					if(plugin.getfConfig().isConfigurationSection("portals." + portal)){
						if(plugin.getfConfig().isConfigurationSection("portals." + dest)){
							// If the destination has no exit yet, these reads return null, and
							// setting null clears this portal's dest keys, so OnMove then finds no
							// destination and does not teleport.
							String destxyz = plugin.getfConfig().getString("portals." + dest + ".exit.xyz");
							String destyaw = plugin.getfConfig().getString("portals." + dest + ".exit.yaw");
							String destworld = plugin.getfConfig().getString("portals." + dest + ".exit.World");
							plugin.getfConfig().set("portals." + portal + ".dest.xyz",destxyz);
							plugin.getfConfig().set("portals." + portal + ".dest.yaw",destyaw);
							plugin.getfConfig().set("portals." + portal + ".dest.World",destworld);
							plugin.savefConfig();
							sender.sendMessage(plname + "Destination set for " + args[1] + "set to " + args[2]);
							return true;
						}else{
							sender.sendMessage(plname + "Destination is invalid.");
						}
					}else{
						sender.sendMessage(plname + "Portal is invalid.");
					}
				}
				else{
					sender.sendMessage(plname + "Invalid arguements");
					sender.sendMessage(plname + "/portals setDest [portal1] [portal2]");
				}
			}
			else if(args[0].equalsIgnoreCase("setExit")){
				if(sender instanceof Player){
					Player player = (Player) sender;
					if(player.hasMetadata("selectedportal")){
							String portal = "<portal>";
							for(MetadataValue val : player.getMetadata("selectedportal")) {
								portal = val.value().toString();
							}
							// Only block coordinates are kept, while yaw keeps the exact facing;
							// getString in setDest turns the stored yaw number into text.
							plugin.getfConfig().set("portals." + portal + ".exit.xyz",player.getLocation().getBlockX() + "," + player.getLocation().getBlockY() + "," + player.getLocation().getBlockZ());
							plugin.getfConfig().set("portals." + portal + ".exit.yaw",player.getLocation().getYaw());
							plugin.getfConfig().set("portals." + portal + ".exit.World",player.getWorld().getName());
							plugin.savefConfig();
							player.sendMessage(plname + "Exit set to current position.");
							return true;
					}else{
						player.sendMessage(plname + "You must have a portal selected!");
					}
				}else{
					sender.sendMessage(plname + "You must be a player!");
				}
			}
			else if(args[0].equalsIgnoreCase("listportals")){
				try{
					String portals = null;
					int i = 0;
					// A missing "portals" section makes getConfigurationSection return null, and
					// the exception lands in the catch below; otherwise top-level keys are joined,
					// e.g. "a, b" with a count of 2.
					for(String key:plugin.getfConfig().getConfigurationSection("portals").getKeys(false)){
						if(i == 0)
							portals = key;
						else{
							portals = portals + ", " + key;
						}
						i++;
					}
					sender.sendMessage(plname + i + " Portals:");
					sender.sendMessage(portals);
					return true;

				}catch(Exception e){
					sender.sendMessage(plname + "No portals to display");
				}
			}
			else if(args[0].equalsIgnoreCase("setCost")){
				if(sender instanceof Player){
					Player player = (Player) sender;
						if(args.length == 2){
							if(player.hasMetadata("selectedportal")){
								String portal = "<portal>";
								for(MetadataValue val : player.getMetadata("selectedportal")) {
									portal = val.value().toString();
								}
								try{
									// parseLong rejects decimals and words such as "2.5", leading
									// to the error reply; a cost of 0 makes the portal free in
									// OnMove.
									Long cost = Long.parseLong(args[1]);
									plugin.getfConfig().set("portals." + portal + ".cost", cost);
									plugin.savefConfig();
									player.sendMessage(plname + "Portal fee set to " + cost);
									return true;

								}catch(Exception e){
									player.sendMessage("Argument has to be a interger");
									e.printStackTrace();
									return false;
								}
							}else{
								player.sendMessage(plname + "You need a portal selected!");
							}
						}else{
							player.sendMessage(plname + "You need more arguements!");
							player.sendMessage(plname + "/portals setCost [VALUE]");
						}
				}else{
					sender.sendMessage(plname + "You must be a player!");
				}
			}
			
		}
		// Also reached for console-only errors, usage hints and unknown subcommands, so Bukkit
		// shows the usage text in those cases.
		return false;
	}
}
