// Stand-in for Vault's permission service: a player has the nodes granted to it, and no others.
package net.milkbowl.vault.permission;

import java.util.HashSet;
import java.util.Set;

public class Permission {
    private final Set<String> granted = new HashSet<String>();

    public void grant(String player, String node) {
        granted.add(player + " " + node);
    }

    public boolean has(String world, String player, String node) {
        return granted.contains(player + " " + node);
    }
}
