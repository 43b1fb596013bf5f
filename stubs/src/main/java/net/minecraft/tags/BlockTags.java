// Stand-in for net.minecraft.tags.BlockTags, from the Minecraft server: only what Elements calls.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class BlockTags {
    /**
     * The members are bound once at class load here; the server fills tags from data packs
     * instead.
     */
    public static final TagKey<net.minecraft.world.level.block.Block> FIRE = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("fire"));

    static {
        // the vanilla members of the tag
        BuiltInRegistries.BLOCK.bindTag(FIRE, List.of(BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace("fire")),
                BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace("soul_fire"))));
    }

    private BlockTags() {
    }
}
