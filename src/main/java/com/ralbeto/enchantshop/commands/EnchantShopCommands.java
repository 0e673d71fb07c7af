/*
 * Handles the plugin's three chat commands, for players only. onCommand lowercases the label and
 * routes player senders to the in-game handler, and every other sender to a reply saying the
 * commands are in-game only. Each command first checks its own permission node through the
 * plugin's allowed() and returns early on denial. It then reads enchantment data, aliases or the
 * shop tag back from the plugin.
 */
package com.ralbeto.enchantshop.commands;

import com.ralbeto.enchantshop.EnchantShop;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;

public class EnchantShopCommands implements CommandExecutor {

    private final EnchantShop plugin;

    public EnchantShopCommands(EnchantShop plugin) {
        this.plugin = plugin;
    }

    /**
     * Dispatch is by the lowercased label the sender typed. The return value is always true, so the
     * server prints no usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd,
            String command, String[] args) {
        if (sender instanceof Player) {
            handleCommand((Player) sender,
                    command.toLowerCase(), args);
        } else {
            handleCommand(sender,
                    command.toLowerCase(), args);
        }
        return true;
    }

    /**
     * The three if blocks are independent, but a label can match at most one of them, so at most
     * one branch runs per call.
     */
    private void handleCommand(Player player, String command, String[] args) {
        if ("listenchants".equals(command)) {
            if (!plugin.allowed(player, "enchantshop.listenchants")) {
                plugin.error(player, "You do not have permission.");
                return;
            }
            // Header and footer are sent in gold through help(), with the plugin name switched to
            // aqua.
            plugin.help(player, "--------------[" + ChatColor.AQUA + plugin.getName()
                    + ChatColor.GOLD + "]--------------");
            StringBuilder sb;
            Enchantment[] enchants = Enchantment.values();
            // two enchantments per line
            for (int cntr = 0; cntr < enchants.length; cntr += 2) {
                Enchantment enchant1 = enchants[cntr];
                // Each entry reads "name: startLevel-maxLevel".
                sb = new StringBuilder(String.format("%s: %d-%d",
                        enchant1.getName(), enchant1.getStartLevel(),
                        enchant1.getMaxLevel()));
                // Guards against reading past the array when the count is odd: with 5
                // enchantments, cntr takes 0, 2 and 4, and the last line holds only enchants[4].
                if (cntr != enchants.length - 1) {
                    Enchantment enchant2 = enchants[cntr + 1];
                    sb.append(", "
                            + String.format("%s: %d-%d", enchant2.getName(),
                            enchant2.getStartLevel(), enchant2.getMaxLevel()));
                }
                plugin.send(player, sb.toString());
            }
            plugin.help(player, "-----------------------------------------");
        }
        if ("enchant-alias".equals(command)) {
            if (!plugin.allowed(player, "enchantshop.getalias")) {
                plugin.error(player, "You do not have permission.");
                return;
            }
            // Exactly one argument is required: none prints usage, and more than one prints an
            // error.
            if (args.length == 0) {
                plugin.help(player, "/enchant-alias <enchantment>");
            } else if (args.length > 1) {
                plugin.error(player, "Too many arguments.");
            } else {
                // Looks up by server name, ignoring case, not by alias.
                Enchantment enchant = plugin.getEnchant(args[0]);
                if (enchant == null) {
                    plugin.error(player, String.format("Enchantment %s does not exist.", args[0]));
                    return;
                }
                String alias = plugin.getAlias(enchant);
                // An alias configured equal to the name is reported as no alias, since getAlias
                // also returns the name when none is set.
                if (!alias.equals(enchant.getName())) {
                    plugin.send(player, String.format("%s's alias is %s", enchant.getName(), alias));
                } else {
                    plugin.send(player, String.format("%s has no alias.", enchant.getName()));
                }
            }
        }
        if ("enchant-shoptag".equals(command)) {
            if (!plugin.allowed(player, "enchantshop.getshoptag")) {
                plugin.error(player, "You do not have permission.");
                return;
            }
            // Takes no arguments; any argument is rejected.
            if (args.length > 0) {
                plugin.error(player, "Too many arguments.");
            } else {
                plugin.send(player, String.format("The shop tag is %s.", plugin.getShopTag()));
            }
        }
    }

    /**
     * Overload chosen for non-player senders such as the console; the label and arguments are
     * ignored.
     */
    private void handleCommand(CommandSender sender, String command, String[] args) {
        sender.sendMessage("In-game use only.");
    }
}
