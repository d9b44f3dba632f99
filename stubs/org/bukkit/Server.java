// Stand-in for the Bukkit server, the host program: it loads the plug-in that plugin.yml names, provides Vault and an
// in-memory economy (Ledger), lets players join, type commands and click slots; main() drives it from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    public final Ledger economy = new Ledger();
    public final JavaPlugin plugin;

    public Server(File folder, boolean vault, boolean economyService) throws ReflectiveOperationException {
        Bukkit.server = this;
        // Vault here is only an empty Plugin under its name, so its presence is all a plug-in can
        // check.
        if (vault) pluginManager.addPlugin("Vault", new Plugin() {});
        if (economyService) servicesManager.register(Economy.class, economy);
        var description = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/plugin.yml")));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) commands.put(name, new PluginCommand());
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.getString("name")));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public Player join(String name, boolean op) {
        players.put(name, new Player(name, op));
        return players.get(name);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player player : players.values()) if (player.getUniqueId().equals(id)) return player;
        // Only players joined to this instance are found; any other UUID gets a nameless
        // OfflinePlayer, where a real server still knows the name of anyone who has played before.
        return new OfflinePlayer(id, null);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" +");
        PluginCommand command = commands.get(words[0]);
        if (command == null) sender.sendMessage("Unknown command.");
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Only raises the event: nothing is moved afterwards even if no listener cancels it, whereas
     * on a real server an uncancelled click moves the item.
     */
    public InventoryClickEvent click(Player player, int rawSlot, boolean right) {
        var view = player.getOpenInventory();
        int size = view.getTopInventory().getSize();
        var event = new InventoryClickEvent(view, rawSlot < size ? view.getTopInventory() : player.getInventory(),
                rawSlot < size ? rawSlot : rawSlot - size, right ? ClickType.RIGHT : ClickType.LEFT);
        pluginManager.callEvent(event);
        return event;
    }

    public static class Ledger implements Economy {
        private final Map<UUID, Double> balances = new HashMap<>();

        public void set(OfflinePlayer player, double amount) { balances.put(player.getUniqueId(), amount); }
        public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
        public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }
        public boolean depositPlayer(OfflinePlayer player, double amount) { set(player, getBalance(player) + amount); return true; }
        public boolean withdrawPlayer(OfflinePlayer player, double amount) { return has(player, amount) && depositPlayer(player, -amount); }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server(new File("."), true, true);
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            String command = line.substring(Math.max(line.indexOf('/'), 0));
            System.out.println("> " + line);
            try {
                if (w[0].equals("console")) { server.dispatchCommand(System.out::println, command); continue; }
                Player p = w[0].equals("join") ? server.join(w[1], w.length > 2) : server.players.get(w[0]);
                if (w[1].equals("give")) p.getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
                if (w[1].equals("money")) server.economy.set(p, Double.parseDouble(w[2]));
                if (w[1].equals("click")) server.click(p, Integer.parseInt(w[2]), w.length > 3);
                if (w[1].startsWith("/")) server.dispatchCommand(p, command);
                p.messages.forEach(m -> System.out.println("told: " + m));
                p.messages.clear();
                if (p.getOpenInventory() != null) print("view " + p.getOpenInventory().getTitle(), p.getOpenInventory().getTopInventory());
                print("balance " + server.economy.getBalance(p) + ", inventory", p.getInventory());
            } catch (RuntimeException e) { System.out.println("error: " + e); }
        }
    }

    private static void print(String heading, Inventory inventory) {
        System.out.println(heading + ":");
        for (int i = 0; i < inventory.getSize(); i++)
            if (inventory.getItem(i) != null) System.out.println("  " + i + " " + inventory.getItem(i).serialize());
    }
}
