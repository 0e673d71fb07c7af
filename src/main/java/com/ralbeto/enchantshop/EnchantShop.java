/*
 * Runs the plugin's life cycle. On enable it loads saved shops, writes a default config.yml when
 * none exists and requires a Vault permission provider; it then reads settings and registers the
 * sign listener, the three commands and a repeating task. Config values (permission switch, shop
 * tag and color, economy choice, per-enchantment aliases and on/off states) are kept in fields and
 * maps that the commands and other classes read back through the getters. The economy is either
 * Vault-backed or an item currency chosen by material id. run() is the repeating task and
 * refreshes shop signs through the manager, while onDisable saves shops and cancels the task.
 */
package com.ralbeto.enchantshop;

import com.ralbeto.enchantshop.commands.EnchantShopCommands;
import com.ralbeto.enchantshop.economy.Economy;
import com.ralbeto.enchantshop.economy.ItemEconomy;
import com.ralbeto.enchantshop.economy.VaultEconomy;
import com.ralbeto.enchantshop.listeners.SignListener;
import com.ralbeto.enchantshop.shop.ShopManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as its own scheduled task, so the plugin object itself is passed to the scheduler in
 * onEnable and run() is what repeats.
 */
public class EnchantShop extends JavaPlugin implements Runnable {

    private static final Logger logger = Logger.getLogger("Minecraft");
    private static final String CMD_LISTENCHANTS = "listenchants";
    private static final String CMD_GETALIAS = "enchant-alias";
    private static final String CMD_GETSHOPTAG = "enchant-shoptag";
    /**
     * Set at the start of onEnable and returned by getInstance; it stays null until the plugin is
     * enabled.
     */
    private static EnchantShop instance;
    /**
     * Filled only by loadConfig; enchantments with no entry are shown by their own name, see
     * getAlias.
     */
    private final Map<Enchantment, String> enchantAliases;
    /**
     * Enchantments with no entry count as enabled in isEnchantEnabled.
     */
    private final Map<Enchantment, Boolean> enchantStates;
    private ShopManager manager;
    private Permission perm;
    private Economy econ;
    /**
     * When false, allowed() grants every permission check.
     */
    private boolean permsEnabled;
    private File file;
    private String shopTag;
    private String shopColor;

    public EnchantShop() {
        enchantAliases = new HashMap<Enchantment, String>();
        enchantStates = new HashMap<Enchantment, Boolean>();
    }

    /**
     * Writes default settings and saves them to config.yml; onEnable calls it only when that file
     * is missing. Aliases are set for twelve enchantments, and every enchantment known to the
     * server gets an enabled state of true.
     */
    private void writeConfig() {
        FileConfiguration config = getConfig();
        config.set("properties.permissions", false);
        config.set("properties.useVault", true);
        config.set("properties.materialID", Material.GOLD_INGOT.getId());
        config.set("properties.item-alias", "Gold Bar");
        config.set("properties.shop-tag", "[EnchantShop]");
        // Stores only the color's code character, formatted into a one-character string.
        config.set("properties.shop-colorcode",
                String.format("%c", ChatColor.DARK_AQUA.getChar()));
        config.set(
                "enchant-aliases."
                + Enchantment.ARROW_KNOCKBACK.getName(), "ARROW_KB");
        config.set(
                "enchant-aliases."
                + Enchantment.ARROW_INFINITE.getName(), "ARROW_I");
        config.set(
                "enchant-aliases."
                + Enchantment.DAMAGE_UNDEAD.getName(), "DAMAGE_U");
        config.set(
                "enchant-aliases."
                + Enchantment.LOOT_BONUS_BLOCKS.getName(), "LT_BS_BLOCKS");
        config.set(
                "enchant-aliases."
                + Enchantment.LOOT_BONUS_MOBS.getName(), "LT_BS_MOBS");
        config.set(
                "enchant-aliases."
                + Enchantment.PROTECTION_ENVIRONMENTAL.getName(), "PROT_ENV");
        config.set(
                "enchant-aliases."
                + Enchantment.PROTECTION_EXPLOSIONS.getName(), "PROT_EXP");
        config.set(
                "enchant-aliases."
                + Enchantment.PROTECTION_FALL.getName(), "PROT_FL");
        config.set(
                "enchant-aliases."
                + Enchantment.PROTECTION_PROJECTILE.getName(), "PROT_PROJ");
        config.set(
                "enchant-aliases."
                + Enchantment.PROTECTION_FIRE.getName(), "PROT_FIRE");
        config.set(
                "enchant-aliases."
                + Enchantment.DAMAGE_ARTHROPODS.getName(), "DAMAGE_APODS");
        config.set(
                "enchant-aliases."
                + Enchantment.WATER_WORKER.getName(), "WATER_WKR");
        // Keys use the enchantment's server name, which is what loadConfig resolves back with
        // Enchantment.getByName.
        for (Enchantment enchant : Enchantment.values()) {
            config.set(String.format("enchant-states.%s", enchant.getName()),
                    true);
        }
        saveConfig();
    }

