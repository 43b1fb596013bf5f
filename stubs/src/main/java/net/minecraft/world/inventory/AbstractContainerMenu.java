// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu, from the Minecraft server: only what Elements calls.
package net.minecraft.world.inventory;

import net.kyori.adventure.text.Component;
import net.minecraft.server.MinecraftServer;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.inventory.InventoryView;

// A menu a player has open; its Bukkit view is made once by the running server.
public abstract class AbstractContainerMenu {
    public final int containerId;
    public boolean checkReachable = true;
    private final MenuType<?> menuType;
    private Component title;
    private InventoryView bukkitView;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (this.menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return this.menuType;
    }

    /**
     * This gives null until a title is set; the server's getTitle throws then.
     */
    public Component getTitle() { return this.title; }

    public void setTitle(Component title) { this.title = title; }

    public InventoryView getBukkitView() {
        if (this.bukkitView == null) {
            this.bukkitView = MinecraftServer.getServer().createBukkitView(this);
        }
        return this.bukkitView;
    }

    // Hands this menu's viewers to the other one. The stand-in's viewers follow ServerPlayer.containerMenu, so
    // nothing is moved here.
    public void transferTo(AbstractContainerMenu other, CraftPlayer player) {
    }
}
