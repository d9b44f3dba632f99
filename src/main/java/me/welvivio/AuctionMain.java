/*
 * Starts the plugin: it requires a Vault economy, writes out the message resources, loads messages
 * and builds the manager, which loads saved listings. It then registers the command executor for
 * "ah" and the click listener, both sharing that one manager. The economy is held statically so
 * the GUI and listener reach it through getEconomy().
 */
package me.welvivio;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class AuctionMain extends JavaPlugin {
    private static Economy econ = null;
    private AuctionManager manager;
    private FileConfiguration messagesConfig;

    @Override
    public void onEnable() {
        // Returning here means neither the command executor nor the listener is registered when
        // the plugin disables itself.
        if (!setupEconomy()) {
            getLogger().severe("Vault bulunamadı, WelviVio kapanıyor!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // With false, an existing file in the data folder is kept as is.
        saveResource("messages.yml", false);
        saveResource("guis.yml", false);
        loadMessages();
        
        this.manager = new AuctionManager(this);
        
        getCommand("ah").setExecutor(new AuctionCommand(this, manager));
        getServer().getPluginManager().registerEvents(new AuctionListener(this, manager), this);
        
        getLogger().info("WelviVio (Config-siz) başarıyla aktif edildi!");
    }

    public void loadMessages() {
        File msgFile = new File(getDataFolder(), "messages.yml");
        this.messagesConfig = YamlConfiguration.loadConfiguration(msgFile);
    }

    public String getMsg(String path) {
        // Lazy load in case messages are read before onEnable has loaded them.
        if (messagesConfig == null) loadMessages();
        // Keys are looked up under "messages."; a missing key yields fallback text naming the
        // path, and every "&" becomes "§" for color codes.
        return messagesConfig.getString("messages." + path, "&cMesaj bulunamadı: " + path)
                .replace("&", "§");
    }

    public static Economy getEconomy() { return econ; }

    private boolean setupEconomy() {
        // Both the Vault plugin and a registered Economy provider must exist; either missing
        // returns false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) return false;
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) return false;
        econ = rsp.getProvider();
        return econ != null;
    }

    /**
     * Reloads only the messages file.
     */
    public void reloadConfigs() { loadMessages(); }
}
