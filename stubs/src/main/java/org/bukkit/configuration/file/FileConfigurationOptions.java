// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    /**
     * Has no effect here: defaults are read through in any case, and nothing saves the config.
     */
    public FileConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
