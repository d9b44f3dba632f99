// Stand-in for Bukkit's PlayerInventory: 36 storage slots, slot 0 being the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(36, "Inventory"); }

    public ItemStack getItemInMainHand() { ItemStack item = getItem(0); return item == null ? new ItemStack(Material.AIR) : item; }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
