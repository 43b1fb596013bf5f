// Stand-in for net.minecraft.core.registries.BuiltInRegistries, from the Minecraft server: only what Elements calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.NetherPortalBlock;

// Blocks and items exist for every id; the few blocks with a class of their own are made as such.
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(id -> null);
    /**
     * Any id, even an unknown one, gives a new Block here, where the game's block registry gives
     * air.
     */
    public static final Registry<Block> BLOCK = register(Registries.BLOCK,
            new Registry<>(id -> id.getPath().equals("nether_portal") ? new NetherPortalBlock() : new Block()));
    public static final Registry<Item> ITEM = register(Registries.ITEM, new Registry<>(id -> new Item()));

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> register(ResourceKey<Registry<T>> key, Registry<T> registry) {
        REGISTRY.register(key.location(), registry);
        return registry;
    }
}
