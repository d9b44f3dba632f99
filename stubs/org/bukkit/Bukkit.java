// Stand-in for Bukkit's static access to the server: only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
    static Server server;

    public static Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }

    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
}
