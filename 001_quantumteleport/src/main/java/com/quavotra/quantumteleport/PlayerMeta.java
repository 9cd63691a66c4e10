package com.quavotra.quantumteleport;

import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Metadata that the plugin keeps on a player: the wand toggle, the selected portal and the corners.
 */
public class PlayerMeta extends FixedMetadataValue {
	
	public PlayerMeta(Plugin plugin, Object value) {
		super(plugin, value);
	}

}
