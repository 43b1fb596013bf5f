/*
 * Lists the portals kept by the portal wand item as clickable items and teleports the player to
 * the one picked. The portals come either from a given collection or from listPortals, which keeps
 * every wand portal or only those whose code matches. A click calls travel, which teleports the
 * player's root vehicle asynchronously. On success, travel resets fall distance, plays a sound and
 * applies a velocity that calcVelocity has rotated for the angle between the source and target
 * portals. Each menu instance teleports at most once.
 */
package dev.evvivio.elements.menu.portal;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.epic.PortalWand;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MenuTypes24;
import dev.evvivio.elements.util.PersistentDataUtil;

import io.papermc.paper.entity.TeleportFlag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.core.Direction;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.NotNull;

public class PortalTravelMenu extends AbstractMenu {
    /**
     * The portal being left. It is null when travel starts without one, and then the velocity is
     * not rotated.
     */
    private final PortalWand.@Nullable PositionedPortal source;
    /**
     * Slot i both shows and teleports to portals.get(i).
     */
    private final List<PortalWand.PositionedPortal> portals;
    /**
     * Set on the first valid click, so later clicks do nothing even while the async teleport is
     * still running.
     */
    private boolean teleported = false;

    public PortalTravelMenu(ElementsManager manager, Player player, PortalWand.@Nullable PositionedPortal source,
                            PortalWand.@Nullable PortalCode code) {
        // With a null code, every wand portal is listed.
        this(manager, player, source, PortalTravelMenu.listPortals(manager, code));
    }

    public PortalTravelMenu(ElementsManager manager, Player player, PortalWand.@Nullable PositionedPortal source,
                            Collection<PortalWand.PositionedPortal> portals) {
        super(MenuTypes24.PORTAL_TRAVEL_MENU, manager, player, Component.translatable("elements.menu.portal.travel"));
        this.source = source;
        // Copied into an unmodifiable list so that slot indexes stay tied to the same portals.
        this.portals = List.copyOf(portals);
        this.updateInventory();
    }

    public static Entity getRootVehicle(Entity entity) {
        Entity vehicle = entity;
        // Climbs the vehicle chain to the bottom mount. A player riding a horse yields the horse,
        // and an entity riding nothing yields itself.
        while (vehicle.getVehicle() != null) {
            vehicle = vehicle.getVehicle();
        }
        return vehicle;
    }

    public static Set<PortalWand.PositionedPortal> listPortals(ElementsManager manager, PortalWand.@Nullable PortalCode code) {
        PortalWand wand = manager.getItems().getItem(PortalWand.class);
        if (code == null) {
            return new LinkedHashSet<>(wand.getPortals());
        }

        // LinkedHashSet keeps the wand's order and drops duplicates.
        Set<PortalWand.PositionedPortal> portals = new LinkedHashSet<>();
        for (PortalWand.PositionedPortal portal : wand.getPortals()) {
            // code is the non-null side of equals, so a portal without a code never matches a
            // given code.
            if (code.equals(portal.info().code())) {
                portals.add(portal);
            }
        }
        return portals;
    }

    public static void travel(Plugin plugin, Entity entity, PortalWand.@Nullable PositionedPortal source,
                              PortalWand.PositionedPortal portal) {
        // The bottom vehicle is teleported so the whole stack moves. The target location is still
        // computed from the entity itself.
        Entity vehicle = PortalTravelMenu.getRootVehicle(entity);
        Location loc = portal.getTeleportLoc(source, entity);

        if (entity instanceof Player player) {
            Inventory openInventory = player.getOpenInventory().getTopInventory();
            // CRAFTING is the top inventory when only the player's own inventory is open. Any
            // other open menu, including this one, is closed before teleporting.
            if (openInventory.getType() != InventoryType.CRAFTING) {
                player.closeInventory();
            }
        }

        // Capacity for the four fixed flags plus the three position flags added when the target is
        // in the same world.
        List<TeleportFlag> flags = new ArrayList<>(0 + 3 + 4);
        flags.add(TeleportFlag.EntityState.RETAIN_PASSENGERS);
        flags.add(TeleportFlag.EntityState.RETAIN_OPEN_INVENTORY);
        flags.add(TeleportFlag.Relative.YAW);
        flags.add(TeleportFlag.Relative.PITCH);

        if (entity.getWorld() == loc.getWorld()) {
            flags.add(TeleportFlag.Relative.X);
            flags.add(TeleportFlag.Relative.Y);
            flags.add(TeleportFlag.Relative.Z);
        }

        // Velocity is read and rotated before the teleport, while the entity still has its
        // pre-teleport motion.
        Vector velocity = PortalTravelMenu.calcVelocity(entity, source, portal);
        TeleportFlag[] flagsArr = flags.toArray(new TeleportFlag[0]);

        // These steps run only when the teleport succeeds. Velocity is applied in a later
        // main-thread task and doubled, so (0.1, -0.2, 0.3) becomes (0.2, -0.4, 0.6).
        vehicle.teleportAsync(loc, PlayerTeleportEvent.TeleportCause.PLUGIN, flagsArr).thenAccept(result -> {
            if (result) {
                entity.setFallDistance(0F);
                entity.playSound(AbstractMenu.TRAVEL_SOUND, entity);
                Bukkit.getScheduler().runTask(plugin, () -> entity.setVelocity(velocity.multiply(2)));
            }
        });
    }

