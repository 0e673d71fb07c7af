/*
 * Adapts the Vault economy service to this plugin's Economy interface by looking up the provider
 * once and passing calls through by player name.
 */
package com.ralbeto.enchantshop.economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultEconomy implements Economy {
	
	private final net.milkbowl.vault.economy.Economy econ;
	public VaultEconomy(JavaPlugin plugin) {
		RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> provider = plugin.getServer()
				.getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
		// With no registered provider the constructor throws, so this economy cannot be created
		// when Vault has no economy.
		if(provider != null)
			econ = provider.getProvider();
		else
			throw new IllegalArgumentException("Could not find economy from vault.");
	}

	@Override
	public String format(double value) {
		return econ.format(value);
	}

	@Override
	public boolean withdraw(Player player, double value) {
		String name = player.getName();
		// Checks the account and the balance before taking money, and returns true once both pass;
		// the result of withdrawPlayer is not consulted.
		if(econ.hasAccount(name) && hasEnough(player, value)) {
			econ.withdrawPlayer(name, value);
			return true;
		}
		return false;
	}

	@Override
	public boolean hasEnough(Player player, double value) {
		return econ.has(player.getName(), value);
	}

	@Override
	public String getName() {
		return econ.getName();
	}

	@Override
	public boolean hasAccount(Player player) {
		return econ.hasAccount(player.getName());
	}

	
}
