package com.ralbeto.enchantshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbeto.enchantshop.shop.Response.ResponseType;
import com.ralbeto.enchantshop.shop.ShopHelper;
import com.ralbeto.enchantshop.shop.ShopSign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ShopTest extends ServerTest {

    /**
     * A shop sign at 1 64 1 in the world named "world" selling DAMAGE_U (the alias of
     * DAMAGE_UNDEAD) at level 2 for a price of 5.
     */
    private static final String SHOP = "sign alex 1 64 1 [EnchantShop]|DAMAGE_U|2|5";

    private ItemStack hand() {
        return server.player("alex").getInventory().getItem(0);
    }

    @Test
    public void startWritesTheDefaultConfigAndPicksVault() throws Exception {
        byte[] config = Files.readAllBytes(new File(folder.getRoot(), "EnchantShop/config.yml").toPath());
        assertTrue(new String(config, "UTF-8").contains("shop-tag: '[EnchantShop]'"));
        assertTrue(log.contains("[EnchantShop] v1.0 - Using economy Stand-in Economy"));
        server.stop();
        // Registering null as the permission service makes the next start end with the plugin
        // logging that it is disabled.
        server.getServicesManager().register(Permission.class, null);
        log.clear();
        server.start();
        assertEquals("[EnchantShop] v1.0 - disabled.", log.get(log.size() - 1));
    }

    @Test
    public void signCreatesAShopWhoseSignIsRefreshed() throws Exception {
        // Lower-case tag and alias are accepted; the sign is rewritten with the tag in colour code
        // 3, the alias in upper case and the price as 5.00.
        act("sign alex 1 64 1 [enchantshop]|damage_u|2|5");
        assertEquals("EnchantShop created.", said("alex"));
        assertEquals("\u00A73[EnchantShop]|DAMAGE_U|2|5.00", look(1, 64, 1));
        server.getWorld("world").getBlockAt(1, 64, 1).setLines(new String[] {"", "", "", ""});
        // Blanking the lines and waiting shows that a scheduled task writes the shop's lines back
        // onto its sign.
        act("wait 5");
        assertEquals("\u00A73[EnchantShop]|DAMAGE_U|2|5.00", look(1, 64, 1));
    }

    @Test
    public void signRefusals() throws Exception {
        // Each pair holds the last three sign lines and the refusal; levels must lie in 1-5,
        // DAMAGE_UNDEAD's start and max level in the stub, and NaN, Infinity and negative prices
        // are refused even though they parse as numbers.
        String[][] cases = {
            {"NOPE|1|5", "could not find enchantment/alias NOPE"},
            {"DAMAGE_U|two|5", "Invalid integer two"},
            {"DAMAGE_U|0|5", "Level is out of bounds. The set bounds are 1-5"},
            {"DAMAGE_U|6|5", "Level is out of bounds. The set bounds are 1-5"},
            {"DAMAGE_U|2|five", "Invalid integer five"},
            {"DAMAGE_U|2|NaN", "Invalid price NaN"},
            {"DAMAGE_U|2|Infinity", "Invalid price Infinity"},
            {"DAMAGE_U|2|-1", "Invalid price -1"},
        };
        for (String[] refused : cases) {
            act("sign alex 1 64 1 [EnchantShop]|" + refused[0]);
            assertEquals(refused[1], said("alex"));
            // Four empty lines joined give "|||": a refused sign keeps existing but is blanked.
            assertEquals("|||", look(1, 64, 1));
        }
    }

    @Test
    public void buyingWithVaultEnchantsTheHandAndTakesThePrice() throws Exception {
        act(SHOP, "money alex 20", "hold alex DIAMOND_SWORD", "click alex 1 64 1");
        assertEquals("You paid 5.00 for the enchantment DAMAGE_UNDEAD.", said("alex"));
        assertEquals(2, hand().getEnchantmentLevel(Enchantment.DAMAGE_UNDEAD));
        // 20 minus the price of 5 leaves 15.
        assertEquals(15, server.getEconomy().getBalance("alex"), 0);
    }

    @Test
    public void purchaseRefusals() throws Exception {
        act(SHOP, "hold alex DIAMOND_SWORD", "click alex 1 64 1");
        assertEquals("Account not found for alex.", said("alex"));
        act("money alex 4", "click alex 1 64 1");
        assertEquals("alex does not have enough money.", said("alex"));
        act("money alex 20", "hold alex DIAMOND", "click alex 1 64 1");
        assertEquals("Cannot enchant the item you are holding in your hand.", said("alex"));
        act("hold alex DIAMOND_SWORD", "click alex 1 64 1", "click alex 1 64 1");
        assertEquals("The item in your hand already contains this enchantment.", said("alex"));
        // Only the first click on the fresh sword succeeded, so 20 minus one price of 5 leaves 15.
        assertEquals(15, server.getEconomy().getBalance("alex"), 0);
    }

    @Test
    public void buyingWithAnItemTakesThePriceRoundedUpSlotBySlot() throws Exception {
        // With Vault payment off, the price is taken in gold ingots shown as "Gold Bar(s)".
        reloadWith("useVault: true", "useVault: false");
        // A price of 2.5 rounds up to 3 ingots: the stack of 2 in slot 1 is emptied and 1 more
        // comes from slot 2, leaving 1, which is then too little for a second purchase.
        act("sign alex 1 64 1 [EnchantShop]|DAMAGE_U|2|2.5", "hold alex DIAMOND_SWORD",
                "give alex GOLD_INGOT 2", "give alex GOLD_INGOT 2", "click alex 1 64 1");
        assertEquals("You paid 3 Gold Bar(s) for the enchantment DAMAGE_UNDEAD.", said("alex"));
        Inventory inventory = server.player("alex").getInventory();
        assertNull(inventory.getItem(1));
        assertEquals(1, inventory.getItem(2).getAmount());
        act("hold alex DIAMOND_SWORD", "click alex 1 64 1");
        assertEquals("alex does not have enough money.", said("alex"));
    }

    @Test
    public void breakingTheSignRemovesTheShop() throws Exception {
        act(SHOP);
        // A break at the same coordinates in a different world leaves the shop, so the last
        // message is still the creation one.
        server.getPluginManager().callEvent(new BlockBreakEvent(new World("nether").getBlockAt(1, 64, 1), server.player("alex")));
        assertEquals("EnchantShop created.", said("alex"));
        act("break alex 1 64 1");
        assertEquals("EnchantShop removed.", said("alex"));
        // Clicking after removal sends nothing new, and the scheduled rewrite no longer restores
        // the sign, so the block holds no lines.
        act("wait 5", "money alex 20", "click alex 1 64 1");
        assertEquals("EnchantShop removed.", said("alex"));
        assertNull(look(1, 64, 1));
    }

    @Test
    public void shopsAreSavedAndLoadedBack() throws Exception {
        // The reload saves the shop to the enchantshops file and loads it back, so the click still
        // buys from it.
        act(SHOP, "reload", "money alex 20", "hold alex DIAMOND_SWORD", "click alex 1 64 1");
        assertTrue(new File(folder.getRoot(), "EnchantShop/enchantshops").exists());
        assertEquals(2, hand().getEnchantmentLevel(Enchantment.DAMAGE_UNDEAD));
    }

    @Test
    public void savedShopsThatCannotBeReadAreSkipped() throws Exception {
        act(SHOP);
        server.stop();
        // Breaking the sign while stopped leaves a saved shop with no sign, which the next start
        // logs under the StoreLocation text "world (1, 64, 1)".
        act("break alex 1 64 1");
        server.start();
        assertTrue(log.contains("[EnchantShop] v1.0 - invalid location - world (1, 64, 1)"));
        server.stop();
        File shops = new File(folder.getRoot(), "EnchantShop/enchantshops");
        // Replaces the saved shops with a serialized map whose enchant is NOPE, which loading
        // reports in the log.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(shops))) {
            out.writeObject(Collections.singletonMap("enchant", "NOPE"));
        }
        server.start();
        assertTrue(log.contains("[EnchantShop] v1.0 - could not find enchantment NOPE"));
    }

    @Test
    public void settingsTakeEffectAtStart() throws Exception {
        // Changes the tag, sets the colour code to a, renames DAMAGE_UNDEAD's alias to SMITE and
        // switches DAMAGE_UNDEAD off.
        reloadWith("shop-tag: '[EnchantShop]'", "shop-tag: '[Shop]'", "shop-colorcode: '3'", "shop-colorcode: a",
                "DAMAGE_UNDEAD: DAMAGE_U", "DAMAGE_UNDEAD: SMITE", "DAMAGE_UNDEAD: true", "DAMAGE_UNDEAD: false");
        act("sign alex 1 64 1 [Shop]|SMITE|2|5");
        assertEquals("\u00A7a[Shop]|SMITE|2|5.00", look(1, 64, 1));
        act("money alex 20", "hold alex DIAMOND_SWORD", "click alex 1 64 1");
        // A disabled enchantment can still be put on a sign but is refused when bought.
        assertEquals("This enchantment has been disabled.", said("alex"));
    }

    @Test
    public void shopHelperChecksUpdatesAndSellsFromASign() throws Exception {
        Block block = server.getWorld("world").getBlockAt(2, 64, 2);
        block.setLines(new String[] {"[EnchantShop]", "PROT_ENV", "2", "5"});
        // Called directly, updateSign colours the tag but leaves the price as written, 5 rather
        // than 5.00.
        ShopHelper.updateSign((Sign) block.getState());
        assertEquals("\u00A73[EnchantShop]|PROT_ENV|2|5", look(2, 64, 2));
        // The stub Sign is a snapshot, so a new one is taken to see the updated lines.
        Sign sign = (Sign) block.getState();
        assertEquals(ResponseType.ACCEPT, ShopHelper.isShop(sign).getResponseType());
        act("money alex 20", "hold alex DIAMOND_CHESTPLATE");
        // The chestplate starts at level 1, so buying level 2 raises it to 2 and charges 5.
        hand().addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
        ShopHelper helper = new ShopHelper();
        assertEquals(ResponseType.ACCEPT, helper.playerBuy(server.player("alex"), new ShopSign(sign)).getResponseType());
        assertEquals(2, hand().getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL));
        assertEquals(15, server.getEconomy().getBalance("alex"), 0);
        // With level 3 already on the item, the shop's level 2 is refused and level 3 stays.
        hand().addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
        assertEquals(ResponseType.ERROR, helper.playerBuy(server.player("alex"), new ShopSign(sign)).getResponseType());
        assertEquals(3, hand().getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL));
        // Level 9 exceeds PROTECTION_ENVIRONMENTAL's max of 4, so even a fresh chestplate is
        // refused and the balance stays 15.
        block.setLines(new String[] {"[EnchantShop]", "PROT_ENV", "9", "5"});
        act("hold alex DIAMOND_CHESTPLATE");
        assertEquals(ResponseType.ERROR, helper.playerBuy(server.player("alex"), new ShopSign((Sign) block.getState())).getResponseType());
        assertEquals(15, server.getEconomy().getBalance("alex"), 0);
    }
}
