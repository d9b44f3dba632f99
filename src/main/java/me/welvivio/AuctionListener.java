/*
 * Drives every click in the market and confirm views, which it recognizes only by title text,
 * cancelling each such click so stacks can't be moved. Main-view clicks page, refresh, close or
 * pick a listing; the pick is stored per player in pendingConfirm and a confirm view opens. Admins
 * can instead right-click twice within 2 seconds to pull a listing, timed through staffConfirm. In
 * the confirm view, slot 11 takes the pending listing, checks it is still active and either
 * returns it to the seller or runs the Vault payment; slot 15 drops the pending entry.
 */
package me.welvivio;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class AuctionListener implements Listener {
    private final AuctionMain plugin;
    private final AuctionManager manager;
    /**
     * Time in milliseconds of each staff member's last right-click, used for the two-click removal
     * window.
     */
    private final HashMap<UUID, Long> staffConfirm = new HashMap<>();
    /**
     * Listing each player picked in the main view, read and removed by the confirm view.
     */
    private final HashMap<UUID, AuctionItem> pendingConfirm = new HashMap<>();

    public AuctionListener(AuctionMain plugin, AuctionManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;
        String title = e.getView().getTitle();

        // Matching is by substring, so any inventory whose title contains one of these texts is
        // handled and cancelled here.
        if (title.contains("İhale Evi") || title.contains("Satın Al") || title.contains("İptal")) {
            e.setCancelled(true);
            // Clicks in the player's own inventory stay cancelled but do nothing more.
            if (e.getClickedInventory() == null || e.getClickedInventory().equals(p.getInventory())) return;
            
            ItemStack clicked = e.getCurrentItem();
            if (clicked == null || clicked.getType() == Material.AIR) return;

            int currentPage = 0;
            // For a title ending "#2", the split gives "2" and page index 1; confirm titles have
            // no "#" and keep 0.
            if (title.contains("#")) {
                try {
                    currentPage = Integer.parseInt(title.split("#")[1]) - 1;
                } catch (Exception ex) { currentPage = 0; }
            }

            if (title.contains("İhale Evi")) {
                int slot = e.getSlot();
                // The ARROW check means a slot left empty because no such page exists does
                // nothing.
                if (slot == 48 && clicked.getType() == Material.ARROW) {
                    new AuctionGUI(plugin, manager).openMain(p, currentPage - 1);
                } else if (slot == 50 && clicked.getType() == Material.ARROW) {
                    new AuctionGUI(plugin, manager).openMain(p, currentPage + 1);
                } else if (slot == 49) {
                    new AuctionGUI(plugin, manager).openMain(p, 0);
                } else if (slot == 53) {
                    p.closeInventory();
                } else if (slot < 45) {
                    // Uses the same 45-per-page formula as openMain, so page 1 slot 3 maps to
                    // index 48; the bounds check keeps the lookup inside the list.
                    int itemIndex = (currentPage * 45) + slot;
                    if (itemIndex >= 0 && itemIndex < manager.getActiveItems().size()) {
                        AuctionItem ai = manager.getActiveItems().get(itemIndex);
                        
                        // The first right-click stores the time; a second within 2000 ms removes
                        // the listing and gives its stack to the admin.
                        if (p.hasPermission("welvivio.admin") && e.getClick() == ClickType.RIGHT) {
                            long now = System.currentTimeMillis();
                            if (staffConfirm.containsKey(p.getUniqueId()) && (now - staffConfirm.get(p.getUniqueId())) <= 2000) {
                                // firstEmpty returns -1 when no slot is free; this is checked
                                // before removal so the listing stays when there is no room.
                                if (p.getInventory().firstEmpty() == -1) { p.sendMessage("§cEnvanterin dolu!"); return; }
                                manager.removeItem(ai);
                                p.getInventory().addItem(ai.getItem());
                                p.sendMessage("§6[İhale] §cEşya admin tarafından silindi.");
                                staffConfirm.remove(p.getUniqueId());
                                p.closeInventory();
                            } else {
                                staffConfirm.put(p.getUniqueId(), now);
                                p.sendMessage("§6[İhale] §eSilmek için 2 saniye içinde tekrar sağ tıkla!");
                            }
                            return;
                        }

                        // The pick is held until confirmation; the seller's own listing opens the
                        // cancel view, any other listing the buy view.
                        pendingConfirm.put(p.getUniqueId(), ai);
                        if (ai.getSeller().equals(p.getUniqueId())) {
                            new AuctionGUI(plugin, manager).openConfirmMenu(p, ai, "CANCEL");
                        } else {
                            new AuctionGUI(plugin, manager).openConfirmMenu(p, ai, "BUY");
                        }
                    }
                }
            } else if (title.contains("Satın Al") || title.contains("İptal")) {
                // Slot 15 backs out and forgets the pick.
                if (e.getSlot() == 15) { pendingConfirm.remove(p.getUniqueId()); p.closeInventory(); return; }
                if (e.getSlot() == 11) {
                    // The free-slot check comes before pendingConfirm is consumed, so the player
                    // can make room and click again.
                    if (p.getInventory().firstEmpty() == -1) { 
                        p.sendMessage("§cEnvanterin dolu!"); 
                        return; 
                    }
                    
                    AuctionItem target = pendingConfirm.remove(p.getUniqueId());
                    // A listing that left the active list since it was picked (bought, withdrawn
                    // or removed) is dropped here.
                    if (target != null && !manager.getActiveItems().contains(target)) {
                        target = null;
                    }

                    if (target != null) {
                        // The view title, not ownership, decides between withdrawing and buying.
                        if (title.contains("İptal")) {
                            manager.removeItem(target);
                            p.getInventory().addItem(target.getItem());
                            p.sendMessage("§eEşyanı pazardan çektin.");
                        } else {
                            double price = target.getPrice();
                            // With price 50 and balance 40, has() is false and nothing changes; on
                            // success the seller is paid through OfflinePlayer, so they need not
                            // be online.
                            if (AuctionMain.getEconomy().has(p, price)) {
                                AuctionMain.getEconomy().withdrawPlayer(p, price);
                                AuctionMain.getEconomy().depositPlayer(Bukkit.getOfflinePlayer(target.getSeller()), price);
                                manager.removeItem(target);
                                p.getInventory().addItem(target.getItem());
                                p.sendMessage("§aEşya başarıyla satın alındı.");
                            } else { p.sendMessage("§cYetersiz bakiye!"); }
                        }
                    }
                    // The view closes after every slot-11 click that gets past the full-inventory
                    // check, whether or not anything happened.
                    p.closeInventory();
                    return;
                }
            }
        }
    }
}
