/*
 * Teleports a player who moves into a portal's box. On each move it scans the portals under
 * portals in the config and skips any the player lacks permission for. When the target block lies
 * between a portal's two stored corners in its stored world, it builds the destination from
 * dest.WARP or from the copied dest coordinates, charges any fee, and teleports the player. The
 * portal keys it reads are written by the setPos, setDest, setExit and setCost subcommands in
 * Commands.
 */
package com.quavotra.quantumteleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class OnMove implements Listener {
	QuantumGate pl = QuantumGate.getPlugin(QuantumGate.class);
	@EventHandler
	public void onPlayerMove(final PlayerMoveEvent e){
		// The Runnable is run at once at the end of the handler rather than scheduled, so the
		// teleport happens while the move event is being handled.
		final Runnable run = new Runnable (){
			
			public void run() {
				
				try {
					
					// If there is no portals section, getConfigurationSection returns null and the
					// outer catch silently ends the scan.
					for (String key : pl.getfConfig().getConfigurationSection("portals").getKeys(false)){
						// Either the per-portal node or the wildcard node is enough to use the
						// portal; a player with neither skips it.
						if (e.getPlayer().hasPermission("quantumgate.portal."+key) || e.getPlayer().hasPermission("quantumgate.portal.*")){
							// Block coordinates of the move's target are used, so stepping into
							// any part of a block counts.
							int px = e.getTo().getBlockX();
							int py = e.getTo().getBlockY();
							int pz = e.getTo().getBlockZ();
							
							
							try {
								String rXYZ[] = pl.getfConfig().getString("portals."+key+".Rightpos.xyz").split(",");
								String lXYZ[] = pl.getfConfig().getString("portals."+key+".Leftpos.xyz").split(",");
								
								int rX = Integer.parseInt(rXYZ[0]);
								int rY = Integer.parseInt(rXYZ[1]);
								int rZ = Integer.parseInt(rXYZ[2]);
								
								int lX = Integer.parseInt(lXYZ[0]);
								int lY = Integer.parseInt(lXYZ[1]);
								int lZ = Integer.parseInt(lXYZ[2]);
								
							    // Taking the min and max per axis makes the box inclusive and
							    // independent of corner order. Corners "5,64,10" and "3,66,8" give
							    // x 3..5, y 64..66 and z 8..10, so a target block at 4,65,9 is
							    // inside.
							    int ax = Math.min(lX, rX);
							    int ay = Math.min(lY, rY);
							    int az = Math.min(lZ, rZ);
							    int bx = Math.max(lX, rX);
							    int by = Math.max(lY, rY);
							    int bz = Math.max(lZ, rZ);
								
								   
								// Worlds are compared by reference with the loaded World for the
								// stored name; an unknown or unloaded name gives null, which does
								// not match.
								if (e.getTo().getWorld() == Bukkit.getWorld((String) pl.getfConfig().get("portals."+key+".World"))){
									if (px >= ax && px <= bx){
										if (py >= ay && py <= by){
											if (pz >= az && pz <= bz){
												try {
														// The destination is read before any fee is taken, so a portal whose
														// destination is missing or unreadable charges nothing.
														Location location;
														if(pl.getfConfig().get("portals."+key+".dest.WARP") != null){
															location = QuantumGate.ess.getWarps().getWarp(pl.getfConfig().getString("portals."+key+".dest.WARP"));
														} else {
															String xyz[] = pl.getfConfig().getString("portals."+key+".dest.xyz").split(",");
															
															
															
															location = new Location(Bukkit.getWorld((String)pl.getfConfig().get("portals."+key+".dest.World")), Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
															
															
															location.setYaw(Float.parseFloat(pl.getfConfig().getString("portals."+key+".dest.yaw")));
														}
														
														//Fees if needed
														if (pl.getfConfig().getLong("portals."+key+".cost") != 0 && QuantumGate.econ != null) {
															if (e.getPlayer().hasPermission("quantumgate.exemptcharge."+key) == false &&  e.getPlayer().hasPermission("quantumgate.exemptcharge.*")==false){
																if (QuantumGate.econ.getBalance(e.getPlayer()) >= pl.getfConfig().getLong("portals."+key+".cost")){
																	
																	QuantumGate.econ.withdrawPlayer(e.getPlayer(), pl.getfConfig().getLong("portals."+key+".cost"));
																	e.getPlayer().sendMessage(ChatColor.DARK_GREEN+"A fee of "+ChatColor.GREEN+pl.getfConfig().getLong("portals."+key+".cost")+QuantumGate.econ.currencyNamePlural()+ChatColor.DARK_GREEN+" has been charged for access to this portal!");
																} else {
																	// break leaves the portal loop entirely, so a player
																	// who cannot pay is not teleported and no later
																	// portal is checked during this move.
																	break;
																}
																
															}
															
														}
														
														e.getPlayer().teleport(location);
														// Effects are played only for coordinate
														// destinations, and playEffect on a Player shows
														// them to that player alone.
														if(pl.getfConfig().get("portals."+key+".dest.WARP") == null){
															//Smoke effects.
															e.getPlayer().playEffect(location, Effect.BLAZE_SHOOT, 3);
														    e.getPlayer().playEffect(location, Effect.SMOKE, 0);
														    e.getPlayer().playEffect(location, Effect.MOBSPAWNER_FLAMES, 1);

															
	
														}
													} catch (Exception e1) {
														// Missing or malformed dest keys end up here; the
														// error is printed and the scan moves on to the next
														// portal.
														e1.printStackTrace();
													}
												
											}
										}
									}
								}
								
							} catch(Exception exe){
								// Missing or malformed corner keys end up here; the error is
								// printed and the scan moves on to the next portal.
								exe.printStackTrace();
								
								
							}
							
						}
					}
					
				} catch (Exception e1){
					
				}
			
			}
			
		};
		run.run();
		
	}

}
