package org.bukkit;

/**
 * Stand-in for the visual effects the plugin plays.
 */
public enum Effect {
	BLAZE_SHOOT, SMOKE, MOBSPAWNER_FLAMES
}
