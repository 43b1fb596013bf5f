// Stand-in for net.minecraft.world.SimpleContainer, from the Minecraft server: only what Elements calls.
package net.minecraft.world;

import java.util.function.Supplier;
import org.bukkit.inventory.InventoryHolder;

public class SimpleContainer implements Container {
    // The Bukkit holder of this container (or what makes it); Elements sets these by name.
    private Supplier<? extends InventoryHolder> bukkitOwnerCreator;
    private InventoryHolder bukkitOwner;
}
