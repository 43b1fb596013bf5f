/*
 * Declares the typed keys that address sections of the YAML configuration, each pairing a section
 * path with a Java type and a supplier of its default value. ConfigManager.addDefault calls a
 * key's supplier only when that path is missing from the loaded root node, and getConfig reads the
 * section back through the same key. Defaults therefore reach disk only after addDefault is
 * followed by saveConfig. Most keys point at a record's createDefault factory, while the goals
 * list and the shop-repair map build their defaults inline here.
 */
package dev.evvivio.elements.config;

import dev.evvivio.elements.content.StartHandler;
import dev.evvivio.elements.entities.builtin.interaction.goals.ShopRepairingInteractionBox;

import io.leangen.geantyref.TypeToken;
import io.papermc.paper.math.Position;

import java.util.List;
import java.util.Map;

import static dev.evvivio.elements.config.ConfigKey.configKey;

public final class ConfigKeys24 {

    /**
     * Section at path "features". A class literal is enough as the type here because
     * FeaturesConfig has no generic parameters.
     */
    public static final ConfigKey<FeaturesConfig> CONFIG_FEATURES = configKey(
            FeaturesConfig::createDefault,
            FeaturesConfig.class, "features");

    /**
     * The default goal sequence has eight entries, kept in the listed order. The two hub-extension
     * entries and the final entry carry 0 extraHearts, the kelp, pumpkin, amethyst and bamboo
     * entries carry 4, and the torchflower entry carries 8. The anonymous TypeToken subclass
     * captures the full generic type List<GoalConfig>, which a class literal would lose to
     * erasure, so the serializer can map each element.
     */
    public static final ConfigKey<List<GoalConfig>> CONFIG_GOALS = configKey(
            () -> List.of(
                    new GoalConfig("first_hub_extension_box", 0),
                    new GoalConfig("kelp_villager_box", 4),
                    new GoalConfig("pumpkin_villager_box", 4),
                    new GoalConfig("amethyst_villager_box", 4),
                    new GoalConfig("second_hub_extension_box", 0),
                    new GoalConfig("bamboo_villager_box", 4),
                    new GoalConfig("torchflower_villager_box", 8),
                    new GoalConfig("final_box", 0)),
            new TypeToken<List<GoalConfig>>() {}, "goals");

    /**
     * Default shop-repair entries, keyed by name. The third Data argument names another key of
     * this same map, which gives the chain titus to clementius to gaius to mystery; mystery holds
     * null there, ending the chain. The number after the first position rises 96, 128, 192, 256
     * along that chain. Each entry's two schematic configs share one paste position and differ
     * only in the partly_repaired or repaired suffix. Map.of yields an immutable map with
     * unspecified iteration order, so entries must be looked up by key rather than by position.
     */
    public static final ConfigKey<Map<String, ShopRepairingInteractionBox.Data>> CONFIG_SHOP_REPAIRS = configKey(
            () -> Map.of(
                    "titus", new ShopRepairingInteractionBox.Data(
                            Position.block(-35, 82, -28), 96, "clementius",
                            new StartHandler.SchematicConfig(Position.block(-38, 79, -32), "titus_partly_repaired"),
                            new StartHandler.SchematicConfig(Position.block(-38, 79, -32), "titus_repaired")
                    ),
                    "clementius", new ShopRepairingInteractionBox.Data(
                            Position.block(-35, 82, -18), 128, "gaius",
                            new StartHandler.SchematicConfig(Position.block(-38, 79, -18), "clementius_partly_repaired"),
                            new StartHandler.SchematicConfig(Position.block(-38, 79, -18), "clementius_repaired")
                    ),
                    "gaius", new ShopRepairingInteractionBox.Data(
                            Position.block(-11, 82, -18), 192, "mystery",
                            new StartHandler.SchematicConfig(Position.block(-14, 79, -18), "gaius_partly_repaired"),
                            new StartHandler.SchematicConfig(Position.block(-14, 79, -18), "gaius_repaired")
                    ),
                    "mystery", new ShopRepairingInteractionBox.Data(
                            Position.block(-11, 82, -28), 256, null,
                            new StartHandler.SchematicConfig(Position.block(-14, 79, -32), "mystery_partly_repaired"),
                            new StartHandler.SchematicConfig(Position.block(-14, 79, -32), "mystery_repaired")
                    )),
            new TypeToken<Map<String, ShopRepairingInteractionBox.Data>>() {}, "shop-repairs");

