// Stand-in for net.minecraft.world.inventory.ResultContainer, from the Minecraft server: only what Elements calls.
package net.minecraft.world.inventory;

import java.util.function.Supplier;
import net.minecraft.world.Container;
import org.bukkit.inventory.InventoryHolder;

public class ResultContainer implements Container {
    // The Bukkit holder of this container (or what makes it); Elements sets these by name.
    private Supplier<? extends InventoryHolder> holderCreator;
    private InventoryHolder holder;

    public InventoryHolder getOwner() { return holder != null || holderCreator == null ? holder : holderCreator.get(); }
}
