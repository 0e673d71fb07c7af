// Stand-in for the Bukkit API: the few materials the plugin and its enchantments name, with Minecraft's ids.
package org.bukkit;

public enum Material {
    AIR(0), BOW(261), DIAMOND(264), GOLD_INGOT(266), DIAMOND_SWORD(276), DIAMOND_PICKAXE(278),
    DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_BOOTS(313);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
