package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for a value a plugin keeps on a player under a key.
 */
public interface MetadataValue {
	Object value();

	Plugin getOwningPlugin();
}
