// Stand-in for Vault's economy service: a balance per player name; an account exists once a balance was set.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    /**
     * A fixed name; Vault gives the name of the economy plugin behind it.
     */
    public String getName() {
        return "Stand-in Economy";
    }

    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    public void setBalance(String player, double amount) {
        balances.put(player, amount);
    }

    public double getBalance(String player) {
        return hasAccount(player) ? balances.get(player) : 0;
    }

    public boolean hasAccount(String player) {
        return balances.containsKey(player);
    }

    public boolean has(String player, double amount) {
        return getBalance(player) >= amount;
    }

    /**
     * Returns nothing, where Vault's withdrawPlayer returns an EconomyResponse.
     */
    public void withdrawPlayer(String player, double amount) {
        balances.put(player, getBalance(player) - amount);
    }
}
