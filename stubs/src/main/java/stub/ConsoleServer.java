// Stand-in of the server's part, not a server: loads one plug-in, then reads players' commands
// and chat from standard input, a line at a time (see README.md).
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {
    public final Sender console = new Sender("console");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public ConsoleServer() {
        Bukkit.setServer(this);
    }

    /**
     * Enables the plug-in that the loader's plugin.yml names, with the data folder plugins/NAME
     * under root.
     */
    public JavaPlugin load(ClassLoader loader, File root) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put((String) name, new PluginCommand((String) name));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.setDataFolder(new File(root, "plugins/" + description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public OnlinePlayer join(String name, String... permissions) {
        OnlinePlayer player = new OnlinePlayer(name, Set.of(permissions));
        players.put(name, player);
        return player;
    }

    /**
     * Runs a line such as "/pc create red".
     */
    public void dispatch(CommandSender sender, String line) {
        // Drops the first character whatever it is, while Bukkit's dispatchCommand takes the line
        // without a leading slash.
        String[] words = line.substring(1).split(" +");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /**
     * The listeners get the chat first; then each player still among its recipients gets it.
     */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, new LinkedHashSet<>(players.values()));
        callEvent(event);
        for (Player recipient : event.getRecipients()) {
            // Every line has the fixed form <name> message, while Bukkit builds it from the
            // event's format and fires this event off the main thread.
            recipient.sendMessage("<" + player.getName() + "> " + message);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This is the map's live view, while Bukkit gives an unmodifiable one.
        return players.values();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order with no priorities, and a handler's exception comes
        // back wrapped and stops the loop as IllegalStateException, while Bukkit logs the failure
        // and goes on to the next handler.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, ConsoleServer.class.getClassLoader()), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split(" +", 2);
            OnlinePlayer player = server.players.get(words[0]);
            if (words[0].startsWith("/")) {
                server.dispatch(server.console, line.trim());
            } else if (words[0].equals("join") && words.length == 2) {
                String[] join = words[1].split(" +");
                server.join(join[0], Arrays.copyOfRange(join, 1, join.length));
            } else if (player != null && words.length == 2) {
                if (words[1].startsWith("/")) {
                    server.dispatch(player, words[1]);
                } else {
                    server.chat(player, words[1]);
                }
            } else if (!line.isBlank()) {
                server.console.sendMessage("Not understood: " + line);
            }
        }
    }
}
