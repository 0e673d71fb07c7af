package com.ralbeto.enchantshop;

import java.io.Serializable;

import org.bukkit.Location;

/**
 * The world name and block coordinates of a shop's sign, in a form that Java serialization can
 * write to the shops file.
 */
public class StoreLocation implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String world;
    private final int x;
    private final int y;
    private final int z;

    public StoreLocation(Location loc) {
        world = loc.getWorld().getName();
        x = loc.getBlockX();
        y = loc.getBlockY();
        z = loc.getBlockZ();
    }

    /**
     * The same block in the server's world of that name.
     */
    public Location toBukkitLoc() {
        return new Location(EnchantShop.getInstance().getServer().getWorld(world), x, y, z);
    }

    @Override
    public String toString() {
        return String.format("%s (%d, %d, %d)", world, x, y, z);
    }
}