    /**
     * The remaining keys all follow one form: the record's createDefault supplies the default and
     * the final string is the section path. A new section is added as another key in this form
     * with its own unique path.
     */
    public static final ConfigKey<SilverfishBossConfig> CONFIG_SILVERFISH_BOSS = configKey(
            SilverfishBossConfig::createDefault,
            SilverfishBossConfig.class, "silverfish-boss");
    public static final ConfigKey<LevelTreeConfig> CONFIG_LEVEL_TREE = configKey(
            LevelTreeConfig::createDefault,
            LevelTreeConfig.class, "level-tree");
    public static final ConfigKey<KelpVillagerConfig> CONFIG_KELP_VILLAGER = configKey(
            KelpVillagerConfig::createDefault,
            KelpVillagerConfig.class, "kelp-villager");
    public static final ConfigKey<PumpkinVillagerConfig> CONFIG_PUMPKIN_VILLAGER = configKey(
            PumpkinVillagerConfig::createDefault,
            PumpkinVillagerConfig.class, "pumpkin-villager");
    public static final ConfigKey<PoseidonBossConfig> CONFIG_POSEIDON_BOSS = configKey(
            PoseidonBossConfig::createDefault,
            PoseidonBossConfig.class, "poseidon-boss");
    public static final ConfigKey<CommunityCenterConfig> CONFIG_COMMUNITY_CENTER = configKey(
            CommunityCenterConfig::createDefault,
            CommunityCenterConfig.class, "community-center");
    public static final ConfigKey<AmethystVillagerConfig> CONFIG_AMETHYST_VILLAGER = configKey(
            AmethystVillagerConfig::createDefault,
            AmethystVillagerConfig.class, "amethyst-villager");
    public static final ConfigKey<SnowmanBossConfig> CONFIG_SNOWMAN_BOSS = configKey(
            SnowmanBossConfig::createDefault,
            SnowmanBossConfig.class, "snowman-boss");
    public static final ConfigKey<ExternalShopsConfig> CONFIG_EXTERNAL_SHOPS = configKey(
            ExternalShopsConfig::createDefault,
            ExternalShopsConfig.class, "external-shops");
    public static final ConfigKey<AllayBossConfig> CONFIG_ALLAY_BOSS = configKey(
            AllayBossConfig::createDefault,
            AllayBossConfig.class, "allay-boss");
    public static final ConfigKey<BambooVillagerConfig> CONFIG_BAMBOO_VILLAGER = configKey(
            BambooVillagerConfig::createDefault,
            BambooVillagerConfig.class, "bamboo-villager");
    public static final ConfigKey<TorchflowerVillagerConfig> CONFIG_TORCHFLOWER_VILLAGER = configKey(
            TorchflowerVillagerConfig::createDefault,
            TorchflowerVillagerConfig.class, "torchflower-villager");
    public static final ConfigKey<PandaBossConfig> CONFIG_PANDA_BOSS = configKey(
            PandaBossConfig::createDefault,
            PandaBossConfig.class, "panda-boss");
    public static final ConfigKey<HappyHourConfig> CONFIG_HAPPY_HOUR = configKey(
            HappyHourConfig::createDefault,
            HappyHourConfig.class, "happy-hour");
    public static final ConfigKey<SnifferBossConfig> CONFIG_SNIFFER_BOSS = configKey(
            SnifferBossConfig::createDefault,
            SnifferBossConfig.class, "sniffer-boss");
    public static final ConfigKey<FinalConfig> CONFIG_FINAL = configKey(
            FinalConfig::createDefault,
            FinalConfig.class, "final");

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private ConfigKeys24() {
    }
}
