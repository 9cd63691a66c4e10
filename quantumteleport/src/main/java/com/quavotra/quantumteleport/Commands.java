/*
 * Handles the /portalsel, /quantumportals and /portals commands. Per-player state lives in Bukkit
 * metadata: wandactive is toggled by /portalsel, Leftpos and Rightpos hold the two corners, and
 * selectedportal names the portal that setPos, setExit and setCost write to. Each portal's data
 * sits under portals.<name> in the getfConfig() configuration and is saved through savefConfig()
 * after each change. The usual order is to create or select a portal, set its corners and exit,
 * and then link portals with setDest, which copies the target's exit into the source's dest keys
 * that OnMove reads.
 */
package com.quavotra.quantumteleport;

import com.earth2me.essentials.commands.WarpNotFoundException;

import net.ess3.api.InvalidWorldException;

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
	
	/**
	 * Processes all commands for QuantumGates
	 * 
	 * /portalsel
	 * /portals
	 * /quantumportals
	 * 
	 */
	
	private final QuantumGate plugin;
	
	public Commands(QuantumGate plugin) {
		this.plugin = plugin;
	}
	
	 /**
	  * Chat prefix for most replies; the trailing RESET stops the prefix's gold and aqua from
	  * colouring the message text.
	  */
	 String plname = ChatColor.GOLD+"["+ChatColor.AQUA+"Portals"+ChatColor.GOLD+"]"+ChatColor.RESET+" ";
	
		/**
		 * Dispatches on the command's registered name rather than the typed label, so aliases
		 * reach the same branch; /portals then branches on args[0], ignoring case. Returning false
		 * makes Bukkit print the command's usage text, and that happens for a non-player
		 * /portalsel, for /quantumportals, for unknown subcommands and for several failure paths.
		 */
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			
			if (cmd.getName().equalsIgnoreCase("portalsel")){
				if (sender instanceof Player){
					Player player = (Player) sender;
					// The flag works as a toggle: if it is absent it is set, and if it is present
					// a second /portalsel removes it.
					if(player.hasMetadata("wandactive") == false){
						player.setMetadata("wandactive", new FixedMetadataValue(plugin, true));
						player.sendMessage(plname+"Portal select activated. \nRightclick sets right position, and Leftclick sets left position.");
						return true;
					}
					player.removeMetadata("wandactive", QuantumGate.getPlugin(QuantumGate.class));
					player.sendMessage(plname+"Portal select deactivated.");
					return true;
				}
				sender.sendMessage(plname+"You have to be a player!");
				
			}
			else if (cmd.getName().equalsIgnoreCase("quantumportals")){
				sender.sendMessage(plname+"Quantum Teleport Gates Version 2.5");
				sender.sendMessage(plname+"Plugin made by ExampleDev (example_dev)");
				sender.sendMessage(plname+"Type /portals to list the commands.");
				
			}
			else if (cmd.getName().equalsIgnoreCase("portals")){
				
				// With no subcommand the usage list is printed, and true is returned so Bukkit
				// adds no usage text of its own.
				if (args.length == 0){
					sender.sendMessage(plname+"/portals create [NAME]");
					sender.sendMessage(plname+"/portals select [PORTAL]");
					sender.sendMessage(plname+"/portals clearselection");
					sender.sendMessage(plname+"/portals setPos");
					sender.sendMessage(plname+"/portals setExit ||centerblock||");
					sender.sendMessage(plname+"/portals setDest [PORTAL] [PORTALDEST]");
					sender.sendMessage(plname+"/portals listportals");
					sender.sendMessage(plname+"/portals delete [PORTAL]");
					sender.sendMessage(plname+"/portals setCost [VALUE]");
					
					return true;
					
				} else if (args[0].equalsIgnoreCase("create")) {
					// Exactly one name is required; a missing name or extra words fall through to
					// the usage line.
					if (args.length == 2){
						
						// A new, empty section takes the place of an earlier portal of the same
						// name.
						plugin.getfConfig().createSection("portals."+args[1]);
						plugin.savefConfig();
						if (sender instanceof Player){
							try {
								((Player)sender).setMetadata("selectedportal", new FixedMetadataValue(plugin, args[1]));
								sender.sendMessage(plname+"Portal "+args[1]+" created and selected!");
							} catch (Exception ee) {
								sender.sendMessage(plname+"Portal "+args[1]+" created!");
							}
						} else {
							sender.sendMessage(plname+"Portal "+args[1]+" created!");
						}

						return true;
					}
					
					sender.sendMessage(plname+"/portals create [NAME]");
					return true;
					
					
				} else if (args[0].equalsIgnoreCase("delete")) {
					if (args.length == 2) {
						
						// Setting the path to null removes the whole portals.<name> section,
						// including its corners, exit, dest and cost.
						plugin.getfConfig().set("portals."+args[1], null);
						plugin.savefConfig();
						
						sender.sendMessage(plname+"Portal "+args[1]+" removed!");

						return true;
					}
					sender.sendMessage(plname+"/portals delete [NAME]");
					return true;
					
				}
				else if (args[0].equalsIgnoreCase("select")) {
					if (sender instanceof Player){
						Player player = (Player) sender;
						if (args.length == 2) {
							
							// The config is not checked, so the name may have no section yet;
							// setPos, setExit and setCost then create keys under it.
							player.setMetadata("selectedportal", new FixedMetadataValue(plugin, args[1]));
							
							
							player.sendMessage(plname+args[1]+" selected!");
							return true;
						} 
						sender.sendMessage(plname+"/portals select [PORTAL]");
					} else {
						sender.sendMessage(plname+"You need to be a player!");
				   }
					
					
				} 
				else if (args[0].equalsIgnoreCase("clearselection")) {
					if (sender instanceof Player){
						Player player = (Player) sender;
						// Metadata set through FixedMetadataValue is owned by plugin, so the same owner is
						// needed to remove it.
						player.removeMetadata("selectedportal", plugin);
						
						player.sendMessage(plname+"Portal delselected!");
						return true;
					} 
					sender.sendMessage(plname+"You need to be a player!");
					
				}
				
				
				else if (args[0].equalsIgnoreCase("setpos")) {
					
					// setPos takes no further arguments; any extra word gives the
					// too-many-arguments reply.
					if(args.length == 1) {
						
						if (sender instanceof Player) {
							Player player = (Player) sender;
							if (player.hasMetadata("selectedportal")){
								String portal = "<portal>";
								// Registers a quantumgate.portal.<name> permission with the plugin
								// manager if none exists. getMetadata returns one value per owning
								// plugin, and this loop and the ones below keep the last value.
								for (MetadataValue val :player.getMetadata("selectedportal")){
									portal = val.value().toString();
									if (Bukkit.getPluginManager().getPermission("quantumgate.portal."+portal) == null){
										Bukkit.getPluginManager().addPermission(new Permission("quantumgate.portal."+portal));
									}
								}
								
								
								// Both corners must be set. If either is missing, the reply is
								// sent and false is returned, so Bukkit also prints the usage
								// text.
								if (player.hasMetadata("Leftpos") && player.hasMetadata("Rightpos")){
									
									for (MetadataValue val :player.getMetadata("selectedportal")){
										portal = val.value().toString();
									}
									Location left = null;
									Location right = null;
									// Both values are cast to Location, so this metadata must hold
									// Location objects.
									for (MetadataValue val :player.getMetadata("Rightpos")){
										right = (Location) val.value();
									}
									for (MetadataValue val :player.getMetadata("Leftpos")){
										left = (Location) val.value();
									}
									
									
									
									// Corners are stored as block coordinates: a corner at 10.7,
									// 64.0, -3.2 becomes "10,64,-4", because getBlock values
									// floor. OnMove takes the min and max per axis, so the two
									// corners can be given in either order.
									plugin.getfConfig().set("portals."+portal+".Leftpos.xyz", left.getBlockX()+","+left.getBlockY()+","+left.getBlockZ());
									plugin.getfConfig().set("portals."+portal+".Rightpos.xyz", right.getBlockX()+","+right.getBlockY()+","+right.getBlockZ());
									// Only the right corner's world is stored, and both corners
									// are taken to be in that world.
									plugin.getfConfig().set("portals."+portal+".World", right.getWorld().getName());
									
									
								
									player.sendMessage(plname+"Position set");
									plugin.savefConfig();
									return true;
								} else {
									sender.sendMessage(plname+"You need to have two positions selected by using '/portalsel'!");
									return false;
								}
								
							} else {
								sender.sendMessage(plname+"You need to have a portal selected!");
							}
							
							
							
						} else {
							sender.sendMessage(plname+"You need to be a player!");
						}
						
					} else {
						sender.sendMessage(plname+"Too many arguements!");
					}
						
					
					
				} 
				
				else if (args[0].equalsIgnoreCase("setdest")) { 
					// At least a portal and a destination are needed; any words after the
					// destination are ignored.
					if (args.length > 2){
						String portal = args[1];
						String dest = args[2];
						// The destination's exit is copied now, so changing that portal's exit
						// later does not move this portal's destination. If the destination has no
						// exit, the copied values are null and the keys are removed. An earlier
						// warp destination is removed too.
						if (plugin.getfConfig().isConfigurationSection("portals."+portal)){
							if (plugin.getfConfig().isConfigurationSection("portals."+dest)){
								String destxyz = plugin.getfConfig().getString("portals."+dest+".exit.xyz");
								String destyaw = plugin.getfConfig().getString("portals."+dest+".exit.yaw");
								String destworld = plugin.getfConfig().getString("portals."+dest+".exit.World");
								plugin.getfConfig().set("portals."+portal+".dest.xyz", destxyz);
								plugin.getfConfig().set("portals."+portal+".dest.yaw", destyaw);
								plugin.getfConfig().set("portals."+portal+".dest.World", destworld);
								plugin.getfConfig().set("portals."+portal+".dest.WARP", null);
								plugin.savefConfig();
								sender.sendMessage(plname+"Destination set for "+args[1]+" set to "+args[2]);
								return true;
								
							} else if (QuantumGate.ess != null) {
								try {
									if(QuantumGate.ess.getWarps().getWarp(dest) != null){
										// Only the warp name is stored, and the dest.xyz, yaw and
										// World keys keep their earlier values. OnMove checks
										// dest.WARP first, so the warp takes priority over them.
										plugin.getfConfig().set("portals."+portal+".dest.WARP", dest);
										plugin.savefConfig();
										sender.sendMessage(plname+"Destination set for "+args[1]+" set to essentials warp: "+args[2]);
										return true;
									} else {
										// A null warp returns false without a message of its own,
										// so the sender sees only Bukkit's usage text.
										return false;
									}
									
								} catch (WarpNotFoundException e) {
									sender.sendMessage("Destination or Warp is invalid");
									return false;
								} catch (InvalidWorldException e) {
									sender.sendMessage("Destination or Warp is invalid");
									return false;
								}
							} else {
								sender.sendMessage(plname+"Destination is invalid.");
								return true;
							} 
							
							
						} 
						sender.sendMessage(plname+"Portal is invalid.");
						return true;
						
					}
					sender.sendMessage(plname+"Invalid arguements");
					sender.sendMessage(plname+"/portals setDest [portal1] [portal2]");
					return true;
					
				}
				
				else if (args[0].equalsIgnoreCase("setExit")) {
					if (sender instanceof Player) {
						Player player = (Player) sender;
						if (args.length == 2) {
							// With centerblock, the player's exact position is stored with its
							// fractions, for example "10.7,64.0,-3.2". Any other second argument,
							// or having no selection, leads to the selection reply below.
							if (args[1].equalsIgnoreCase("centerblock") && player.hasMetadata("selectedportal")){
								String portal = "<portal>";
								for (MetadataValue val :player.getMetadata("selectedportal")){
									portal = val.value().toString();
								}
								
								plugin.getfConfig().set("portals."+portal+".exit.xyz", player.getLocation().getX()+","+player.getLocation().getY()+","+player.getLocation().getZ());
								// The yaw is stored as a number. setDest copies it with getString,
								// and OnMove parses that text back with Float.parseFloat.
								plugin.getfConfig().set("portals."+portal+".exit.yaw", player.getLocation().getYaw());
								plugin.getfConfig().set("portals."+portal+".exit.World", player.getWorld().getName());
								plugin.savefConfig();
								player.sendMessage(plname+"Exit set to current (centered) position.");
								return true;
							} 
							player.sendMessage(plname+"You must have a portal selected!");
							
						} else if (player.hasMetadata("selectedportal") ) {
							
							String portal = "<portal>";
							for (MetadataValue val :player.getMetadata("selectedportal")){
								portal = val.value().toString();
							}
							
							// With no argument the exit is stored in block coordinates, so
							// standing at 10.7, 64.0, -3.2 stores "10,64,-4". The later teleport
							// then lands on the block's edge, not its centre.
							plugin.getfConfig().set("portals."+portal+".exit.xyz", player.getLocation().getBlockX()+","+player.getLocation().getBlockY()+","+player.getLocation().getBlockZ());
							plugin.getfConfig().set("portals."+portal+".exit.yaw", player.getLocation().getYaw());
							plugin.getfConfig().set("portals."+portal+".exit.World", player.getWorld().getName());
							plugin.savefConfig();
							player.sendMessage(plname+"Exit set to current position.");
							return true;
						} else {
							player.sendMessage(plname+"You must have a portal selected!");
						}
						
					} else {
						sender.sendMessage(plname+"You must be a player!");
					}
						
				} else if (args[0].equalsIgnoreCase("listportals")) {
					try {
						String portals = null;
						int i = 0;
						
						// Builds a comma-separated list in the section's key order, and i ends as
						// the number of portals. If there is no portals section,
						// getConfigurationSection returns null and the catch prints the no-portals
						// reply.
						for (String key : plugin.getfConfig().getConfigurationSection("portals").getKeys(false)){
							if (i == 0){
								portals = key;
							} else {
								portals = portals+", "+key;
							}
							i++;
							
						}
						
						
						
						sender.sendMessage(plname+i+" Portals:");
						
						sender.sendMessage(portals);
						return true;
					}  catch (Exception e){
						sender.sendMessage(plname+"No portals to display");
					}
				} else if (args[0].equalsIgnoreCase("setCost")) {
					if (sender instanceof Player){
						Player player = (Player) sender;
						if(args.length == 2) {
							if (player.hasMetadata("selectedportal") ) {
						
								String portal = "<portal>";
								for (MetadataValue val :player.getMetadata("selectedportal")){
									portal = val.value().toString();
								}
								try {
									// Long.parseLong rejects decimals and words, so "2.5" or "ten"
									// reach the integer message. A cost of 0 turns the fee off,
									// because OnMove charges only when the stored cost is not 0.
									Long cost = Long.parseLong(args[1]);
									
									plugin.getfConfig().set("portals."+portal+".cost", cost);
									plugin.savefConfig();
									player.sendMessage(plname+"Portal fee set to "+cost);
									return true;
								} catch (Exception e) {
									player.sendMessage("Argument has to be a interger");
									e.printStackTrace();

								}
								
								
							} else {
								player.sendMessage(plname+"You need a portal selected!");
							}
						} else {
							player.sendMessage(plname+"You need more arguements!");
							player.sendMessage(plname+"/portals setCost [VALUE]");
						}
					} else {
						sender.sendMessage(plname+"You must be a player!");
					}	
				}
				
			}
			
			return false;



		}	

}
