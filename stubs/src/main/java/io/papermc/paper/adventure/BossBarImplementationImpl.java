// Stand-in for io.papermc.paper.adventure.BossBarImplementationImpl, from Paper: only what Elements calls.
package io.papermc.paper.adventure;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.bossbar.BossBarImplementation;
import net.minecraft.server.level.ServerBossEvent;

// Adventure asks the Provider service (META-INF/services) for one per boss bar. Elements reads
// "vanilla" reflectively; it stays null while no server-side boss event backs the bar.
public class BossBarImplementationImpl implements BossBarImplementation {
    private ServerBossEvent vanilla;

    public static final class Provider implements BossBarImplementation.Provider {
        @Override
        public BossBarImplementation create(BossBar bar) {
            return new BossBarImplementationImpl();
        }
    }
}
