// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    // Nothing saves the config here, so there is nothing to copy the defaults into.
    public FileConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
