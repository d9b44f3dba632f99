// Stand-in for Bukkit's Player: a joined player, op or not, with an inventory, the messages it was sent and its open view.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender, HumanEntity {
    public final List<String> messages = new ArrayList<>();
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView view;

    public Player(String name, boolean op) {
        super(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        this.op = op;
    }

    public void sendMessage(String message) { messages.add(message); }
    /**
     * Every permission is granted exactly when the player is op, whatever its name; Bukkit checks
     * the node and its defaults.
     */
    public boolean hasPermission(String permission) { return op; }
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return view; }
    public InventoryView openInventory(Inventory top) { return view = new InventoryView(this, top); }
    public void closeInventory() { view = null; }
}
