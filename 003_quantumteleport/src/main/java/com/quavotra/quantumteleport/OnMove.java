/*
 * Teleports a player whose move ends inside a configured portal box, and who has permission for
 * that portal, to the portal's stored destination, with an optional fee taken through the plugin's
 * economy hook. Each move event walks every key under "portals" in the plugin config. For each key
 * it parses the two corner positions, tests the target block against them, then reads the
 * destination and cost. A bad corner value skips only that portal, while a failure reading the
 * portal list ends the pass silently.
 */
package com.quavotra.quantumteleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class OnMove implements Listener {
	QuantumGate pl = QuantumGate.getPlugin(QuantumGate.class);
	
	@EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
		// The Runnable is invoked directly with run(), so all work happens on the event's own
		// thread before the handler returns.
		new Runnable() {

			@Override
			public void run() {
				try {
					for (String key : pl.getfConfig().getConfigurationSection("portals").getKeys(false)) {
		
						if(e.getPlayer().hasPermission("quantumgate.portal." + key) || e.getPlayer().hasPermission("quantumgate.portal.*")) {
							// Block coordinates of the move's target are used, so a player counts
							// as inside once they step into any block of the box.
							int px = e.getTo().getBlockX();
							int py = e.getTo().getBlockY();
							int pz = e.getTo().getBlockZ();
							try {
								int rX,rY,rZ,lX,lY,lZ;
								try {
									String[] rXYZ = pl.getfConfig().getString("portals." + key + ".Rightpos.xyz").split(",");
									String[] lXYZ = pl.getfConfig().getString("portals." + key + ".Leftpos.xyz").split(",");
									rX = Integer.parseInt(rXYZ[0]);
									rY = Integer.parseInt(rXYZ[1]);
									rZ = Integer.parseInt(rXYZ[2]);
									lX = Integer.parseInt(lXYZ[0]);
									lY = Integer.parseInt(lXYZ[1]);
									lZ = Integer.parseInt(lXYZ[2]);
								} catch(Exception ex) {continue;}
								// Taking min and max lets the corners be stored in either order:
								// corners 5,64,10 and 2,70,12 give the inclusive box x 2..5, y
								// 64..70, z 10..12.
								int ax = Math.min(lX, rX);
								int ay = Math.min(lY, rY);
								int az = Math.min(lZ, rZ);
								int bx = Math.max(lX, rX);
								int by = Math.max(lY, rY);
								int bz = Math.max(lZ, rZ);
								if (!(e.getTo().getWorld() == Bukkit.getWorld((String) pl.getfConfig().get("portals." + key + ".World"))) || !(px >= ax && px <= bx && py >= ay && py <= by && pz >= az && pz <= bz)) continue;
								try {
									// The destination is read before any fee is taken, so a portal
									// whose destination is missing or malformed charges nothing.
									String[] xyz = pl.getfConfig().getString("portals." + key + ".dest.xyz").split(",");
									Location location = new Location(Bukkit.getWorld((String) pl.getfConfig().get("portals." + key + ".dest.World")), Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
									location.setYaw(Float.parseFloat(pl.getfConfig().getString("portals." + key + ".dest.yaw")));
									// A cost of zero, or no economy hook, makes the portal free.
									if(pl.getfConfig().getLong("portals." + key + ".cost") != 0 && QuantumGate.econ != null) {
										if(QuantumGate.econ.getBalance(e.getPlayer()) >= pl.getfConfig().getLong("portals." + key + ".cost")) {
											QuantumGate.econ.withdrawPlayer(e.getPlayer(), pl.getfConfig().getLong("portals." + key + ".cost"));
											e.getPlayer().sendMessage(ChatColor.DARK_GREEN + "A fee of " + ChatColor.GREEN + pl.getfConfig().getLong("portals." + key + ".cost") + QuantumGate.econ.currencyNamePlural() + ChatColor.DARK_GREEN + " has been charged for access to this portal!");
										} else {
											// Too little money skips this portal without a message
											// and moves on to the next key.
											continue;
										}
									}
									e.getPlayer().teleport(location);
									e.getPlayer().playEffect(location, Effect.WITCH_MAGIC, 3);
									e.getPlayer().playEffect(location, Effect.WITCH_MAGIC, 3);
									e.getPlayer().playEffect(location, Effect.WITCH_MAGIC, 3);
									e.getPlayer().playEffect(location, Effect.WITCH_MAGIC, 3);
									e.getPlayer().playEffect(location, Effect.SMOKE, 0);
									e.getPlayer().playEffect(location, Effect.MOBSPAWNER_FLAMES, 1);
								} catch(Exception e) {e.printStackTrace();}
							} catch(Exception exe) {exe.printStackTrace();}
						}
					}
				} catch(Exception e) {}
			}
			
		}.run();
	}
	
}
