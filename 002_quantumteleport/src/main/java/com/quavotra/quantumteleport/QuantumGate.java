/*
 * Plugin entry point. On enable it makes sure portals.yml exists, hooks a Vault economy if one is
 * registered, and wires up the command executor, the move listener and its own click listener.
 * Portal data lives in a separate YAML that getfConfig loads lazily, that Commands and OnMove both
 * read, and that only savefConfig writes back. While a player's "wandactive" flag is set, block
 * clicks record the "Rightpos" and "Leftpos" corners that "portals setPos" saves.
 */
package com.quavotra.quantumteleport;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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

public class QuantumGate extends JavaPlugin implements Listener {
	File f = new File(getDataFolder(), "portals.yml");
	FileConfiguration fConfig = null;
	List<String> portals = new ArrayList<String>();
	/**
	 * Stays null when Vault or an economy provider is missing, and OnMove then lets players
	 * through without a fee.
	 */
	public static Economy econ = null;
	public void onEnable() {
		// Runs before getfConfig first loads the file, so a first start reads the bundled copy
		// instead of an empty configuration.
		saveDefaultf();
		this.getfConfig().options().copyDefaults(true);
		if (getEconomy()) { Bukkit.getLogger().info("[Quantum_Teleport_Gates] Vault Hooked and Enabled!"); }
		Bukkit.getPluginManager().registerEvents(this, this);
		this.getCommand("portals").setExecutor(new Commands(this));
		this.getCommand("portalsel").setExecutor(new Commands(this));
		Bukkit.getPluginManager().registerEvents(new OnMove(), this);
		Bukkit.getLogger().info("Quantum Teleport Gates by ExampleAuthor (ExampleAlias) activated!");
	}
	public void onDisable() {}
	
	@EventHandler
	public void OnInteract(PlayerInteractEvent e){
		if(e.getPlayer().hasMetadata("wandactive") == true){
			Player player = e.getPlayer();
			if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
				player.setMetadata("Rightpos", new FixedMetadataValue(this,e.getClickedBlock().getLocation()));
				player.sendMessage("Right set to " + e.getClickedBlock().getLocation().getBlockX() + "," + e.getClickedBlock().getLocation().getBlockY() + "," + e.getClickedBlock().getLocation().getBlockZ());
			}else if(e.getAction() == Action.LEFT_CLICK_BLOCK){
				player.setMetadata("Leftpos", new FixedMetadataValue(this,e.getClickedBlock().getLocation()));
				player.sendMessage("Left set to " + e.getClickedBlock().getLocation().getBlockX() + "," + e.getClickedBlock().getLocation().getBlockY() + "," + e.getClickedBlock().getLocation().getBlockZ());
			}
			// Cancelled for any action while the wand is on, so selecting corners does not break
			// or use the clicked block.
			e.setCancelled(true);
		}
	}
	
	//Method for reloading config
	public void reloadfConfig() {
		if (f == null) {
			f = new File(getDataFolder(), "portals.yml");
		}
		// Replaces the in-memory configuration and discards unsaved changes; the jar's portals.yml
		// is then attached as defaults for missing keys.
		fConfig = YamlConfiguration.loadConfiguration(f);
 
		// Look for defaults in the jar
		Reader defConfigStream = null;
		try {
			defConfigStream = new InputStreamReader(getResource("portals.yml"), "UTF8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			fConfig.setDefaults(defConfig);
		}
	}
	
	//Method for accessing config
	public FileConfiguration getfConfig() {
		if (fConfig == null) {
	        reloadfConfig();
	    }
	    return fConfig;
	}
	
	//Method for creating a default config
	public void saveDefaultf() {
	    if (f == null) {
	        f = new File(getDataFolder(), "portals.yml");
	    }
	    if (!f.exists()) {            
	         saveResource("portals.yml", false);
	    }
	}

	//Method for saving the config
	public void savefConfig() {
	    // Nothing is written if the configuration was never loaded, and write errors are only
	    // printed.
	    if (fConfig == null || f == null) {
	    return;
	    }
	    try {
	        getfConfig().save(f);
	    } catch (IOException ex) {
	        System.out.println(ex);
	    }
	}
	private boolean getEconomy() {
        // Returns true only when Vault is installed and a provider is registered for Economy.
        if (getServer().getPluginManager().getPlugin("Vault") == null) { return false; }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) { return false; }
        econ = rsp.getProvider();
        return econ != null;
    }
}
