/*
 * Buys and checks shops straight from a sign's text and returns a Response rather than messaging
 * the player. ShopSign supplies the parsed enchantment, level and price. isShop validates all four
 * lines, and updateSign rewrites the tag and alias lines of a sign that passes isShop.
 */
package com.ralbeto.enchantshop.shop;

import com.ralbeto.enchantshop.EnchantShop;
import com.ralbeto.enchantshop.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopHelper {
	
	public ShopHelper() {}
	
	/**
	 * Every check runs before withdraw, so money is taken only when the enchantment is about to be
	 * applied. Each failure returns an ERROR response with its message.
	 */
	public Response playerBuy(Player player, ShopSign shop) {
		EnchantShop plugin = EnchantShop.getInstance();
		Economy econ = plugin.getEconomy();
		
		if(!plugin.allowed(player, "enchantshop.buy"))
			return new Response("You do not have permission.", Response.ResponseType.ERROR);
		
		if(!econ.hasAccount(player))
			return new Response("You do not have an account.", Response.ResponseType.ERROR);
		
		double price = shop.getPrice();
		if(!econ.hasEnough(player, price))
			return new Response("You do not have enough money.", Response.ResponseType.ERROR);
		
		ItemStack itemInHand = player.getItemInHand();
		// An empty hand is refused whether it shows up as null or as an air stack.
		if(itemInHand == null || itemInHand.getType() == Material.AIR)
			return new Response("You must hold something in your hand!", Response.ResponseType.ERROR);
		
		Enchantment enchant = shop.getEnchant();
		if(!enchant.canEnchantItem(itemInHand))
			return new Response("Cannot enchant the item in your hand.", Response.ResponseType.ERROR);
		
		// Rejects when the item's current level is at or above the shop's. For a shop at level 2,
		// existing levels 2 and 3 are refused and 1 is upgraded.
		if(itemInHand.containsEnchantment(enchant) && itemInHand.getEnchantmentLevel(enchant) >= shop.getLevel())
			return new Response("Your item already contains this enchantment.", Response.ResponseType.ERROR);
		
		// The sign's level is not checked elsewhere, and addEnchantment throws outside this range.
		if(shop.getLevel() < enchant.getStartLevel() || shop.getLevel() > enchant.getMaxLevel())
			return new Response("Level is out of bounds.", Response.ResponseType.ERROR);
	
		// A failed withdraw still counts as not enough money, even though hasEnough passed above.
		if(!econ.withdraw(player, price))
			return new Response("You do not have enough money.", Response.ResponseType.ERROR);
		// For a lower existing level, addEnchantment replaces it with the shop's level.
		itemInHand.addEnchantment(enchant, shop.getLevel());
		
		return new Response(String.format("You paid %s for the enchantment %s", 
				econ.format(price), enchant.getName()), Response.ResponseType.ACCEPT);
	}
	
	public static Response isShop(Sign sign) {
		EnchantShop plugin = EnchantShop.getInstance();
		// Color codes are stripped from the first line before comparing, because updateSign
		// prefixes the tag with a color.
		if(!plugin.getShopTag().equalsIgnoreCase(ChatColor.stripColor(sign.getLine(0))))
			return new Response(null, Response.ResponseType.ERROR);
		
		if(plugin.getEnchantByAlias(sign.getLine(1)) == null) {
			return new Response("Unknown enchantment.", Response.ResponseType.ERROR);
		}
			
		
		if(!plugin.isInt(sign.getLine(2)))
			return new Response("Invalid integer on line 3", Response.ResponseType.ERROR);
		
		if(!plugin.isDouble(sign.getLine(3)))
			return new Response("Invalid integer on line 4", Response.ResponseType.ERROR);
		
		// Parsed only after isDouble has passed, then NaN, infinite and negative prices are
		// rejected as in SignListener.
		double price = Double.parseDouble(sign.getLine(3));
		if(Double.isNaN(price) || Double.isInfinite(price) || price < 0)
			return new Response("Invalid price on line 4", Response.ResponseType.ERROR);
		
		return new Response("EnchantShop created.", Response.ResponseType.ACCEPT);
	}
	
	/**
	 * Does nothing unless isShop accepts the sign, and it leaves the level and price lines as
	 * typed.
	 */
	public static void updateSign(Sign sign) {
		Response response = isShop(sign);
		if(response.getResponseType() != Response.ResponseType.ACCEPT)
			return;
		
		EnchantShop plugin = EnchantShop.getInstance();
		// An unknown color code falls back to dark aqua, as in Shop.updateSign.
		ChatColor color = ChatColor.getByChar(plugin.getShopColorCode());
		sign.setLine(0, ((color == null) ? ChatColor.DARK_AQUA : color) + plugin.getShopTag());
		// Resolves the alias from the current second line before overwriting it, which replaces it
		// with the plugin's alias for that enchantment.
		Enchantment enchant = plugin.getEnchantByAlias(sign.getLine(1));
		sign.setLine(1, plugin.getAlias(enchant));
		sign.update(true);
	}
}
