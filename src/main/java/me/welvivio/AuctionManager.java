/*
 * Owns the in-memory list of active listings and mirrors it to data.yml in the plugin's data
 * folder. Every add or remove rewrites the whole file, with keys items.0 to items.n-1 in list
 * order, and loadData rebuilds the list at construction. The list is handed out live, so the
 * indexes the GUI and listener use are positions in it. slotMap is a separate slot-to-listing map
 * that is never written to the file.
 */
package me.welvivio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AuctionManager {
    private final AuctionMain plugin;
    private final List<AuctionItem> activeItems = new ArrayList<>();
    /**
     * Slot-to-listing lookup kept only in memory.
     */
    private final Map<Integer, AuctionItem> slotMap = new HashMap<>();

    public AuctionManager(AuctionMain plugin) {
        this.plugin = plugin;
        loadData();
    }

    public void addItem(AuctionItem item) { 
        activeItems.add(item); 
        saveData();
    }

    public void removeItem(AuctionItem item) { 
        // Removes the first equal entry; if none matches the list is unchanged but the file is
        // still rewritten.
        activeItems.remove(item); 
        saveData();
    }

    public void mapSlot(int slot, AuctionItem item) { 
        slotMap.put(slot, item); 
    }

    public AuctionItem getItemFromSlot(int slot) { 
        return slotMap.get(slot); 
    }

    /**
     * Returns the live list, not a copy; callers that change it directly skip saveData.
     */
    public List<AuctionItem> getActiveItems() {
        return activeItems;
    }

    public void clearSlots() { 
        slotMap.clear(); 
    }

    public void saveData() {
        File file = new File(plugin.getDataFolder(), "data.yml");
        FileConfiguration data = new YamlConfiguration();
        // Keys are renumbered on each save: removing index 0 of three listings writes keys 0 and
        // 1.
        for (int i = 0; i < activeItems.size(); i++) {
            AuctionItem ai = activeItems.get(i);
            String path = "items." + i;
            data.set(path + ".item", ai.getItem());
            data.set(path + ".seller", ai.getSeller().toString());
            data.set(path + ".price", ai.getPrice());
            data.set(path + ".expiry", ai.getExpiry());
        }
        // On an IO failure the stack trace is printed and the in-memory list is kept.
        try { data.save(file); } catch (IOException e) { e.printStackTrace(); }
    }

    public void loadData() {
        File file = new File(plugin.getDataFolder(), "data.yml");
        // No file yet, as on first run, leaves the list empty.
        if (!file.exists()) return;
        FileConfiguration data = YamlConfiguration.loadConfiguration(file);
        if (data.contains("items")) {
            // The list is cleared only when the file has an items section.
            activeItems.clear();
            for (String key : data.getConfigurationSection("items").getKeys(false)) {
                try {
                    // A broken entry, such as a bad or missing seller UUID, is logged by key and
                    // skipped while the rest still load.
                    activeItems.add(new AuctionItem(
                            data.getItemStack("items." + key + ".item"),
                            UUID.fromString(data.getString("items." + key + ".seller")),
                            data.getDouble("items." + key + ".price"),
                            data.getLong("items." + key + ".expiry")
                    ));
                } catch (Exception e) { plugin.getLogger().warning("Eşya yüklenirken hata oluştu (ID: " + key + ")"); }
            }
        }
    }
}
