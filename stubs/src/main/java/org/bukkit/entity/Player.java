// Stand-in for the Bukkit API: a player in a world, with a 36-slot inventory whose slot 0 is the hand.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
    private final World world;
    private final Inventory inventory = new Inventory(36);

    public Player(String name, World world) {
        super(name);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** An empty hand gives a stack of air, as a server does. */
    public ItemStack getItemInHand() {
        ItemStack hand = inventory.getItem(0);
        return hand != null ? hand : new ItemStack(Material.AIR, 0);
    }

    public void updateInventory() {
    }
}