    private static @NotNull Vector calcVelocity(Entity entity, PortalWand.@Nullable PositionedPortal source,
                                                PortalWand.PositionedPortal portal) {
        Vector velocity = entity.getVelocity();
        // With no source, or the same axis at both ends, no rotation is done.
        if (source == null || source.axis() == portal.axis()) {
            return velocity;
        }

        // X and Z share the horizontal plane, so this branch covers X to Z. A velocity of (0.4, 0,
        // 0.1) becomes (0.1, 0, 0.4).
        if (source.axis().getPlane() == portal.axis().getPlane()) {
            // 90-degree angle between X and Z portal
            double tmp = velocity.getX();
            velocity.setX(velocity.getZ());
            velocity.setZ(tmp);
        } else if (source.axis() == Direction.Axis.X || portal.axis() == Direction.Axis.X) {
            // 90-degree angle between Y and X portal
            double tmp = velocity.getZ();
            // Here one end is Y and the other X. A velocity of (0, 0.5, 0.2) becomes (0, 0.2,
            // 0.5).
            velocity.setZ(velocity.getY());
            velocity.setY(tmp);
        } else if (source.axis() == Direction.Axis.Z || portal.axis() == Direction.Axis.Z) {
            // 90-degree angle between Y and Z portal
            double tmp = velocity.getX();
            //noinspection SuspiciousNameCombination
            velocity.setX(velocity.getY());
            // Here one end is Y and the other Z. A velocity of (0.3, 0.6, 0) becomes (0.6, 0.3,
            // 0).
            velocity.setY(tmp);
        }

        // The vector returned by getVelocity is swapped in place and returned.
        return velocity;
    }

    @Override
    protected Inventory constructInventory() {
        // Rounded up to whole rows of nine, at most six. For example, 10 portals give 18 slots.
        int invSize = Math.min(54, NumberConversions.ceil((double) this.portals.size() / 9) * 9);
        return Bukkit.createInventory(this, invSize, this.title);
    }

    private Component getDimensionName(NamespacedKey dimensionKey) {
        AbstractDimension dimension = this.manager.getDimensions().getDimension(dimensionKey);
        if (dimension != null) {
            return dimension.getName();
        }
        // For an unregistered dimension the key is shown in minimal form, so minecraft:the_nether
        // shows as the_nether.
        return Component.text(dimensionKey.asMinimalString());
    }

    private void setPortal(int index, PortalWand.PositionedPortal portal) {
        // Each item uses the portal's display material and name, with lore lines for the owner,
        // the dimension and the block coordinates.
        this.inventory.get().setItem(index, this.createItem(portal.info().display(), meta -> {
            meta.displayName(Component.text(portal.info().name(), NamedTextColor.WHITE));
            meta.lore(List.of(
                    Component.translatable("elements.menu.portal.travel.item.owner",
                            PersistentDataUtil.playerName(this.manager, portal.info().ownerId())),
                    Component.translatable("elements.menu.portal.travel.item.dimension",
                            this.getDimensionName(portal.dimension())),
                    Component.translatable("elements.menu.portal.travel.item.position",
                            TranslationArgument.numeric(portal.position().blockX()),
                            TranslationArgument.numeric(portal.position().blockY()),
                            TranslationArgument.numeric(portal.position().blockZ()))));
            meta.addItemFlags(ItemFlag.values());
        }));
    }

    private void updateInventory() {
        int inventorySize = this.inventory.get().getSize();
        // Stops at the inventory size, so beyond 54 portals the rest get no slot.
        for (int i = 0; i < this.portals.size() && i < inventorySize; i++) {
            this.setPortal(i, this.portals.get(i));
        }
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int slot) {
        // Rejects repeat clicks and any slot past the end of the portal list. Within range, the
        // slot number equals the list index.
        if (this.teleported || slot < 0 || slot >= this.portals.size()) {
            return ClickResult.clickResult();
        }

        this.teleported = true;
        PortalWand.PositionedPortal portal = this.portals.get(slot);
        PortalTravelMenu.travel(this.manager.getPlugin(), this.player, this.source, portal);
        return ClickResult.clickResultSuccess();
    }
}
