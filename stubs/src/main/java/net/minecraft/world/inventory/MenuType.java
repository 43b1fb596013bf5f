// Stand-in for net.minecraft.world.inventory.MenuType, from the Minecraft server: only what Elements calls.
package net.minecraft.world.inventory;

public record MenuType<T extends AbstractContainerMenu>(String id) {
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("anvil");
}
