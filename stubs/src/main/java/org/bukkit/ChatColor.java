package org.bukkit;

/**
 * Stand-in for the chat colours the plugin uses; each stands for its colour code in a message.
 */
public enum ChatColor {
	GREEN('a'), AQUA('b'), DARK_GREEN('2'), GOLD('6'), RESET('r');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	public String toString(){
		return "\u00a7" + code;
	}
}
