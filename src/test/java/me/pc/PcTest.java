/*
 * JUnit tests that drive the plugin's /pc command and chat handling through the ConsoleServer
 * stub, playing players and the console, then checking what each one received. Before every test,
 * enable clears Command_PC's static collections and loads a fresh plugin into a fresh server
 * rooted at a new temporary directory, so tests start from empty state. Most checks look only at
 * the last message a sender got, through expect, so the order of dispatch and chat calls within a
 * test matters.
 */
package me.pc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import me.pc.commands.Command_PC;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.ConsoleServer;
import stub.OnlinePlayer;
import stub.Sender;

class PcTest {
    /**
     * JUnit gives each test its own empty directory, which becomes the server root that load puts
     * the plugin's data folder under.
     */
    @TempDir
    File root;
    ConsoleServer server;

    @BeforeEach
    void enable() throws Exception {
        // These collections are static on Command_PC and outlive a plugin instance, so without
        // clearing them, channels, admins and connections from an earlier test would leak into the
        // next one.
        Command_PC.connected.clear();
        Command_PC.admin.clear();
        Command_PC.channels.clear();
        Command_PC.alreadymade.clear();
        // The constructor also installs this server as Bukkit's static server, replacing the one
        // from the previous test.
        server = new ConsoleServer();
        // load reads plugin.yml from the test class path, registers its commands, then builds and
        // enables the main class.
        server.load(getClass().getClassLoader(), root);
    }

    private static void expect(Sender sender, String end) {
        // Only the newest message counts; a sender that got nothing makes get(-1) throw
        // IndexOutOfBoundsException instead of failing the assertion.
        String last = sender.messages.get(sender.messages.size() - 1);
        // The actual message is the failure text, so a mismatch shows what arrived.
        assertTrue(last.endsWith(end), last);
    }

