package com.ralbeto.enchantshop.shop;

import com.ralbeto.enchantshop.EnchantShop;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the live shops and saves them as a sequence of serialized maps in the file "enchantshops"
 * in the data folder.
 */
public class ShopManager {

	private final File file;
	private final Set<Shop> shops;
	private final EnchantShop plugin;
	public ShopManager(EnchantShop plugin) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), "enchantshops");
		shops = new HashSet<Shop>();
	}
	
	/**
	 * Adds a shop to this plugin.
	 * @param shop
	 */
	public void addShop(Shop shop) {
		shops.add(shop);
	}
	
	/**
	 * Loads shops from file.
	 */
	public void load() {
		try {
			ObjectInputStream stream = new ObjectInputStream(new FileInputStream(file));

			// Reads one map per shop until end of file. An exception on a single record, other than
			// a read error, is ignored and reading goes on.
			while(true) {
				try {
					@SuppressWarnings("unchecked")
					Map<String, Object> values = (Map<String, Object>) stream.readObject();
					Shop shop = Shop.readShop(values);
					if(shop == null) {
						plugin.warning("Failed to read values " + values);
						continue;
					}
					shops.add(shop);
					shop.updateSign();
				} catch (EOFException ex) {
					// End of stream is the only normal way out of this loop.
					break;
				} catch (IOException ex) {
					// Any other read error ends loading, and the catch below reports it.
					throw ex;
				} catch (Exception ex) {}
			}	
			stream.close();
		} catch (FileNotFoundException ex) {}
		catch(Exception ex) {
			ex.printStackTrace();
			plugin.severe("Error occurred while loading EnchantShops.");
		}
		
		plugin.info("EnchantShops loaded.");
	}
	
	/**
	 * Saves the shops to a file.
	 */
	public void save() {
		try {
			// Overwrites the whole file with one map per shop, in set iteration order.
			ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(file));
		
			for(Shop shop : shops)
				stream.writeObject(shop.values());
			stream.close();
		} catch (FileNotFoundException ex) {}
		catch(Exception ex) {
			ex.printStackTrace();
			plugin.severe("Error occurred while saving EnchantShops.");
		}
		
		plugin.info("EnchantShops saved.");
	}
	
	/**
	 * Updates the signs of all the shops.
	 */
	public void updateShopSigns() {
		for(Shop shop : shops)
			shop.updateSign();
	}
	
	/**
	 * Returns the live set, not a copy. Removing from it, as SignListener does, deletes the shop.
	 */
	public Set<Shop> values() {
		return shops;
	}
}
