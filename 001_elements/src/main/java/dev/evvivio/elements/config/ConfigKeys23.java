/*
 * Declares the typed configuration keys for the rabbits, chocolate-boss and goals sections. Each
 * key pairs a factory for the default value with a type and a name. Content23Provider registers
 * all three as defaults, and it reads CONFIG_GOALS back whenever it rebuilds the configured goals.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.util.IItemable;

import io.leangen.geantyref.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class ConfigKeys23 {

    public static final ConfigKey<RabbitsConfig> CONFIG_RABBITS = ConfigKey.configKey(
            RabbitsConfig::new, RabbitsConfig.class, "rabbits");
    public static final ConfigKey<ChocolateBossConfig> CONFIG_CHOCOLATE_BOSS = ConfigKey.configKey(
            ChocolateBossConfig::new, ChocolateBossConfig.class, "chocolate-boss");
    /**
     * The goals key passes a TypeToken rather than a Class because List<GoalConfig23> loses its
     * element type at runtime. The factory wraps the six defaults in a new ArrayList on each call,
     * so every default value is a separate mutable list. The default positions sit 2 blocks apart
     * along x, from -26.5 to -16.5, all at y 80 and z -41.5.
     */
    public static final ConfigKey<List<GoalConfig23>> CONFIG_GOALS = ConfigKey.configKey(
            () -> new ArrayList<>(List.of(
                    new GoalConfig23("cobble", IItemable.Type.BLOCK, "compressed_cobblestone", 5000,
                            EntityPosition.entity(-26.5, 80, -41.5), "wood_cutter"),
                    new GoalConfig23("wood", IItemable.Type.BLOCK, "compressed_wood", 15000,
                            EntityPosition.entity(-24.5, 80, -41.5), "carrot_farmer"),
                    new GoalConfig23("carrot", IItemable.Type.ITEM, "compressed_carrot", 20000,
                            EntityPosition.entity(-22.5, 80, -41.5), "cocoa_farmer"),
                    new GoalConfig23("cocoa", IItemable.Type.BLOCK, "compressed_cocoa", 50000,
                            EntityPosition.entity(-20.5, 80, -41.5), "pitcher_farmer"),
                    new GoalConfig23("pitcher", IItemable.Type.BLOCK, "compressed_pitcher", 50000,
                            EntityPosition.entity(-18.5, 80, -41.5), "nether_wart_farmer"),
                    new GoalConfig23("nether_wart", IItemable.Type.BLOCK, "compressed_nether_wart", 50000,
                            EntityPosition.entity(-16.5, 80, -41.5), "idk_yet")
            )), new TypeToken<>() {
            }, "goals");

    /**
     * Never instantiated; the class only holds constants.
     */
    private ConfigKeys23() {
    }
}