    /**
     * Reads settings into fields and the two maps. It must run before onEnable's later
     * econ.getName() call, which needs econ set. Alias and state entries whose key is not a known
     * enchantment name are skipped silently.
     */
    private void loadConfig() {
        FileConfiguration config = getConfig();
        permsEnabled = config.getBoolean("properties.permissions", false);
        shopColor = config.getString("properties.shop-colorcode");
        shopTag = config.getString("properties.shop-tag");
        // The Vault economy is used only if the Vault class can be loaded and useVault is not
        // false; otherwise the currency is an item.
        if (vaultIsInstalled() && config.getBoolean("properties.useVault", true)) {
            econ = new VaultEconomy(this);
        } else {
            int materialID = config.getInt("properties.materialID", Material.GOLD_INGOT.getId());
            Material material = Material.getMaterial(materialID);
            // An id that maps to no material falls back to gold ingot, so ItemEconomy never
            // receives null.
            material = (material == null) ? Material.GOLD_INGOT : material;
            // The display name defaults to the material's enum name when the key is absent.
            String alias = config.getString("properties.item-alias", material.name());
            econ = new ItemEconomy(material, alias);
        }
        if (config.contains("enchant-aliases")) {
            ConfigurationSection aliases = config.getConfigurationSection("enchant-aliases");
            for (String enchant : aliases.getKeys(false)) {
                Enchantment enchantment = Enchantment.getByName(enchant);
                if (enchantment != null) {
                    String alias = aliases.getString(enchant, enchantment.getName());
                    enchantAliases.put(enchantment, alias);
                }
            }
        }
        if (config.contains("enchant-states")) {
            ConfigurationSection states = config.getConfigurationSection("enchant-states");
            for (String enchant : states.getKeys(false)) {
                Enchantment enchantment = Enchantment.getByName(enchant);
                if (enchantment != null) {
                    boolean state = states.getBoolean(enchant, true);
                    enchantStates.put(enchantment, state);
                }
            }
        }
        info("config loaded.");
    }

