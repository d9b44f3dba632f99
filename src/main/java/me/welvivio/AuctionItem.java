/*
 * Holds one listing (stored stack, seller UUID, price and expiry) and renders a per-viewer copy
 * for the market views. getDisplayItem clones the stack and appends seller, price and an action
 * hint to the clone's lore. The stored stack keeps its own lore, and that stack is what gets saved
 * and handed out.
 */
package me.welvivio;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AuctionItem {
    private final ItemStack item;
    private final UUID seller;
    private final double price;
    private final long expiry;

    public AuctionItem(ItemStack item, UUID seller, double price, long expiry) {
        this.item = item;
        this.seller = seller;
        this.price = price;
        this.expiry = expiry;
    }

    public ItemStack getDisplayItem(Player viewer) {
        ItemStack display = item.clone();
        ItemMeta meta = display.getItemMeta();
        if (meta != null) {
            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            // The name lookup can be null for a player the server has no name for, which falls
            // back to the placeholder text.
            String sellerName = Bukkit.getOfflinePlayer(seller).getName();

            lore.add("§8§m-------------------------");
            lore.add("§7Satıcı: §e" + (sellerName != null ? sellerName : "Bilinmiyor"));
            lore.add("§7Fiyat: §a" + price + "$");
            lore.add(" ");
            
            // Permission is checked first, so holders of welvivio.admin see the buy and
            // right-click hints even on their own listings; otherwise the seller sees the cancel
            // hint and everyone else the buy hint.
            if (viewer.hasPermission("welvivio.admin")) {
                lore.add("§e§l» §6Sol Tık: §eSatın Al");
                lore.add("§e§l» §cSağ Tık: §4§lZORLA SİL");
            } else if (seller.equals(viewer.getUniqueId())) {
                lore.add("§e§l» §cTıkla ve İptal Et");
            } else {
                lore.add("§e§l» §aSatın Almak İçin Tıkla");
            }
            
            lore.add("§8§m-------------------------");
            meta.setLore(lore);
            display.setItemMeta(meta);
        }
        return display;
    }

    public ItemStack getItem() { return item; }
    public UUID getSeller() { return seller; }
    public double getPrice() { return price; }
    public long getExpiry() { return expiry; }
}
