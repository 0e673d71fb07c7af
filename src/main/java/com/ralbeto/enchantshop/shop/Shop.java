package com.ralbeto.enchantshop.shop;

import com.ralbeto.enchantshop.EnchantShop;
import com.ralbeto.enchantshop.StoreLocation;
import com.ralbeto.enchantshop.economy.Economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One sign-backed shop that sells a fixed enchantment level at a fixed price. Equality is
 * identity, so the manager's set treats each instance as distinct.
 */
public class Shop {

	private final EnchantShop plugin = EnchantShop.getInstance();
	private final Enchantment enchantment;
	private final Sign sign;
	private final int level;
	private final double price;
	public Shop(Sign sign, Enchantment enchant, int level, double price) {
		this.sign = sign;
		this.enchantment = enchant;
		this.level = level;
		this.price = price;
	}
	
	/**
	 * Updates the shop sign.
	 */
	public void updateSign() {
		// don't update the sign if it isn't loaded
		if(!sign.getBlock().getChunk().isLoaded()) return;
		
		// An unknown color code falls back to dark aqua.
		ChatColor color = ChatColor.getByChar(plugin.getShopColorCode());
		color = (color == null) ? ChatColor.DARK_AQUA : color;
		
		sign.setLine(0, color + plugin.getShopTag());
		sign.setLine(1, plugin.getAlias(enchantment));
		sign.setLine(2, formatLevel());
		sign.setLine(3, formatPrice());
		// Passing true forces the write even if the block's type has changed.
		sign.update(true);	
	}
	
	/**
	 * Attempts to enchant the item in the player's hand if the player has permission, 
	 * enchantment is enabled, the player has the item, and the player 
	 * has enough money.
	 * @param player
	 */
	public void enchant(Player player) {
		// Checks run in order and stop at the first failure. Money is taken only after every item
		// check passes, so a rejected item costs nothing.
		if(!plugin.allowed(player, "enchantshop.buy")) {
			plugin.error(player, "You do not have permission.");
			return;
		}
		
		Economy econ = plugin.getEconomy();
		String name = player.getName();
		if(!plugin.isEnchantEnabled(enchantment)) {
			plugin.error(player, "This enchantment has been disabled.");
			return;
		}
		
		if(!econ.hasAccount(player)) {
			plugin.error(player, "Account not found for " + name + ".");
			return;
		}
		
		// This early check only produces the message. withdraw below checks the balance again and
		// can still fail.
		if(!econ.hasEnough(player, price)) {
			plugin.error(player, name + " does not have enough money.");
			return;
		}
		
		ItemStack itemInHand = player.getItemInHand();
		if(itemInHand == null) {
			plugin.error(player, "Must be holding an item in your hand.");
			return;
		}
		
		if(!enchantment.canEnchantItem(itemInHand)) {
			plugin.error(player, "Cannot enchant the item you are holding in your hand.");
			return;
		}
		
		// Any existing level of this enchantment blocks the purchase, lower levels included.
		if(itemInHand.containsEnchantment(enchantment)) {
			plugin.error(player, "The item in your hand already contains this enchantment.");
			return;
		}
		
		if(!econ.withdraw(player, price)) {
			plugin.error(player, name + " does not have enough money.");
			return;
		}
		// addEnchantment throws if the level is outside the enchantment's start-to-max range.
		// SignListener keeps newly created shops within that range.
		itemInHand.addEnchantment(enchantment, level);
		
		plugin.send(player, "You paid " + ChatColor.GREEN  + formatPrice() + 
				ChatColor.AQUA + " for the enchantment " + ChatColor.GREEN 
				+ enchantment.getName() + ".");
	}
	
	/**
	 * Checks if the given location XYZ coordinates are the same as the signs.
	 * @param other
	 * @return true if the coordinates are the same.
	 */
	public boolean inBounds(Location other) {
		// The world and the block X, Y and Z must all match.
		Location signLoc = sign.getBlock().getLocation();
		if(signLoc.getWorld().equals(other.getWorld())
				&& signLoc.getBlockX() == other.getBlockX() && signLoc.getBlockY() == other.getBlockY()
				&& signLoc.getBlockZ() == other.getBlockZ())
			return true;
		return false;
	}
	
	/**
	 * Returns a mapped object of this shop.
	 * @return
	 */
	public Map<String, Object> values() {
		// These keys must match the ones readShop reads. The map is written with Java
		// serialization, so the location is stored as a StoreLocation.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("enchant", enchantment.getName());
		map.put("level", level);
		map.put("price", price);
		map.put("loc", new StoreLocation(sign.getBlock().getLocation()));
		return map;
	}
	
	public String formatLevel() {
		return String.format("%d", level);
	}
	
	public String formatPrice() {
		return plugin.format(price);
	}
	
	/**
	 * Reads values and returns a Shop object.
	 * @param map
	 * @return
	 */
	public static Shop readShop(Map<String, Object> map) {
		EnchantShop plugin = EnchantShop.getInstance();
		String enchantName = (String) map.get("enchant");
		// The enchantment is saved and looked up by its Bukkit name, not by alias.
		Enchantment enchant = Enchantment.getByName(enchantName);
		if(enchant == null) {
			plugin.warning("could not find enchantment " + enchantName);
			return null;
		}
		
		StoreLocation storeLoc = (StoreLocation) map.get("loc");
		Sign sign = null;
		// A block that is no longer a sign throws ClassCastException here. That shop is then
		// skipped with a warning.
		try {
			sign = (Sign) storeLoc.toBukkitLoc().getBlock().getState();
		}catch(Exception ex) {
			plugin.warning("invalid location - " + storeLoc);
			return null;
		}
		
		if(sign == null) {
			plugin.warning("invalid location - " + storeLoc);
			return null;
		}
		
		// Unboxing casts: a map without these keys throws NullPointerException, which the loading
		// loop in ShopManager ignores.
		int level = (Integer) map.get("level");
		double price = (Double) map.get("price");
		return new Shop(sign, enchant, level, price);
	}
}
