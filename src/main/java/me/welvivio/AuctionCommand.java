/*
 * Handles the market command for players: with no arguments it opens the first market page, and
 * "sell" lists either the held stack or every non-empty stack in slots 0–35 at one price. Each
 * listing clones the stack and wraps it in an AuctionItem with the player as seller and
 * Long.MAX_VALUE as expiry. It then hands the listing to the manager, which rewrites the data file
 * on each add, and clears the source slot. Replies come from the plugin's message config, each
 * placed after the "prefix" entry.
 */
package me.welvivio;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AuctionCommand implements CommandExecutor {
    private final AuctionMain plugin;
    private final AuctionManager manager;

    public AuctionCommand(AuctionMain plugin, AuctionManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders such as the console get a fixed reply; the pattern binding gives p
        // for every later branch.
        if (!(sender instanceof Player p)) {
            sender.sendMessage("§cBu komut sadece oyuncular içindir.");
            return true;
        }

        if (args.length == 0) {
            new AuctionGUI(plugin, manager).openMain(p, 0);
            return true;
        }

        // A first argument other than "sell" falls through to the final return true, so it does
        // nothing.
        if (args[0].equalsIgnoreCase("sell")) {
            if (args.length < 2) {
                p.sendMessage(plugin.getMsg("prefix") + " §cKullanım: /ah sell <fiyat> veya /ah sell inv <fiyat>");
                return true;
            }

            if (args[1].equalsIgnoreCase("inv")) {
                if (args.length < 3) { p.sendMessage(plugin.getMsg("prefix") + " §cKullanım: /ah sell inv <fiyat>"); return true; }
                double price;
                // Non-numeric text and prices below 10 get the same invalid-price reply;
                // Double.parseDouble also accepts forms such as "1e3", which gives 1000.
                try { price = Double.parseDouble(args[2]); if(price < 10) { p.sendMessage(plugin.getMsg("prefix") + plugin.getMsg("invalid-price")); return true; } }
                catch (NumberFormatException e) { p.sendMessage(plugin.getMsg("prefix") + plugin.getMsg("invalid-price")); return true; }

                int count = 0;
                // Slots 0–35 are the hotbar and main storage, so armor and offhand slots are left
                // alone; each stack becomes its own listing at the full price, so three stacks
                // sold at 50 make three listings of 50 each.
                for (int i = 0; i < 36; i++) {
                    ItemStack item = p.getInventory().getItem(i);
                    if (item != null && item.getType() != Material.AIR) {
                        // The clone is what gets stored, because the slot is cleared right after;
                        // addItem saves the whole list once per stack.
                        manager.addItem(new AuctionItem(item.clone(), p.getUniqueId(), price, Long.MAX_VALUE));
                        p.getInventory().setItem(i, null);
                        count++;
                    }
                }
                if (count > 0) {
                    // %amount% counts listings (stacks), not the item total inside them.
                    String msg = plugin.getMsg("listed").replace("%amount%", String.valueOf(count)).replace("%price%", String.valueOf(price));
                    p.sendMessage(plugin.getMsg("prefix") + msg);
                } else { p.sendMessage(plugin.getMsg("prefix") + plugin.getMsg("no-item")); }
                return true;
            }

            double price;
            try { price = Double.parseDouble(args[1]); if(price < 10) { p.sendMessage(plugin.getMsg("prefix") + plugin.getMsg("invalid-price")); return true; } }
            catch (NumberFormatException e) { p.sendMessage(plugin.getMsg("prefix") + plugin.getMsg("invalid-price")); return true; }

            ItemStack item = p.getInventory().getItemInMainHand();
            if (item == null || item.getType() == Material.AIR) { p.sendMessage(plugin.getMsg("prefix") + plugin.getMsg("no-item")); return true; }
            
            manager.addItem(new AuctionItem(item.clone(), p.getUniqueId(), price, Long.MAX_VALUE));
            p.getInventory().setItemInMainHand(null);
            // The amount is always "1" here because only the held stack is listed.
            String msg = plugin.getMsg("listed").replace("%amount%", "1").replace("%price%", String.valueOf(price));
            p.sendMessage(plugin.getMsg("prefix") + msg);
        }
        return true;
    }
}
