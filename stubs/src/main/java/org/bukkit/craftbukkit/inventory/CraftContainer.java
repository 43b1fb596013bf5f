// Stand-in for CraftBukkit's CraftContainer: the server menu behind a view opened through Bukkit.
package org.bukkit.craftbukkit.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

// What a player's containerMenu is while an inventory opened by openInventory/openMerchant is shown.
public class CraftContainer extends AbstractContainerMenu {
    private final CraftInventoryView view;

    public CraftContainer(CraftInventoryView view, int containerId) {
        // Unlike the server's CraftContainer, this menu has no slots and no menu type.
        super(null, containerId);
        this.view = view;
        setTitle(view.title());
    }

    @Override
    public CraftInventoryView getBukkitView() { return view; }
}
