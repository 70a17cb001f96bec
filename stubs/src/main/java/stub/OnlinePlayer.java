// Stand-in of the server's part: a player holding a fixed set of permissions.
package stub;

import java.util.Set;

import org.bukkit.entity.Player;

public class OnlinePlayer extends Sender implements Player {
    private final Set<String> permissions;

    public OnlinePlayer(String name, Set<String> permissions) {
        super(name);
        this.permissions = permissions;
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }
}
