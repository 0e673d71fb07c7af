package com.ralbeto.enchantshop.economy;

import org.bukkit.entity.Player;

/**
 * Currency a shop charges against. Implementations here use either a Vault economy or a held item
 * type, and amounts are always non-negative prices.
 */
public interface Economy {
	public String getName();
	/**
	 * Formats a value
	 * @param value
	 * @return
	 */
	public String format(double value);
	/**
	 * Withdraws a value from a player. Returns true if successful.
	 * @param player
	 * @param value
	 * @return
	 */
	public boolean withdraw(Player player, double value);
	/**
	 * Checks if a player has the given value. Returns true if the player does.
	 * @param player
	 * @param value
	 * @return
	 */
	public boolean hasEnough(Player player, double value);
	/**
	 * Checks if a player has an account in the economy.
	 * @param player
	 * @return
	 */
	public boolean hasAccount(Player player);
}
