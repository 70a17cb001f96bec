// Stand-in of the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private File configFile;
    private FileConfiguration config;

    /**
     * Set by the server before onEnable.
     */
    public final void setDataFolder(File dataFolder) {
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(configFile.exists() ? read(configFile) : new HashMap<>(), read(null));
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream in = open(null)) {
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Returns any registered command of that name, while Bukkit returns only a command owned by
     * this plugin, or null otherwise.
     */
    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /**
     * Opens the file, or the jar's config.yml when file is null.
     */
    private InputStream open(File file) throws IOException {
        return file == null ? getClass().getClassLoader().getResourceAsStream("config.yml") : Files.newInputStream(file.toPath());
    }

    private Map<String, Object> read(File file) {
        try (InputStream in = open(file)) {
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new HashMap<>() : map;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
