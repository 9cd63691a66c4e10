/*
 * On each player move, checks every stored portal whose "quantumgate.portal.<name>" permission the
 * player holds. If the block moved into lies inside the box between the portal's two saved corners
 * in its world, any fee is charged through the Vault economy and the player is teleported to the
 * portal's "dest". The Runnable is called directly, so all of this runs on the event's thread.
 */
package com.quavotra.quantumteleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class OnMove implements Listener {
	/**
	 * getPlugin returns the running QuantumGate instance, looked up once per listener.
	 */
	QuantumGate pl = QuantumGate.getPlugin(QuantumGate.class);
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
	Runnable runnable = new Runnable(){
		public void run(){
			try{
			// Failures at this outer level, such as a missing "portals" section, are swallowed
			// without output.
			for(String key:pl.getfConfig().getConfigurationSection("portals").getKeys(false)){
				if(e.getPlayer().hasPermission("quantumgate.portal."+key)){	
					int px = e.getTo().getBlockX();
					int py = e.getTo().getBlockY();
					int pz = e.getTo().getBlockZ();
					try{
						String[] rXYZ = pl.getfConfig().getString("portals." + key + ".Rightpos.xyz").split(",");
						String[] lXYZ = pl.getfConfig().getString("portals." + key + ".Leftpos.xyz").split(",");
						int rX ,rY,rZ,lX,lY,lZ;
						try{
							rX = Integer.parseInt(rXYZ[0]);
							rY = Integer.parseInt(rXYZ[1]);
							rZ = Integer.parseInt(rXYZ[2]);
							lX = Integer.parseInt(lXYZ[0]);
							lY = Integer.parseInt(lXYZ[1]);
							lZ = Integer.parseInt(lXYZ[2]);
						}catch(Exception ex){
							ex.printStackTrace();
							continue;
						}
						// Corners may come in any order; min and max give an inclusive box, e.g.
						// 12,66,5 and 10,64,5 span x 10..12, y 64..66, z 5..5, so block 11,65,5 is
						// inside.
						int ax = Math.min(lX, rX);
						int ay = Math.min(lY, rY);
						int az = Math.min(lZ, rZ);
						int bx = Math.max(lX, rX);
						int by = Math.max(lY, rY);
						int bz = Math.max(lZ, rZ);
						// An unknown or unloaded world name makes getWorld return null, which
						// never matches.
						if(e.getTo().getWorld() == Bukkit.getWorld((String) pl.getfConfig().get("portals." + key + ".World"))){ 
							if(px >= ax && px <= bx){
								if(py >= ay && py <= by){
									if(pz >= az && pz <= bz){
										try{
											// The destination is read before any fee is taken, so a
											// portal whose destination is missing or malformed
											// charges nothing.
											String[] xyz = pl.getfConfig().getString("portals." + key + ".dest.xyz").split(",");
											Location location = new Location(Bukkit.getWorld((String) pl.getfConfig().get("portals." + key + ".dest.World")),Integer.parseInt(xyz[0]),Integer.parseInt(xyz[1]),Integer.parseInt(xyz[2]));
											location.setYaw(Float.parseFloat(pl.getfConfig().getString("portals." + key + ".dest.yaw")));
											if(pl.getfConfig().getLong("portals." + key + ".cost")== 0 || pl.econ == null){}
											else{
												if(pl.econ.getBalance(e.getPlayer()) >= pl.getfConfig().getLong("portals." + key + ".cost")){
													pl.econ.withdrawPlayer(e.getPlayer(), pl.getfConfig().getLong("portals." + key + ".cost"));
													e.getPlayer().sendMessage(ChatColor.DARK_GREEN + "A fee of " + 
															ChatColor.GREEN + pl.getfConfig().getLong("portals." + key + ".cost") + 
															pl.econ.currencyNamePlural() + ChatColor.DARK_GREEN + " has been charged for access to this portal!");
												}else{
													// A player who can't pay gets no message or
													// teleport, and later matching portals are still
													// checked.
													continue;
												}
											}
											
											e.getPlayer().teleport(location);
										}catch (Exception e1){
											e1.printStackTrace();
										}
									}
								}
							}
						}
					}catch(Exception exe){
						exe.printStackTrace();
					}
				}
			}	
			}catch(Exception e){
			}
		}
	}
	;
	
	
	runnable.run();
}
}
