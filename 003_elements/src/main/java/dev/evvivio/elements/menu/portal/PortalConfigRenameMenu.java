/*
 * Shows a server-side anvil whose text field renames a portal, then returns to the config menu
 * with the new name. A static block looks up setters for the private holder fields of the anvil's
 * input and result containers. constructInventory uses those setters so that both containers
 * report this object as their inventory holder. open() swaps the player's current container for
 * that anvil using the server's own container and packet calls. Taking the result slot reads the
 * typed name, shortens it and passes it to the shared updater.
 */
package dev.evvivio.elements.menu.portal;

import com.destroystokyo.paper.util.SneakyThrow;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.epic.PortalWand;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MenuTypes24;

import io.papermc.paper.adventure.PaperAdventure;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ResultContainer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

@SuppressWarnings({"UnstableApiUsage", "deprecation"})
public class PortalConfigRenameMenu extends AbstractMenu {
    // Setters for SimpleContainer's bukkitOwnerCreator and bukkitOwner fields, applied to the
    // anvil's input slots.
    private static final MethodHandle SET_BUKKIT_OWNER_CREATOR;
    private static final MethodHandle SET_BUKKIT_OWNER;
    // Setters for ResultContainer's holderCreator and holder fields, applied to the anvil's result
    // slot.
    private static final MethodHandle SET_HOLDER_CREATOR;
    private static final MethodHandle SET_HOLDER;

    static {
        try {
            // privateLookupIn grants access to the private fields. If a field is missing or has
            // another type, class loading fails with the wrapped exception.
            MethodHandles.Lookup simpleContainerLookup = MethodHandles.privateLookupIn(SimpleContainer.class, MethodHandles.lookup());
            SET_BUKKIT_OWNER_CREATOR = simpleContainerLookup.findSetter(SimpleContainer.class, "bukkitOwnerCreator", Supplier.class);
            SET_BUKKIT_OWNER = simpleContainerLookup.findSetter(SimpleContainer.class, "bukkitOwner", InventoryHolder.class);
            MethodHandles.Lookup resultContainerLookup = MethodHandles.privateLookupIn(ResultContainer.class, MethodHandles.lookup());
            SET_HOLDER_CREATOR = resultContainerLookup.findSetter(ResultContainer.class, "holderCreator", Supplier.class);
            SET_HOLDER = resultContainerLookup.findSetter(ResultContainer.class, "holder", InventoryHolder.class);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Error while looking up anvil inventory holder setters", exception);
        }
    }

    // Assigned once in constructInventory and read by open and handleClick, so constructInventory
    // must run before either of them.
    private @MonotonicNonNull AnvilMenu menu;
    private PortalWand.PortalInfo portalInfo;

    private final Consumer<PortalWand.PortalInfo> updater;

    public PortalConfigRenameMenu(ElementsManager manager, Player player, PortalWand.PortalInfo portalInfo, Consumer<PortalWand.PortalInfo> updater) {
        super(MenuTypes24.PORTAL_CONFIG_RENAME_MENU, manager, player, Component.translatable("elements.menu.portal.rename-config"));
        this.portalInfo = portalInfo;
        this.updater = updater;
        this.updateInventory();
    }

    @Override
    protected Inventory constructInventory() {
        ServerPlayer player = ((CraftPlayer) this.player).getHandle();
        // Captured outside the anonymous class, where this still means the rename menu. Inside the
        // initializer, this is the AnvilMenu.
        Supplier<? extends InventoryHolder> thisHolder = () -> this;
        this.menu = new AnvilMenu(player.nextContainerCounter(), player.getInventory()) {
            {
                try {
                    SET_BUKKIT_OWNER_CREATOR.invoke((Container) this.inputSlots, (Supplier) thisHolder);
                    SET_BUKKIT_OWNER.invoke((Container) this.inputSlots, (PortalConfigRenameMenu) PortalConfigRenameMenu.this);
                    SET_HOLDER_CREATOR.invoke((ResultContainer) this.resultSlots, (Supplier) thisHolder);
                    SET_HOLDER.invoke((ResultContainer) this.resultSlots, (PortalConfigRenameMenu) PortalConfigRenameMenu.this);
                } catch (Throwable throwable) {
                    // Rethrows the invoke failure unchanged, without wrapping it.
                    SneakyThrow.sneaky(throwable);
                }
            }
        };

        this.menu.setTitle(PaperAdventure.asVanilla(this.title));
        // Turns off the reach check, since this anvil has no block in the world for the player to
        // stand near.
        this.menu.checkReachable = false;

        // The top inventory of the anvil view holds the input and result slots whose holder is now
        // this menu.
        return this.menu.getBukkitView().getTopInventory();
    }

    @Override
    public void open() {
        ServerPlayer player = ((CraftPlayer) this.player).getHandle();
        // Any open container other than the player's own inventory is closed first with reason
        // OPEN_NEW, so its close handling runs before the anvil replaces it.
        if (player.containerMenu != player.inventoryMenu) {
            player.connection.handleContainerClose(new ServerboundContainerClosePacket(player.containerMenu.containerId), InventoryCloseEvent.Reason.OPEN_NEW);
        }

        // The order matters. State moves off the old container, the Bukkit view is created, the
        // anvil becomes current, the client is told to open it, and initMenu then sets it up for
        // the player.
        player.containerMenu.transferTo(this.menu, player.getBukkitEntity());
        this.menu.getBukkitView(); // initializes the view
        player.containerMenu = this.menu;
        // An immobile player gets no open-screen packet, but the anvil still becomes the
        // server-side container.
        if (!player.isImmobile()) {
            player.connection.send(new ClientboundOpenScreenPacket(this.menu.containerId, this.menu.getType(), this.menu.getTitle()));
        }

        player.initMenu(this.menu);
    }

    public void setPortalInfo(PortalWand.PortalInfo portalInfo) {
        this.updater.accept(portalInfo);
        this.portalInfo = portalInfo;
    }

    private void updateInventory() {
        // Slot 0 is the anvil's left input. The paper carries the current portal name as its item
        // name.
        this.inventory.get().setItem(0, this.createItem(Material.PAPER, meta -> {
            meta.itemName(Component.text(this.portalInfo.name(), null, TextDecoration.ITALIC));
        }));
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int slot) {
        // Slot 2 is the anvil's result slot, and only clicking it confirms a rename.
        if (slot != 2) {
            return ClickResult.clickResult();
        }
        // itemName holds the text typed into the anvil field. When it is null, nothing is applied.
        String newName = this.menu.itemName;
        if (newName == null) {
            return ClickResult.clickResult();
        }
        // The name is capped at 50 characters before trimming. A 60-character entry keeps its
        // first 50, and "  Home  " becomes "Home".
        if (newName.length() > 50) {
            newName = newName.substring(0, 50);
        }

        this.setPortalInfo(this.portalInfo.withName(newName.trim()));
        // Opens a new config menu with the renamed info and the same updater, taking the place of
        // this anvil.
        new PortalConfigMenu(this.manager, this.player, this.portalInfo, this.updater).open();
        return ClickResult.clickResultSuccess();
    }
}
