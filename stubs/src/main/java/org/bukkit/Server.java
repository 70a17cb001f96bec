// Stand-in of the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only three of the many methods of Bukkit's Server.
 */
public interface Server {
    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    PluginCommand getPluginCommand(String name);
}
