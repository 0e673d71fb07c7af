/*
 * Handles three sign events against the plugin's shop set. Placing a sign whose first line matches
 * the shop tag checks the enchantment alias, the level and the price, then registers a Shop.
 * Breaking a shop's block either removes it or cancels the break. Right-clicking a shop's block
 * starts a purchase. Break and click find their shop by scanning every registered shop for a
 * matching block location.
 */
package com.ralbeto.enchantshop.listeners;

import com.ralbeto.enchantshop.EnchantShop;
import com.ralbeto.enchantshop.shop.Shop;

import java.util.Iterator;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignListener implements Listener {

	private final EnchantShop plugin;
	public SignListener(EnchantShop plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Handles a sign place.
	 * @param event
	 */
	@EventHandler
	public void signPlaced(SignChangeEvent event) {
		// Events already cancelled by another handler are left alone.
		if(event.isCancelled()) return;
		
		// The tag match ignores case, and signs with any other first line are not shop signs.
		if(!event.getLine(0).equalsIgnoreCase(plugin.getShopTag()))
			return;
		
		Player player = event.getPlayer();
		if(!plugin.allowed(player, "enchantshop.shop.create")) {
			plugin.send(player, "You do not have permission.");
			event.setCancelled(true);
			return;
		}
		
		Enchantment enchantment = plugin.getEnchantByAlias(event.getLine(1));
		
		if(enchantment == null) {
			plugin.error(player, "could not find enchantment/alias " + event.getLine(1));
			event.setCancelled(true);
			return;
		}
		
		if(!plugin.isInt(event.getLine(2))) {
			plugin.error(player, "Invalid integer " + ChatColor.RED.toString() + event.getLine(2));
			event.setCancelled(true);
			return;
		}
		
		int level = Integer.parseInt(event.getLine(2));
		// The level must lie within the enchantment's own range. For a range of 1 to 3, a "4" on
		// the third line is refused.
		if(level < enchantment.getStartLevel() || level > enchantment.getMaxLevel()) {
			plugin.error(player, "Level is out of bounds. The set bounds are " + enchantment.getStartLevel() 
					+ "-" + enchantment.getMaxLevel());
			event.setCancelled(true);
			return;
		}
		
		if(!plugin.isDouble(event.getLine(3))) {
			plugin.error(player, "Invalid integer " + ChatColor.RED.toString() + event.getLine(3));
			event.setCancelled(true);
			return;
		}
		double price = Double.parseDouble(event.getLine(3));
		// Double.parseDouble accepts text such as "NaN" and "Infinity", so those values and
		// negative prices are rejected here.
		if(Double.isNaN(price) || Double.isInfinite(price) || price < 0) {
			plugin.error(player, "Invalid price " + ChatColor.RED.toString() + event.getLine(3));
			event.setCancelled(true);
			return;
		}
		
		// create the shop
		Sign sign = (Sign) event.getBlock().getState();
		final Shop shop = new Shop(sign, enchantment, level, price);
		plugin.send(player, "EnchantShop created.");
		plugin.getShopManager().addShop(shop);
		
		// The event's own lines are written to the sign after this handler returns, so the styled
		// text from updateSign is applied in a task on a later tick; otherwise the typed lines
		// would overwrite it.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

			@Override
			public void run() {
				shop.updateSign();
				
			}
			
		});
		
	}
	
	/**
	 * Handles a sign break.
	 * @param event
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void signBreak(BlockBreakEvent event) {
		// Runs at HIGHEST priority, so the handler sees cancellations made by lower-priority
		// handlers and can then cancel the break itself.
		if(event.isCancelled()) return;
		
		Location loc = event.getBlock().getLocation();
		Player player = event.getPlayer();
		Iterator<Shop> values = plugin.getShopManager().values().iterator();
		Shop shop = null;
		while(values.hasNext()) {
			shop = values.next();
			if(shop.inBounds(loc)) {
				// Without permission the player is told so, the break is cancelled and the sign text
				// is refreshed. The shop stays registered.
				if(!plugin.allowed(player, "enchantshop.shop.delete")) {
					plugin.send(player,"You do not have permission.");
					event.setCancelled(true);
					shop.updateSign();
				} else {
					plugin.send(player,"EnchantShop removed.");
					// Removes through the iterator, which is how the shop set can shrink while it
					// is being scanned.
					values.remove();
				}
				break;
			}
		}
		
	}
	
	/**
	 * Handles a sign RIGHT click
	 * @param event
	 */
	@EventHandler
	public void signRightClick(PlayerInteractEvent event) {
		if(event.isCancelled()) return;
		
		// Only right-clicks on blocks are handled, so getClickedBlock below refers to a real
		// block.
		if(Action.RIGHT_CLICK_BLOCK != event.getAction())
			return;
		
		Player player = event.getPlayer();
		Location loc = event.getClickedBlock().getLocation();
		Iterator<Shop> values = plugin.getShopManager().values().iterator();
		Shop shop = null;
		while(values.hasNext()) {
			shop = values.next();
			if(shop.inBounds(loc)) {
				shop.enchant(player);
				// Cancelling stops the normal block interaction once the click has been used for a
				// purchase.
				event.setCancelled(true);
				break;
			}
		}
	}
}
