// Stand-in for io.papermc.paper.adventure.BossBarImplementationImpl, from Paper: only what Elements calls.
package io.papermc.paper.adventure;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.bossbar.BossBarImplementation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;

// Adventure asks the Provider service (META-INF/services) for one per boss bar. Elements reads "vanilla", the
// server-side boss event behind the bar, reflectively; it is created when the bar is first shown to a player.
public class BossBarImplementationImpl implements BossBarImplementation {
    private ServerBossEvent vanilla;

    public void playerShow(ServerPlayer player) {
        // The event is made with no name, progress, colour or overlay from the bar and is never
        // updated. Paper builds it from the bar and follows the bar's changes.
        if (this.vanilla == null) this.vanilla = new ServerBossEvent();
        this.vanilla.addPlayer(player);
    }

    public void playerHide(ServerPlayer player) {
        if (this.vanilla != null) this.vanilla.removePlayer(player);
    }

    // Whether the server shows the bar to the player.
    public boolean isShownTo(ServerPlayer player) {
        return this.vanilla != null && this.vanilla.isVisible() && this.vanilla.getPlayers().contains(player);
    }

    public static final class Provider implements BossBarImplementation.Provider {
        @Override
        public BossBarImplementation create(BossBar bar) {
            return new BossBarImplementationImpl();
        }
    }
}
