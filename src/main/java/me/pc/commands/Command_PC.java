/*
 * Handles the /pc subcommands connect, disconnect, create, admin and help for in-game players. Its
 * state is kept in static collections shared with Main's chat handler: connected maps a player to
 * one channel name, admin lists players who see all channels, channels lists existing names and
 * alreadymade lists players counted as having a channel. A channel must be created before anyone
 * can connect to it, and it is removed when its last connected member disconnects. Every path
 * reports back to the sender through chat.
 */
package me.pc.commands;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.pc.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_PC implements CommandExecutor {
    /**
     * Key presence means the player is in a channel, so a player holds at most one channel at a
     * time; the chat handler reads this map for routing.
     */
    public static ConcurrentHashMap<Player, String> connected = new ConcurrentHashMap<Player, String>();

    /**
     * Toggled by /pc admin; the chat handler sends these players the adminformat copy of every
     * channel message.
     */
    public static CopyOnWriteArrayList<Player> admin = new CopyOnWriteArrayList<Player>();

    /**
     * Looked up with contains, so names match case-sensitively: "Foo" and "foo" are different
     * channels.
     */
    public static ArrayList<String> channels = new ArrayList<String>();
    /**
     * Players are added on create and on connect; create refuses anyone listed here unless they
     * hold pc.multiple.
     */
    public static ArrayList<Player> alreadymade = new ArrayList<Player>();

    /**
     * Channels that exist, compared against maxchannels.
     */
    int channelscount;

    //messages

    String invalidargs = ChatColor.RED + "Incorrect arguments! Use /pc help for a list of commands.";
    String invalidchannel = ChatColor.RED + "Channel not found!";
    String notconnectedto = ChatColor.RED + "You are not connected to this channel!";

    String noperm = ChatColor.RED + "No permission!";


    /**
     * Dispatches on args[0], compared case-insensitively, through nested permission and argument
     * checks; each failure sends one message and stops.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player)sender;

            if (args.length == 0) {
                p.sendMessage(invalidargs);
            } else {
                if (args[0].equalsIgnoreCase("connect")) {

                    if (p.hasPermission("pc.connect")) {
                        // Exactly one channel name is needed, so "/pc connect a b" is rejected as
                        // invalid arguments.
                        if (args.length == 2) {
                            String channel = args[1];

                            if (connected.containsKey(p)) {
                                p.sendMessage(ChatColor.RED + "You are already connected to a channel!");

                            } else {
                                if (channels.contains(channel)) {
                                    // Connecting also adds the player to alreadymade, which later
                                    // counts against create.
                                    connected.put(p, channel);
                                    alreadymade.add(p);
                                    p.sendMessage(ChatColor.GREEN + "Successfuly connected to channel " + ChatColor.YELLOW + channel);
                                } else {
                                    sender.sendMessage(invalidchannel);
                                }
                            }
                        } else {
                            sender.sendMessage(invalidargs);
                        }
                    } else {
                        p.sendMessage(noperm);
                    }
                } else if (args[0].equalsIgnoreCase("disconnect")) {

                    if (p.hasPermission("pc.disconnect")) {

                        // Membership is checked before the argument count, so a player in no
                        // channel gets notconnectedto even with extra arguments.
                        if (!connected.containsKey(p)) {
                            p.sendMessage(notconnectedto);
                        } else if (args.length == 1) {
                            // Sent before the removal below so the message can still read the
                            // channel name from the map.
                            p.sendMessage(ChatColor.RED + "Successfuly disconnected from the channel: " + ChatColor.YELLOW + connected.get(p));
                            String channel = connected.remove(p);
                            // The last member to leave removes the channel.
                            if (!connected.containsValue(channel) && channels.remove(channel)) {
                                // Runs only when the name was actually in channels, so the count
                                // tracks real removals.
                                channelscount--;
                            }

                        } else {
                            sender.sendMessage(invalidargs);
                        }
                    } else {
                        p.sendMessage(noperm);
                    }
                } else if (args[0].equalsIgnoreCase("create")) {

                    if (p.hasPermission("pc.create")) {

                        // Exactly one name is needed, as with connect.
                        if (args.length == 2) {
                            String channel = args[1];
                            // pc.multiple lets a player create any number of channels.
                            if (alreadymade.contains(p) && !p.hasPermission("pc.multiple")) {
                                p.sendMessage(ChatColor.RED + "You already have a channel created!");
                            } else {
                                if (channels.contains(channel)) {
                                    sender.sendMessage(ChatColor.RED + "This channel already exists!");
                                } else {
                                    // getInt yields 0 when maxchannels is unset, which makes this
                                    // test refuse every create. Example: with maxchannels 5, the
                                    // sixth create is refused at count 5 until a channel empties
                                    // and the count drops to 4.
                                    if (channelscount == Main.plugin.getConfig().getInt("maxchannels")) {
                                        sender.sendMessage(ChatColor.RED + "Sorry, but there are too many channels created at this moment! Try again later");
                                    } else {
                                        // The creator is not connected automatically and must run
                                        // /pc connect with the new name.
                                        channels.add(channel);
                                        alreadymade.add(p);
                                        sender.sendMessage(ChatColor.GREEN + "Channel created! Name: " + channel);
                                        channelscount++;
                                    }
                                }
                            }
                        } else {
                            sender.sendMessage(invalidargs);
                        }
                    } else {
                        p.sendMessage(noperm);
                    }
                } else if (args[0].equalsIgnoreCase("admin")) {
                    if (p.hasPermission("pc.admin")) {

                        // Each call flips the player's state: on if absent, off if present.
                        if (admin.contains(p)) {
                            admin.remove(p);
                            p.sendMessage(ChatColor.RED + "[PC] You are no longer marked as admin!");
                        } else {
                            admin.add(p);
                            p.sendMessage(ChatColor.GREEN + "[PC] You are now marked as admin!");
                        }
                    } else {
                        p.sendMessage(noperm);
                    }
                } else if (args[0].equalsIgnoreCase("help")) {

                    if (p.hasPermission("pc.help")) {

                        sender.sendMessage(ChatColor.GRAY + "/pc help - " + ChatColor.YELLOW + "Show this message.");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc connect <channel> - " + ChatColor.YELLOW + "Connect to a channel.");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc disconnect - " + ChatColor.YELLOW + "Disconnect from a channel. (pc.disconnect)");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc create <channel> - " + ChatColor.YELLOW + "Create a channel. (pc.create)");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc admin - " + ChatColor.YELLOW + "Mark yourself as admin. (pc.admin)");
                        sender.sendMessage(" ");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Permissions:");
                        sender.sendMessage(ChatColor.GRAY + "/pc help - " + ChatColor.YELLOW + "pc.help");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc connect - " + ChatColor.YELLOW + "pc.connect");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc disconnect - " + ChatColor.YELLOW + "pc.disconnect");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc create - " + ChatColor.YELLOW + "pc.create");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "/pc admin - " + ChatColor.YELLOW + "pc.admin");
                        sender.sendMessage(" ");
                        sender.sendMessage(ChatColor.GRAY + "pc.multiple - " + ChatColor.YELLOW + "Access to have mutliple channels.");
                    } else {
                        p.sendMessage(noperm);
                    }
                } else {
                    // Any unknown first argument falls through to here.
                    sender.sendMessage(invalidargs);
                }
            }
        } else {
            // The console and other non-player senders are refused, since every subcommand works
            // on a Player.
            sender.sendMessage(ChatColor.RED + "Only for in-game players!");
        }
        // Returning true in every case keeps Bukkit from printing the command's usage text.
        return true;
    }
}
