// Stand-in of the server's part: the console, or a player. Prints each message that it gets as
// [name] message and keeps it.
package stub;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Sender implements CommandSender {
    private final String name;
    public final List<String> messages = new ArrayList<>();

    public Sender(String name) {
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public String getName() {
        return name;
    }
}
