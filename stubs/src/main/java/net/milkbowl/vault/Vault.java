package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Vault plugin: on enabling, it registers itself as the Economy service, an economy
 * that keeps each player's balance in memory.
 */
public class Vault extends JavaPlugin implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public void onEnable(){
		getServer().getServicesManager().register(Economy.class, this, this);
	}

	public void setBalance(OfflinePlayer player, double amount){
		balances.put(player.getName(), amount);
	}

	public double getBalance(OfflinePlayer player){
		return balances.getOrDefault(player.getName(), 0.0);
	}

	/** Takes the amount when the player has it; otherwise the balance stays. */
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount){
		double balance = getBalance(player);
		if (balance >= amount){
			balance -= amount;
			setBalance(player, balance);
		}
		return new EconomyResponse(amount, balance);
	}

	public String currencyNamePlural(){
		return "Dollars";
	}
}
