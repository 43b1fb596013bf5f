// Stand-in for net.minecraft.server.level.ServerBossEvent, from the Minecraft server: only what Elements calls.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

// The server side of a boss bar: who sees it and whether it shows.
public class ServerBossEvent {
    private final Set<ServerPlayer> players = new HashSet<>();
    private boolean visible = true;

    public void addPlayer(ServerPlayer player) { this.players.add(player); }

    public void removePlayer(ServerPlayer player) { this.players.remove(player); }

    public void removeAllPlayers() { this.players.clear(); }

    /**
     * This returns a snapshot, while the server returns a live unmodifiable view. Adding a player
     * here also sends nothing.
     */
    public Collection<ServerPlayer> getPlayers() { return Set.copyOf(this.players); }

    public boolean isVisible() { return this.visible; }

    public void setVisible(boolean visible) { this.visible = visible; }
}
