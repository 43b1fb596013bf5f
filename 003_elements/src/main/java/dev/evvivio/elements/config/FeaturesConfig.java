/*
 * Record section bundling hub positions: six portal block positions, two hub-extension schematic
 * configs, and a map from item id to entity position. createDefault supplies the values that are
 * written when the "features" path is missing. The record holds no logic of its own, and callers
 * read its components by name.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.content.StartHandler;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.Map;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record FeaturesConfig(
        BlockPosition silverfishPortalPos, BlockPosition poseidonPortalPos, BlockPosition snowmanPortalPos,
        BlockPosition allayPortalPos, BlockPosition pandaPortalPos, BlockPosition snifferPortalPos,
        StartHandler.SchematicConfig firstHubExtensionSchematic, StartHandler.SchematicConfig secondHubExtensionSchematic,
        Map<String, EntityPosition> uniqueItemPositions
) {

    /**
     * All six portal positions sit at y 80; for example, the silverfish portal is at (-32, 80,
     * -35). The two extension schematics paste at (-45, 80, -23) and (-1, 80, -23), both on the z
     * -23 row.
     */
    public static FeaturesConfig createDefault() {
        // Map.ofEntries is used because 31 item entries exceed the ten pairs Map.of accepts, and
        // it throws at construction if an id appears twice. Each entry gives x, y and z, then two
        // further values, the last of which is 0 in every entry. All entries use y 81, one above
        // the portal level. The fourth value follows the hub edge: -90 at x -45, 90 at x -1, 180
        // at z -1, and 0 at z -45.
        return new FeaturesConfig(
                Position.block(-32, 80, -35), Position.block(-68, 80, -64),
                Position.block(-127, 80, -23), Position.block(-68, 80, 18),
                Position.block(22, 80, 18), Position.block(81, 80, -23),
                new StartHandler.SchematicConfig(Position.block(-45, 80, -23), "first_hub_extension"),
                new StartHandler.SchematicConfig(Position.block(-1, 80, -23), "second_hub_extension"),
                Map.ofEntries(
                        Map.entry("wet_lump", EntityPosition.entity(-29, 81, -1, 180, 0)),
                        Map.entry("orc_treasure", EntityPosition.entity(-1, 81, -11, 90, 0)),
                        Map.entry("planet_core", EntityPosition.entity(-45, 81, -29, -90, 0)),
                        Map.entry("pigeon_poop", EntityPosition.entity(-1, 81, -29, 90, 0)),
                        Map.entry("ice_wall_fragment", EntityPosition.entity(-45, 81, -11, -90, 0)),
                        Map.entry("rolex", EntityPosition.entity(-45, 81, -5, -90, 0)),
                        Map.entry("jos_substance", EntityPosition.entity(-41, 81, -1, 180, 0)),
                        Map.entry("hell_sausage", EntityPosition.entity(-35, 81, -1, 180, 0)),
                        Map.entry("giant_warden_shred", EntityPosition.entity(-45, 81, -35, -90, 0)),
                        Map.entry("pumpkin_essence", EntityPosition.entity(-41, 81, -45, 0, 0)),
                        Map.entry("hugos_concert_ticket", EntityPosition.entity(-35, 81, -38, 180, 0)),
                        Map.entry("migratory_salmon", EntityPosition.entity(-1, 81, -5, 90, 0)),
                        Map.entry("allium_ghg", EntityPosition.entity(-11, 81, -1, 180, 0)),
                        Map.entry("dragon_egg", EntityPosition.entity(-5, 81, -1, 180, 0)),
                        Map.entry("skywars_king", EntityPosition.entity(-17, 81, -45, 0, 0)),
                        Map.entry("sky_wart_fragment", EntityPosition.entity(-11, 81, -38, 180, 0)),
                        Map.entry("solar_flower", EntityPosition.entity(-45, 81, -41, -90, 0)),
                        Map.entry("rod_of_chastisement", EntityPosition.entity(-35, 81, -8, 0, 0)),
                        Map.entry("digda_splitter", EntityPosition.entity(-45, 81, -17, -90, 0)),
                        Map.entry("on_log", EntityPosition.entity(-1, 81, -35, 90, 0)),
                        Map.entry("cactus_king_trash", EntityPosition.entity(-8, 81, -35, -90, 0)),
                        Map.entry("rattling_dragon_scale", EntityPosition.entity(-32, 81, -11, -90, 0)),
                        Map.entry("blizzors_gemstone", EntityPosition.entity(-17, 81, -1, 180, 0)),
                        Map.entry("honey_golem_elixir", EntityPosition.entity(-8, 81, -11, -90, 0)),
                        Map.entry("mosh_pit", EntityPosition.entity(-5, 81, -45, 0, 0)),
                        Map.entry("hypetrain", EntityPosition.entity(-38, 81, -35, 90, 0)),
                        Map.entry("sparks_parrot_feather", EntityPosition.entity(-11, 81, -8, 0, 0)),
                        Map.entry("fuxels_adoption_papers", EntityPosition.entity(-14, 81, -11, 90, 0)),
                        Map.entry("melon_golem_shell", EntityPosition.entity(-38, 81, -11, 90, 0)),
                        Map.entry("spatial_large_greenery", EntityPosition.entity(-35, 81, -45, 0, 0)),
                        Map.entry("hay_golem_shred", EntityPosition.entity(-11, 81, -45, 0, 0)))
        );
    }
}
