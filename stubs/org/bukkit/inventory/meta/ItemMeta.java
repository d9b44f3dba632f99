// Stand-in for Bukkit's ItemMeta: a display name and lore lines, copied in and out.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Here a plain class made with new; in Bukkit ItemMeta is an interface.
 */
public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        return copy;
    }
}
