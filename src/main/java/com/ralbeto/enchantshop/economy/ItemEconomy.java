/*
 * Implements the economy with a single item type as currency: amounts are rounded up to whole
 * items, balances are counted across the player's inventory, and payment removes items slot by
 * slot. Every player counts as having an account.
 */
package com.ralbeto.enchantshop.economy;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemEconomy implements Economy {

	private final Material material;
	private final String itemAlias;
	public ItemEconomy(Material material, String alias) {
		this.material = material;
		this.itemAlias = alias;
	}
	
	@Override
	public String format(double value) {
		// Rounds up before printing, so 2.3 shows as 3 items.
		value = Math.ceil(value);
		return String.format("%d %s(s)", (int) value, itemAlias);
	}

	@Override
	public boolean withdraw(Player player, double value) {
		// Rounds up the same way as format and hasEnough, so the amount shown, checked and taken
		// agree. A negative amount returns false, and zero succeeds without touching the
		// inventory.
		value = Math.ceil(value);
		if(value >= 0 && hasEnough(player, value)) {
			Inventory inv = player.getInventory();
			ItemStack[] contents = inv.getContents();
			// Empties stacks in slot order until the rounded amount is covered. For 10 items over
			// stacks of 4 and 64, the first slot is cleared (6 left) and the second drops to 58.
			for(int cntr = 0 ; cntr < contents.length && value != 0; cntr++) {
				ItemStack item = contents[cntr];
				if(item == null || item.getType() != material) 
					continue;
				int size = item.getAmount();
				int newSize = size - Math.min(size, (int) value);
				if(newSize == 0) {
					inv.setItem(cntr, null);
					value -= size;
				} else {
					item.setAmount(newSize);
					inv.setItem(cntr, item);
					value = 0;
				}
			}
			player.updateInventory();
			return true;
		}
		
		return false;
	}

	@Override
	public boolean hasEnough(Player player, double value) {
		value = Math.ceil(value);
		int num = 0;
		Inventory inv = player.getInventory();
		// Adds up the amounts of every stack of the configured material, wherever it sits in the
		// inventory.
		for(ItemStack item : inv.all(material).values())
			num += item.getAmount();
		
		if(num >= value)
			return true;
		return false;
	}

	@Override
	public boolean hasAccount(Player player) {
		// everyone should have some kind of account...
		return true;
	}

	@Override
	public String getName() {
		return String.format("Item Economy [%s]", itemAlias);
	}
}
