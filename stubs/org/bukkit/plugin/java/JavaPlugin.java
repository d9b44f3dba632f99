// Stand-in for Bukkit's JavaPlugin: the server hands it its data folder; resources come from the class path.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;

    public void init(Server server, File dataFolder) { this.server = server; this.dataFolder = dataFolder; }

    public void onEnable() {}
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(dataFolder.getName()); }
    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    public void saveResource(String name, boolean replace) {
        File out = new File(dataFolder, name);
        try (InputStream in = getClass().getResourceAsStream("/" + name)) {
            if (in == null) throw new IllegalArgumentException("No such resource: " + name);
            dataFolder.mkdirs();
            if (replace) out.delete();
            // An existing file is kept silently when replace is false, whereas Bukkit logs a
            // warning that it could not save it.
            if (!out.exists()) Files.copy(in, out.toPath());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
