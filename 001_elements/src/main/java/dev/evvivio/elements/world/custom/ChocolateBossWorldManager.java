/*
 * Manages the "chocolate_boss" world: on init it narrows the simulation distance and the monster
 * tracking range to 128 blocks, and it spawns the chocolate boss at its configured spawn position
 * on request. The player spawn comes from the same config section as the boss spawn, which is read
 * separately.
 */
package dev.evvivio.elements.world.custom;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys23;
import dev.evvivio.elements.entities.builtin.mobs.ChocolateBoss;
import dev.evvivio.elements.world.DimensionContainer;

import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.util.NumberConversions;
import org.spigotmc.SpigotConfig;

public class ChocolateBossWorldManager extends AbstractWorldManager {

    public ChocolateBossWorldManager(ElementsManager manager) {
        super(manager, "chocolate_boss");
    }

    public boolean trySpawnBoss() {
        var bossObj = this.manager.getEntities().getEntity(ChocolateBoss.class);
        // Looks through every loaded entity of the boss's Bukkit class and uses isEntity to tell
        // the real boss apart from other entities of that class; if none matches, one is spawned
        // and true is returned.
        var bossExists = this.world.getEntitiesByClass(bossObj.getEntityClass())
                .stream()
                .anyMatch(bossObj::isEntity);
        if (!bossExists) {
            spawnBoss();
            return true;
        }
        return false;
    }

    public void spawnBoss() {
        var spawnPos = this.manager.getConfig(ConfigKeys23.CONFIG_CHOCOLATE_BOSS).getBossSpawnPosition();
        var bossObj = this.manager.getEntities().getEntity(ChocolateBoss.class);
        bossObj.spawn(spawnPos.toLocation(this.world));
    }

    @Override
    protected void initWorld0(boolean firstInit) {
        configureTrackingRange();
    }

    private void configureTrackingRange() {
        configureTrackingRange(128); // 128 blocks
    }

    private void configureTrackingRange(int range) { // range in blocks
        // Converts blocks to chunks, rounding up so the simulation covers the whole range, e.g.
        // 128 / 16 = 8 chunks, while 100 / 16 = 6.25 becomes 7.
        this.world.setSimulationDistance(NumberConversions.ceil(range / 16.));

        // Writes the range into the Spigot config under this world's name and saves it so it
        // persists; the following line also patches the live world config, since the saved value
        // alone would not affect the running world.
        SpigotConfig.config.set("world-settings." + this.world.getName() + ".entity-tracking-range.monsters", range);
        DimensionContainer.saveSpigotConfig();

        ((CraftWorld) this.world).getHandle().spigotConfig.monsterTrackingRange = range;
    }

    @Override
    protected EntityPosition getSpawnPosition() {
        return this.manager.getConfig(ConfigKeys23.CONFIG_CHOCOLATE_BOSS).getSpawnPosition();
    }
}
