/*
 * Manages the single amethyst_block world: it spawns players at the Allay boss config's shrunk
 * spawn position, stops random ticks on first setup and spawns the Allay boss portal box after its
 * schematic is pasted.
 */
package dev.evvivio.elements.world.custom;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.AllayBossPortalBox;
import dev.evvivio.elements.util.world.NbtSchematic;

import org.bukkit.GameRule;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Unlike the boss managers it takes no number, so its id and schematic id are both amethyst_block.
 */
public class AmethystBlockWorldManager extends AbstractWorldManager {

    public AmethystBlockWorldManager(ElementsManager manager) {
        super(manager, "amethyst_block");
    }

    @Override
    protected void initWorld0(boolean firstInit) {
        super.initWorld0(firstInit);
        if (firstInit) {
            // A random tick speed of 0 stops random block updates such as crop and plant growth in
            // this world.
            this.world.setGameRule(GameRule.RANDOM_TICK_SPEED, 0);
        }
    }

    @Override
    protected EntityPosition getSpawnPosition() {
        return this.manager.getConfig(ConfigKeys24.CONFIG_ALLAY_BOSS).shrunkSpawnPosition();
    }

    @Override
    public @Nullable NbtSchematic pasteSchematic() {
        NbtSchematic schematic = super.pasteSchematic();
        // Spawned only after the base paste, so the portal box stands in the finished structure.
        this.manager.getEntities().getEntity(AllayBossPortalBox.class).spawn(this.world);
        return schematic;
    }
}
