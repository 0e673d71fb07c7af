// Stand-in for the Bukkit API: the enchantments the plugin names, with Minecraft's levels and the items they apply to.
package org.bukkit.enchantments;

import static org.bukkit.Material.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum Enchantment {
    PROTECTION_ENVIRONMENTAL(4, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_BOOTS),
    PROTECTION_FIRE(4, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_BOOTS),
    PROTECTION_FALL(4, DIAMOND_BOOTS),
    PROTECTION_EXPLOSIONS(4, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_BOOTS),
    PROTECTION_PROJECTILE(4, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_BOOTS),
    WATER_WORKER(1, DIAMOND_HELMET),
    DAMAGE_UNDEAD(5, DIAMOND_SWORD),
    DAMAGE_ARTHROPODS(5, DIAMOND_SWORD),
    LOOT_BONUS_MOBS(3, DIAMOND_SWORD),
    LOOT_BONUS_BLOCKS(3, DIAMOND_PICKAXE),
    ARROW_KNOCKBACK(2, BOW),
    ARROW_INFINITE(1, BOW);

    private final int maxLevel;
    private final List<Material> items;

    Enchantment(int maxLevel, Material... items) {
        this.maxLevel = maxLevel;
        this.items = Arrays.asList(items);
    }

    public String getName() {
        return name();
    }

    public int getStartLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Only the materials listed with each constant count, where Bukkit checks the enchantment's
     * whole item category.
     */
    public boolean canEnchantItem(ItemStack item) {
        return items.contains(item.getType());
    }

    public static Enchantment getByName(String name) {
        for (Enchantment enchantment : values()) {
            if (enchantment.name().equals(name)) {
                return enchantment;
            }
        }
        return null;
    }
}
