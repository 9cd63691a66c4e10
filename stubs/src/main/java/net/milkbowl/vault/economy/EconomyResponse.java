package net.milkbowl.vault.economy;

/**
 * Stand-in for the answer of an economy to a payment: the amount asked and the balance after it.
 */
public class EconomyResponse {
	public final double amount;
	public final double balance;

	public EconomyResponse(double amount, double balance){
		this.amount = amount;
		this.balance = balance;
	}
}
