package com.ralbeto.enchantshop;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.bukkit.ChatColor;
import org.junit.Test;

public class CommandsTest extends ServerTest {

    @Test
    public void listenchantsShowsTwoEnchantmentsALine() throws Exception {
        act("cmd alex listenchants");
        List<String> messages = server.player("alex").getMessages();
        // The twelve stub enchantments, two to a line in declared order, fill messages 1 to 6,
        // each shown as start level to max level; the first and last messages hold other text.
        assertEquals(8, messages.size());
        assertEquals("PROTECTION_ENVIRONMENTAL: 1-4, PROTECTION_FIRE: 1-4", ChatColor.stripColor(messages.get(1)));
        assertEquals("ARROW_KNOCKBACK: 1-2, ARROW_INFINITE: 1-1", ChatColor.stripColor(messages.get(6)));
    }

    @Test
    public void enchantAliasAnswersAndChecksItsArgument() throws Exception {
        act("cmd alex enchant-alias damage_undead");
        assertEquals("DAMAGE_UNDEAD's alias is DAMAGE_U", said("alex"));
        act("cmd alex enchant-alias");
        assertEquals("/enchant-alias <enchantment>", said("alex"));
        act("cmd alex enchant-alias DAMAGE_UNDEAD FIRE");
        assertEquals("Too many arguments.", said("alex"));
        act("cmd alex enchant-alias NOPE");
        assertEquals("Enchantment NOPE does not exist.", said("alex"));
        // Deletes the indented DAMAGE_UNDEAD alias line, newline included, from config.yml, so
        // after the reload that enchantment has no alias.
        reloadWith("  DAMAGE_UNDEAD: DAMAGE_U\n", "");
        act("cmd alex enchant-alias DAMAGE_UNDEAD");
        assertEquals("DAMAGE_UNDEAD has no alias.", said("alex"));
    }

    @Test
    public void enchantShoptagAnswersAndTakesNoArgument() throws Exception {
        act("cmd alex enchant-shoptag");
        assertEquals("The shop tag is [EnchantShop].", said("alex"));
        act("cmd alex enchant-shoptag x");
        assertEquals("Too many arguments.", said("alex"));
    }

    @Test
    public void commandsAreForPlayersOnly() throws Exception {
        act("cmd console listenchants", "cmd console enchant-alias", "cmd console enchant-shoptag");
        List<String> messages = server.getConsoleSender().getMessages();
        // Every command refuses the console, one message each, so three commands give exactly
        // three messages.
        assertEquals(3, messages.size());
        assertEquals("In-game use only.", messages.get(2));
    }
}