    /**
     * Detects Vault by loading its main class by name; any failure, including a missing class,
     * means false.
     */
    private boolean vaultIsInstalled() {
        try {
            Class.forName("net.milkbowl.vault.Vault");
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Absent entries default to enabled, so enchantments not listed under enchant-states count as
     * enabled.
     */
    public boolean isEnchantEnabled(Enchantment enchant) {
        if (enchantStates.containsKey(enchant)) {
            return enchantStates.get(enchant);
        }
        return true;
    }

    /**
     * Order matters here: shops are loaded before the config is read. If no permission provider is
     * found, the plugin disables itself and returns before loading config or registering the
     * listener, the task and the command executors.
     */
    public void onEnable() {
        instance = this;
        manager = new ShopManager(this);
        manager.load();
        file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            info("Config not found. writing defaults.");
            writeConfig();
            info("defaults written.");
        }

        if (!setupPermission()) {
            severe("Permissions was not set up correctly.");
            setEnabled(false);
            return;
        }
        loadConfig();
        getServer().getPluginManager().registerEvents(new SignListener(this), this);
        // Starts run() at once and repeats it every 5 server ticks on the main thread.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, this, 0L, 5L);
        EnchantShopCommands commands = new EnchantShopCommands(this);
        getCommand(CMD_LISTENCHANTS).setExecutor(commands);
        getCommand(CMD_GETALIAS).setExecutor(commands);
        getCommand(CMD_GETSHOPTAG).setExecutor(commands);
        info(String.format("Using economy %s", econ.getName()));
        info("enabled.");
    }

    /**
     * Returns true only when a Permission service is registered with the server; otherwise perm
     * stays null.
     */
    private boolean setupPermission() {
        RegisteredServiceProvider<Permission> provider = getServer().getServicesManager().getRegistration(Permission.class);
        if (provider != null) {
            perm = provider.getProvider();
        }
        if (perm != null) {
            return true;
        }
        return false;
    }

    /**
     * Saves shops first, then cancels the sign refresh task.
     */
    public void onDisable() {
        manager.save();
        getServer().getScheduler().cancelTasks(this);
        info("disabled.");
    }

    /**
     * Prefixes each log line as "[name] v<version> - message"; warning and severe use the same
     * format at higher levels.
     */
    public void info(String message) {
        logger.log(Level.INFO, "[" + getName() + "] v" + getVersion() + " - " + message);
    }

    public void warning(String message) {
        logger.log(Level.WARNING, "[" + getName() + "] v" + getVersion() + " - " + message);
    }

    public void severe(String message) {
        logger.log(Level.SEVERE, "[" + getName() + "] v" + getVersion() + " - " + message);
    }

    public void send(Player player, String message, ChatColor color) {
        player.sendMessage(color + message);
    }

    public void send(Player player, String message) {
        send(player, message, ChatColor.AQUA);
    }

    public void error(Player player, String message) {
        send(player, message, ChatColor.RED);
    }

    public void help(Player player, String message) {
        send(player, message, ChatColor.GOLD);
    }

    /**
     * Shows the plugin name in gold inside aqua brackets, followed by the message in aqua; the two
     * variants below differ only in the message color.
     */
    public void sendWithName(Player player, String message) {
        player.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + getName() + ChatColor.AQUA + "] - "
                + message);
    }

    public void errorWithName(Player player, String message) {
        player.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + getName() + ChatColor.AQUA + "] - "
                + ChatColor.RED + message);
    }

    public void helpWithName(Player player, String message) {
        player.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + getName() + ChatColor.AQUA + "] - "
                + ChatColor.GOLD + message);
    }

    /**
     * Denies only when permissions are enabled and the provider reports that the player lacks the
     * node in the player's current world. The provider is still queried when permissions are off,
     * but the result is then always true.
     */
    public boolean allowed(Player player, String permission) {
        if (!perm.has(player.getWorld().getName(), player.getName(), permission) && permsEnabled) {
            return false;
        }
        return true;
    }

    public String format(double value) {
        return econ.format(value);
    }

    /**
     * Any parse failure, including null input or a value beyond int range such as "2147483648",
     * yields false.
     */
    public boolean isInt(String parse) {
        try {
            Integer.parseInt(parse);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Null input throws inside parseDouble and is caught, so it also yields false.
     */
    public boolean isDouble(String parse) {
        try {
            Double.parseDouble(parse);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Compares each enchantment's alias, ignoring case. Because getAlias falls back to the name,
     * an unaliased enchantment matches its own name. Returns the first match in
     * Enchantment.values() order, or null.
     */
    public Enchantment getEnchantByAlias(String name) {
        for (Enchantment enchantment : Enchantment.values()) {
            if (getAlias(enchantment).equalsIgnoreCase(name)) {
                return enchantment;
            }
        }
        return null;
    }

    /**
     * Matches the server name only, ignoring case; aliases are not consulted. Returns null if none
     * matches.
     */
    public Enchantment getEnchant(String name) {
        for (Enchantment enchantment : Enchantment.values()) {
            if (enchantment.getName().equalsIgnoreCase(name)) {
                return enchantment;
            }
        }
        return null;
    }

    @Override
    public void run() {
        manager.updateShopSigns();
    }

    public String getVersion() {
        return getDescription().getVersion();
    }

    public Economy getEconomy() {
        return econ;
    }

    public ShopManager getShopManager() {
        return manager;
    }

    /**
     * Example: with the default config, PROTECTION_FALL gives "PROT_FL", while an enchantment with
     * no entry returns its own name.
     */
    public String getAlias(Enchantment enchant) {
        String alias = enchantAliases.get(enchant);
        return alias != null ? alias : enchant.getName();
    }

    public String getShopTag() {
        return shopTag;
    }

    public String getShopColorCode() {
        return shopColor;
    }

    /**
     * Returns null before onEnable has run.
     */
    public final static EnchantShop getInstance() {
        return instance;
    }
}
