package com.ralbeto.enchantshop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PermissionsTest extends ServerTest {

    private static final String DENIED = "You do not have permission.";

    @Test
    public void everyNodeIsAskedOfVaultsPermissionProvider() throws Exception {
        // Permissions are off in the default config; this turns them on and reloads, so the
        // commands above are refused from then on.
        reloadWith("permissions: false", "permissions: true");
        for (String command : new String[] {"listenchants", "enchant-alias", "enchant-shoptag"}) {
            act("cmd alex " + command);
            assertEquals(DENIED, said("alex"));
        }
        act("perm alex enchantshop.getshoptag", "cmd alex enchant-shoptag");
        assertEquals("The shop tag is [EnchantShop].", said("alex"));

        act("sign alex 1 64 1 [EnchantShop]|DAMAGE_U|2|5");
        assertEquals(DENIED, said("alex"));
        act("perm alex enchantshop.shop.create", "sign alex 1 64 1 [EnchantShop]|DAMAGE_U|2|5");
        assertEquals("EnchantShop created.", said("alex"));

        act("money alex 20", "hold alex DIAMOND_SWORD", "click alex 1 64 1");
        assertEquals(DENIED, said("alex"));
        act("perm alex enchantshop.buy", "click alex 1 64 1");
        assertEquals("You paid 5.00 for the enchantment DAMAGE_UNDEAD.", said("alex"));

        act("break alex 1 64 1");
        assertEquals(DENIED, said("alex"));
        // The refused break leaves the shop sign as it was: coloured tag, alias, level and the
        // price written with two decimals.
        assertEquals("\u00A73[EnchantShop]|DAMAGE_U|2|5.00", look(1, 64, 1));
        act("perm alex enchantshop.shop.delete", "break alex 1 64 1");
        assertEquals("EnchantShop removed.", said("alex"));
    }
}
