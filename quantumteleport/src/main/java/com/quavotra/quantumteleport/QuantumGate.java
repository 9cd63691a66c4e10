/*
 * Runs as a Bukkit plugin that keeps portal data in portals.yml, hooks the Vault economy and
 * Essentials, registers commands and listeners, and records wand click positions as player
 * metadata. saveDefaultf copies the bundled file when it is absent, getfConfig loads it lazily
 * through reloadfConfig, and savefConfig writes it back.
 */
package com.quavotra.quantumteleport;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import com.earth2me.essentials.Essentials;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class QuantumGate extends JavaPlugin implements Listener{

	/**
	 * fConfig stays null until the first getfConfig call loads this file.
	 */
	File f = new File(this.getDataFolder(), "portals.yml");
	FileConfiguration fConfig = null;
	List<String> portals = new ArrayList<String>();
	/**
	 * Static so other classes can reach the hooks; econ stays null unless Vault and an Economy
	 * provider are both present.
	 */
	public static Economy econ = null;
	public static Essentials ess = null;

	public void onEnable(){

		// Copying the bundled file first means the lazy load below reads a real file rather than
		// an empty one.
		saveDefaultf(); 

		// With copyDefaults on, keys that exist only in the bundled defaults are written out on
		// the next save.
		getfConfig().options().copyDefaults(true);

		if(getEconomy() == true)
		{
			Bukkit.getLogger().info("[Quantum_Teleport_Gates] Vault Hooked and Enabled!");
		}
		// Stays null without Essentials, so warps can't be destinations.
		ess = (Essentials) getServer().getPluginManager().getPlugin("Essentials");
		Bukkit.getPluginManager().registerEvents(this, this);
		this.getCommand("portals").setExecutor(new Commands(this));
		this.getCommand("portalsel").setExecutor(new Commands(this));
		this.getCommand("quantumportals").setExecutor(new Commands(this));
		Bukkit.getPluginManager().registerEvents(new OnMove(), this);
		Bukkit.getLogger().info("Quantum Teleport Gates by PortalSmith (GateKeeper) activated!");

	}

	public void onDisable(){

	}

	@EventHandler
	public void OnInteract(PlayerInteractEvent e)
	{
		// Only players carrying "wandactive" metadata are handled; everyone else's clicks pass
		// through untouched.
		if(e.getPlayer().hasMetadata("wandactive"))
		{
			Player player = e.getPlayer();
			
			if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {	    	

				// Each click overwrites the earlier stored location for that side, so the latest
				// click always wins.
				player.setMetadata("Rightpos", new FixedMetadataValue(this, e.getClickedBlock().getLocation()));
				player.sendMessage("Right set to " + e.getClickedBlock().getLocation().getBlockX() + "," + e.getClickedBlock().getLocation().getBlockY() + "," + e.getClickedBlock().getLocation().getBlockZ());
				
			}
			else if(e.getAction() == Action.LEFT_CLICK_BLOCK) {	

				player.setMetadata("Leftpos", new FixedMetadataValue(this, e.getClickedBlock().getLocation()));
				player.sendMessage("Left set to " + e.getClickedBlock().getLocation().getBlockX() + "," + e.getClickedBlock().getLocation().getBlockY() + "," + e.getClickedBlock().getLocation().getBlockZ());
				
			}
			// Every interaction by a wand player is cancelled, air clicks included, so the click
			// never breaks or uses the block.
			e.setCancelled(true);
		}
		
	}
	public void reloadfConfig() {
		if (f == null) {
			f = new File(getDataFolder(), "portals.yml");
			
		}
		// The defaults from the jar resource are attached after loading, so lookups of keys
		// missing from the file fall back to them.
		fConfig = YamlConfiguration.loadConfiguration(f);

		try {
			Reader defConfigStream = new InputStreamReader(this.getResource("portals.yml"), "UTF8");

			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				fConfig.setDefaults(defConfig);      
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	public FileConfiguration getfConfig() {

		if (fConfig == null) {
			reloadfConfig();
		}

		return fConfig;
	}

	public void saveDefaultf() {

		if (f == null) {
			f = new File(getDataFolder(), "portals.yml");
		}

		if (!f.exists()) {
			this.saveResource("portals.yml", false);
		}
	}

	public void savefConfig() {

		// Skips saving when nothing has been loaded yet, so an unloaded config never overwrites
		// the file.
		if (fConfig == null || f == null) {
			return;
		}
		
		try {
			getfConfig().save(f);
		} catch (IOException ex) {
			System.out.println(ex);
		}
	}
	
	/**
	 * Returns true only when Vault is installed, an Economy service is registered and its provider
	 * is non-null, storing that provider in econ.
	 */
	private boolean getEconomy() {
 		
 		if (getServer().getPluginManager().getPlugin("Vault") == null) {
 			return false;
 		}
 		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
 		if (rsp == null) {
 			return false;
 		}
 		econ = rsp.getProvider();
 		if(econ != null) {
 			return true;
 		}
 		return false;
 	}
 	

}
