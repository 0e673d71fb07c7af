/*
 * Reads a shop sign's second to fourth lines once, at construction, into the enchantment, level
 * and price that ShopHelper.playerBuy uses.
 */
package com.ralbeto.enchantshop.shop;

import com.ralbeto.enchantshop.EnchantShop;

import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;

public class ShopSign {

	private EnchantShop plugin = EnchantShop.getInstance();
	
	private Sign sign;

	private Enchantment enchant;
	
	private double price;
	
	private int level;
	
	public ShopSign(Sign sign) {
		this.sign = sign;
		// Holds null when the alias is unknown, since callers elsewhere check this lookup for
		// null.
		this.enchant = plugin.getEnchantByAlias(sign.getLine(1));
		// Integer.parseInt and Double.parseDouble throw NumberFormatException on non-numeric text,
		// which ShopHelper.isShop checks for.
		this.level = Integer.parseInt(sign.getLine(2));
		this.price = Double.parseDouble(sign.getLine(3));
	}
	
	public Sign getSign() {
		return sign;
	}
	
	public double getPrice() {
		return price;
	}
	
	public int getLevel() {
		return level;
	}
	
	public Enchantment getEnchant() {
		return enchant;
	}
}