    @Test
    void startWritesDefaultConfigAndChangedMaxchannelsIsHonoured() throws Exception {
        // The test expects the data folder to be named PC under the temporary root.
        Path config = root.toPath().resolve("plugins/PC/config.yml");
        // @BeforeEach has already enabled the plugin once, so the file must exist by now and match
        // the bundled config.yml byte for byte.
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config));
        // Sets the limit to 1 in place, whatever number the default file holds.
        Files.writeString(config, Files.readString(config).replaceAll("maxchannels: \\d+", "maxchannels: 1"));
        // Enabling again clears the static state and loads a new plugin, whose getConfig reads the
        // edited file because it now exists.
        enable();
        OnlinePlayer a = server.join("a", "pc.create", "pc.multiple", "pc.connect", "pc.disconnect");
        server.dispatch(a, "/pc create red");
        expect(a, "Channel created! Name: red");
        server.dispatch(a, "/pc create blue");
        // With a limit of 1, the second channel must be refused even though a holds pc.multiple.
        expect(a, "too many channels created at this moment! Try again later");
        server.dispatch(a, "/pc connect red");
        server.dispatch(a, "/pc disconnect");
        // After a joins red and leaves it, the test expects the limit to allow blue.
        server.dispatch(a, "/pc create blue");
        expect(a, "Channel created! Name: blue");
    }

    @Test
    void create() {
        // Only m holds pc.multiple, so only m may own more than one channel.
        OnlinePlayer a = server.join("a", "pc.create"), m = server.join("m", "pc.create", "pc.multiple");
        server.dispatch(a, "/pc create red");
        expect(a, "Channel created! Name: red");
        server.dispatch(a, "/pc create blue");
        expect(a, "You already have a channel created!");
        // The name clash is expected across owners: m cannot reuse a's name red.
        server.dispatch(m, "/pc create red");
        expect(m, "This channel already exists!");
        server.dispatch(m, "/pc create blue");
        server.dispatch(m, "/pc create green");
        expect(m, "Channel created! Name: green");
        // n joins with no permissions at all.
        OnlinePlayer n = server.join("n");
        server.dispatch(n, "/pc create grey");
        expect(n, "No permission!");
    }

    @Test
    void connect() {
        OnlinePlayer a = server.join("a", "pc.create", "pc.connect"), n = server.join("n");
        server.dispatch(a, "/pc create red");
        server.dispatch(a, "/pc connect blue");
        expect(a, "Channel not found!");
        server.dispatch(a, "/pc connect red");
        // The section sign followed by e is the yellow code, as ChatColor.YELLOW prints it.
        expect(a, "Successfuly connected to channel \u00a7ered");
        server.dispatch(a, "/pc connect red");
        expect(a, "You are already connected to a channel!");
        server.dispatch(a, "/pc connect");
        // With no channel name, args is empty and the plugin must report bad arguments.
        expect(a, "Incorrect arguments! Use /pc help for a list of commands.");
        server.dispatch(n, "/pc connect red");
        expect(n, "No permission!");
    }

    @Test
    void disconnectLeavesTheChannel() {
        OnlinePlayer a = server.join("a", "pc.create", "pc.connect", "pc.disconnect"), b = server.join("b");
        server.dispatch(a, "/pc create red");
        server.dispatch(a, "/pc connect red");
        server.dispatch(a, "/pc disconnect");
        expect(a, "Successfuly disconnected from the channel: \u00a7ered");
        // Once a has left, the chat is expected to pass through untouched, so b, outside any
        // channel, gets the stub server's plain <a> hi form.
        server.chat(a, "hi");
        expect(b, "<a> hi");
    }

    @Test
    void adminToggles() {
        OnlinePlayer a = server.join("a", "pc.admin");
        server.dispatch(a, "/pc admin");
        expect(a, "[PC] You are now marked as admin!");
        server.dispatch(a, "/pc admin");
        expect(a, "[PC] You are no longer marked as admin!");
    }

    @Test
    void help() {
        OnlinePlayer h = server.join("h", "pc.help"), n = server.join("n");
        server.dispatch(h, "/pc help");
        // The first line of the help list is checked here, and the last one by expect.
        assertTrue(h.messages.get(0).endsWith("Show this message."));
        expect(h, "Access to have mutliple channels.");
        server.dispatch(n, "/pc help");
        expect(n, "No permission!");
    }

    @Test
    void consoleAndInvalidArguments() {
        // The console is a plain Sender, not a Player, so even help is refused.
        server.dispatch(server.console, "/pc help");
        expect(server.console, "Only for in-game players!");
        OnlinePlayer a = server.join("a");
        // A bare /pc reaches the executor with an empty args array.
        server.dispatch(a, "/pc");
        expect(a, "Incorrect arguments! Use /pc help for a list of commands.");
        server.dispatch(a, "/pc nothing");
        expect(a, "Incorrect arguments! Use /pc help for a list of commands.");
    }

    @Test
    void chatGoesToTheChannelAndAdmins() {
        OnlinePlayer a = server.join("a", "pc.create", "pc.connect"), b = server.join("b", "pc.connect"),
                out = server.join("out"), admin = server.join("admin", "pc.admin");
        server.dispatch(a, "/pc create red");
        server.dispatch(a, "/pc connect red");
        server.dispatch(b, "/pc connect red");
        server.dispatch(admin, "/pc admin");
        // The expected lines show &a turned into the section-sign colour code before sending.
        server.chat(a, "hi &aall");
        expect(b, "\u00a7e[red] \u00a77a: \u00a7fhi \u00a7aall");
        expect(a, "\u00a7e[red] \u00a77a: \u00a7fhi \u00a7aall");
        // The admin, outside the channel, is expected to get the same line with an [Admin] prefix.
        expect(admin, "\u00a7c[Admin] \u00a7e[red] \u00a77a: \u00a7fhi \u00a7aall");
        // An empty list also shows the plugin removed out from the event's recipients, since the
        // stub server sends to every player left in that set.
        assertTrue(out.messages.isEmpty());
        // out is in no channel, so its chat is expected to reach every player, out included, in
        // the plain form.
        server.chat(out, "yo");
        for (OnlinePlayer each : new OnlinePlayer[] {a, b, out, admin}) {
            expect(each, "<out> yo");
        }
    }
}
