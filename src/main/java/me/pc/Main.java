/*
 * Bukkit plugin entry point that routes chat from players in a private channel. On enable it
 * stores itself in the static plugin field, which Command_PC reads config through, fills in
 * default config, registers itself for chat events and binds /pc to Command_PC. The chat handler
 * reads the shared connected and admin collections filled by Command_PC.
 */
package me.pc;

import me.pc.commands.Command_PC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener, CommandExecutor {

    public static Main plugin;

    @Override
    public void onEnable() {
        // Set before the command executor is bound, so Command_PC can rely on Main.plugin being
        // non-null.
        plugin = this;
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        getCommand("pc").setExecutor(new Command_PC());
    }

    @EventHandler
    public void chat(AsyncPlayerChatEvent e) {
        final Player p = e.getPlayer();

        if (Command_PC.connected.containsKey(p)) { //if connected to a channel
            String message = e.getMessage();
            String channel = Command_PC.connected.get(p);
            // With the recipients cleared the normal broadcast reaches nobody, so delivery happens
            // only through the sendMessage calls below.
            e.getRecipients().clear();

            for (final Player all : Bukkit.getServer().getOnlinePlayers()) {

                // equals(null) is false, so players in no channel are skipped. Admins
                // are excluded here because they get the admin format below.
                if (channel.equals(Command_PC.connected.get(all)) && !Command_PC.admin.contains(all)) {
                    // Example: channelformat "&7[%channel%] %player%: %message%" with channel "a",
                    // player Steve and message "hi" gives "&7[a] Steve: hi" before the colour
                    // codes are translated.
                    String configmessage = getConfig().getString("channelformat").replace("%message%", message)
                            .replace("%channel%", channel)
                            .replace("%player%", p.getName());
                    all.sendMessage(ChatColor.translateAlternateColorCodes('&', configmessage));
                }

                // Admins get every channel's messages whatever channel they are in, because this
                // test does not compare channels.
                if (Command_PC.admin.contains(all)) {
                    e.getRecipients().remove(all);
                    String adminmessage = getConfig().getString("adminformat").replace("%message%", message)
                            .replace("%channel%", channel)
                            .replace("%player%", p.getName());
                    all.sendMessage(ChatColor.translateAlternateColorCodes('&', adminmessage));
                }
            }
        }
    }
}
