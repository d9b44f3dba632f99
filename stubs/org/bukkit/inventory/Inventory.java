// Stand-in for Bukkit's Inventory: a row of slots, an empty one being null.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] slots;
    final String title;

    public Inventory(int size, String title) { slots = new ItemStack[size]; this.title = title; }

    public int getSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null || slots[i].getType() == Material.AIR) return i;
        return -1;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Each stack takes a whole empty slot; Bukkit would first top up matching stacks.
            int slot = firstEmpty();
            if (slot < 0) left.put(i, items[i]); else slots[slot] = items[i].clone();
        }
        return left;
    }
}
