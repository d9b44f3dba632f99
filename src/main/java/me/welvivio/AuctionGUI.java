/*
 * Builds the market inventories: a 54-slot paged view of the manager's active listings and a
 * 27-slot confirm view for one listing. The main view puts up to 45 listings in slots 0–44 and
 * fixed controls in the bottom row. The listener finds the page and the clicked listing only from
 * the title and slot, so the slot numbers and the "#page" title suffix must stay in step with it.
 */
package me.welvivio;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AuctionGUI {
    private final AuctionMain plugin;
    private final AuctionManager manager;

    public AuctionGUI(AuctionMain plugin, AuctionManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    public void openMain(Player player, int page) {
        List<AuctionItem> items = manager.getActiveItems();
        // For example, 46 listings give ceil(46/45) = 2 pages; zero listings give 0, raised to 1
        // so the title reads 1/1.
        int totalPages = (int) Math.ceil((double) items.size() / 45);
        if (totalPages == 0) totalPages = 1;

        // The trailing "#" with the one-based page number is what the listener splits off to
        // recover the current page.
        String title = "§8İhale Evi §7(" + (page + 1) + "/" + totalPages + ") #" + (page + 1);
        Inventory gui = Bukkit.createInventory(null, 54, title);

        // The page is not clamped; a page past the end just leaves slots 0–44 empty, because the
        // loop stops at the list end.
        int start = page * 45;
        for (int i = 0; i < 45; i++) {
            if (start + i >= items.size()) break;
            gui.setItem(i, items.get(start + i).getDisplayItem(player));
        }

        // The balance comes from the static Vault economy set in AuctionMain and is shown as a raw
        // double.
        double balance = AuctionMain.getEconomy().getBalance(player);
        gui.setItem(45, createItem(Material.SUNFLOWER, "§6§lCüzdanın", "§7Bakiyen: §a" + balance + "$"));

        if (page > 0) gui.setItem(48, createItem(Material.ARROW, "§e« Önceki Sayfa", "§7" + page + ". sayfaya dön."));
        gui.setItem(49, createItem(Material.NETHER_STAR, "§b§lPazarı Yenile", "§7Listeyi baştan yükler."));
        // The next arrow appears only if listings remain past this page: with 90 listings, page 0
        // checks 90 > 45 and shows it, page 1 checks 90 > 90 and does not.
        if (items.size() > (page + 1) * 45) gui.setItem(50, createItem(Material.ARROW, "§eSonraki Sayfa »", "§7" + (page + 2) + ". sayfaya geç."));

        gui.setItem(53, createItem(Material.BARRIER, "§c§lMenüyü Kapat", null));
        player.openInventory(gui);
    }

    /**
     * Makes a one-material stack with a display name and, when loreLine is non-null, a single lore
     * line; the meta null check skips materials that carry no meta.
     */
    private ItemStack createItem(Material mat, String name, String loreLine) {
        ItemStack it = new ItemStack(mat);
        ItemMeta mt = it.getItemMeta();
        if (mt != null) {
            mt.setDisplayName(name);
            if (loreLine != null) {
                List<String> lore = new ArrayList<>();
                lore.add(loreLine);
                mt.setLore(lore);
            }
            it.setItemMeta(mt);
        }
        return it;
    }

    public void openConfirmMenu(Player player, AuctionItem ai, String type) {
        // Any type other than "CANCEL" gets the buy title; the listener tells the two views apart
        // by title text and reads slots 11 and 15 as confirm and back out.
        String title = type.equals("CANCEL") ? "§cEşyayı İptal Et" : "§aEşyayı Satın Al";
        Inventory gui = Bukkit.createInventory(null, 27, title);
        gui.setItem(13, ai.getDisplayItem(player));
        gui.setItem(11, createItem(Material.LIME_WOOL, "§a§lONAYLA", null));
        gui.setItem(15, createItem(Material.RED_WOOL, "§c§lVAZGEÇ", null));
        player.openInventory(gui);
    }
}
