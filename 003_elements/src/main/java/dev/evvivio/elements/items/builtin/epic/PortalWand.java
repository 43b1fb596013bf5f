/*
 * Lets a player right-click an empty frame with this item, pay levels and fill it with portal
 * blocks that are registered under their owner, and lets that owner later reopen the portal's
 * settings. Registered portals live in an insertion-ordered map. The map is loaded on the
 * post-initialize event and rewritten in full to the manager's persistent data after each change.
 * When an entity touches a complete registered portal, the portals listed for its code decide the
 * outcome: with exactly two, the entity travels straight to the other one, and with more, a player
 * gets a choice menu. A short per-entity timeout, also started by teleports and menu closes, keeps
 * entities from triggering a portal again right after arriving.
 */
package dev.evvivio.elements.items.builtin.epic;

import com.google.common.base.Ticker;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsPostInitializeEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.menu.portal.PortalConfigMenu;
import dev.evvivio.elements.menu.portal.PortalTravelMenu;
import dev.evvivio.elements.util.CodecPersistentDataType;
import dev.evvivio.elements.util.CustomPortalShape;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.event.entity.EntityInsideBlockEvent;
import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.FinePosition;
import io.papermc.paper.math.Position;
import io.papermc.paper.util.Tick;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.inventory.CraftItemType;
import org.bukkit.craftbukkit.util.CraftNamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Item that turns an empty frame into a stored portal and handles travel between portals. Stored
 * portals are keyed by their dimension and start block position.
 */
public class PortalWand extends AbstractItem implements Listener {

    /**
     * When a block fits shapes on several axes, the first axis in this order wins, so flat (Y)
     * portals are preferred over upright ones.
     */
    private static final Direction.Axis[] ALLOWED_AXIS = new Direction.Axis[] {
            Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z,
    };
    /**
     * Levels a player must spend to fill a new frame; the same value is shown in the item lore.
     */
    private static final int LEVEL_COST = 15000;

    /**
     * Holds entities that touched a portal or teleported within the last 10 ticks of wall-clock
     * time. Expiry runs from the last access, so each getIfPresent hit in onEntityInsideBlock
     * restarts the window. An entity standing in a portal therefore stays blocked until it has
     * been out of it for 10 ticks. Weak keys compare entities by identity and drop collected ones.
     */
    private final Cache<Entity, Boolean> portalTimeout = CacheBuilder.newBuilder()
            .weakKeys().expireAfterAccess(Tick.of(10)).ticker(Ticker.systemTicker()).build();
    /**
     * Per player, the block data to resend to the client when the travel menu closes; an empty map
     * marks an open menu with nothing to restore.
     */
    private final Map<Player, Map<BlockPosition, BlockData>> pendingPortalFixes = new WeakHashMap<>();
    /**
     * Insertion order decides the order savePortals writes, and replacing an existing key keeps
     * its original slot.
     */
    private final Map<Map.Entry<NamespacedKey, BlockPosition>, PositionedPortal> portals;
    private final NamespacedKey portalsKey;

    public PortalWand(ElementsManager manager) {
        super(manager, "portal_wand", ElementsRarity.EPIC);
        this.portalsKey = new NamespacedKey(manager.getPlugin(), "portals");
        this.portals = new LinkedHashMap<>();
    }

    /**
     * A missing key leaves the map unchanged. Loaded entries replace existing ones with the same
     * dimension and start position.
     */
    private void loadPortals() {
        List<PositionedPortal> portals = this.manager.getPersistentDataContainer()
                .get(this.portalsKey, PositionedPortal.LIST_DATA_TYPE);
        if (portals != null) {
            for (PositionedPortal portal : portals) {
                this.portals.put(Map.entry(portal.dimension(), portal.position()), portal);
            }
        }
    }

    /**
     * Overwrites the stored list with an immutable snapshot of every portal in map order;
     * setPortalInfo and removePortalInfo call it after each change.
     */
    private void savePortals() {
        this.manager.getPersistentDataContainer().set(this.portalsKey,
                PositionedPortal.LIST_DATA_TYPE, List.copyOf(this.portals.values()));
    }

    @Override
    @SuppressWarnings("UnstableApiUsage")
    protected ItemStack buildItem(ElementsRarity rarity) {
        // Bamboo with a forced enchantment glint; LEVEL_COST goes into the lore as a numeric
        // translation argument.
        return this.createItem(Material.BAMBOO, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(
                    Component.translatable("elements.item.portal_wand.desc",
                            TranslationArgument.numeric(LEVEL_COST))));
        });
    }

    /**
     * Unfiltered lookup: returns the first shape found on any axis, complete or not.
     */
    private Optional<CustomPortalShape> resolvePortal(Block block) {
        return this.resolvePortal(block, null);
    }

    /**
     * Each axis is tried at the block's level and position. A found shape that fails the predicate
     * does not end the search, so a later axis can still match.
     */
    private Optional<CustomPortalShape> resolvePortal(Block block, @Nullable Predicate<CustomPortalShape> predicate) {
        CraftBlock craftBlock = (CraftBlock) block;
        for (Direction.Axis axis : ALLOWED_AXIS) {
            Optional<CustomPortalShape> shape = CustomPortalShape.findPortalShape(this.manager,
                    craftBlock.getHandle(), craftBlock.getPosition(), axis);
            if (shape.isEmpty()) {
                continue;
            }
            if (predicate == null) {
                return shape;
            }
            Optional<CustomPortalShape> filteredShape = shape.filter(predicate);
            if (filteredShape.isPresent()) {
                return filteredShape;
            }
        }
        return Optional.empty();
    }

    /**
     * Until this event fires the map is empty, so every lookup before it finds no portal.
     */
    @SuppressWarnings("UnstableApiUsage")
    @EventHandler
    public void onPostFinish(ElementsPostInitializeEvent event) {
        this.loadPortals();
    }

    @SuppressWarnings("UnstableApiUsage")
    @EventHandler(priority = EventPriority.MONITOR)
    public void onUse(ElementsItemUseEvent event) {
        // The handler reacts only to right-clicks on a block while the used item object is this
        // very instance.
        if (event.getClickedBlock() == null || !event.getAction().isRightClick()
                || event.getItemObj() != this) {
            return;
        }
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();

        Optional<CustomPortalShape> optPortal;
        // Clicking a frame block resolves from the block in front of the clicked face; for
        // example, clicking the top of a frame block uses the block above it. Clicking existing
        // portal blocks resolves from the clicked block itself.
        if (block.getType() != Material.NETHER_PORTAL &&
                block.getType() != Material.END_PORTAL) {
            optPortal = this.resolvePortal(block.getRelative(event.getBlockFace()));
        } else {
            optPortal = this.resolvePortal(block);
        }
        if (optPortal.isEmpty()) {
            return;
        }

        CustomPortalShape portal = optPortal.get();
        // An incomplete shape is a frame to fill. It must be entirely empty and unregistered, and
        // because of short-circuiting, levels are spent only after both of those checks pass.
        if (!portal.isComplete()) {
            if (!portal.isEmpty() || this.hasPortalInfo(portal) ||
                    !this.manager.getPlayerWorld().spentLevel(player, LEVEL_COST)) {
                player.playSound(FAIL_SOUND, player);
                return;
            }
            // The default name is the clicked block's world key path and coordinates, e.g.
            // "overworld 10 64 -3".
            PortalInfo portalInfo = new PortalInfo(player.getUniqueId(),
                    "%s %s %s %s"
                            .formatted(block.getWorld().getKey().getKey(),
                                    block.getX(), block.getY(), block.getZ()));
            // The map key comes from the shape's dimension and start position, not from the
            // clicked block used in the name.
            this.setPortalInfo(portal, portalInfo);
            portal.createPortalBlocks();
            player.playSound(SUCCESS_SOUND, player);
            return;
        }

        // A complete shape opens its settings only for the registered owner; complete shapes with
        // no stored info fail.
        PositionedPortal portalInfo = this.getPortalInfo(portal);
        if (portalInfo == null || !player.getUniqueId().equals(portalInfo.info().ownerId())) {
            player.playSound(FAIL_SOUND, player);
            return;
        }
        // Each change the menu reports is written back through setPortalInfo for this same shape.
        Consumer<PortalInfo> updater = newInfo -> this
                .setPortalInfo(portal, newInfo);
        new PortalConfigMenu(this.manager, player, portalInfo.info(), updater).open();
    }

    /**
     * Cancelling at HIGHEST priority keeps the contact from reaching ordinary portal handling;
     * contacts that are already cancelled are skipped.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onEntityInsideBlock(EntityInsideBlockEvent event) {
        CraftBlock block = (CraftBlock) event.getBlock();
        Material blockType = block.getType();
        if (blockType != Material.NETHER_PORTAL && blockType != Material.END_PORTAL) {
            return;
        }
        net.minecraft.world.entity.Entity mcEntity = ((CraftEntity) event.getEntity()).getHandle();
        // An entity still in its timeout is held back, and its portal cooldown is renewed on every
        // contact.
        if (this.portalTimeout.getIfPresent(event.getEntity()) != null) {
            event.setCancelled(true);
            mcEntity.setPortalCooldown();
            return;
        }
        // Dead, invalid, riding or ridden entities are blocked from every portal, custom or not,
        // because this cancel happens before any shape lookup.
        if (!mcEntity.isAlive() || !mcEntity.valid ||
                mcEntity.isPassenger() || mcEntity.isVehicle()) {
            event.setCancelled(true);
            return;
        }
        // Only complete shapes count; if none fits, the event is left as it is, so ordinary portal
        // behaviour applies.
        Optional<CustomPortalShape> optPortal = this.resolvePortal(event.getBlock(),
                CustomPortalShape::isComplete);
        if (optPortal.isEmpty()) {
            return;
        }

        // From here every complete shape is claimed. The timeout starts before the info lookup, so
        // even a portal with no stored info or no partner holds the entity for the next 10 ticks.
        event.setCancelled(true);
        this.portalTimeout.put(event.getEntity(), true);
        mcEntity.setPortalCooldown();

        CustomPortalShape portal = optPortal.get();
        PositionedPortal portalInfo = this.getPortalInfo(portal);
        if (portalInfo == null) {
            return;
        }

        Set<PositionedPortal> portals = PortalTravelMenu.listPortals(
                this.manager, portalInfo.info().code());
        // Fewer than two portals for this code leaves nowhere to go, while exactly two makes the
        // other one the only target.
        if (portals.size() < 2) {
            return;
        } else if (portals.size() == 2) {
            // Removing the source leaves a single element, which becomes the target.
            portals.remove(portalInfo);
            PositionedPortal targetPortal = portals.iterator().next();
            PortalTravelMenu.travel(this.manager.getPlugin(), event.getEntity(), portalInfo, targetPortal);
        } else if (event.getEntity() instanceof Player player) {
            // With three or more portals only players get a choice; other entities stay where they
            // are.
            PortalTravelMenu menu = new PortalTravelMenu(this.manager, player, portalInfo, portals);
            Runnable opener = () -> menu.open();
            if (blockType == Material.NETHER_PORTAL) {
                Map<BlockPosition, BlockData> blockChanges = new HashMap<>();
                BlockData voidData = Material.VOID_AIR.createBlockData();

                Map<BlockPosition, BlockData> blockChangeFixes = new HashMap<>();
                BlockData fixData = block.getBlockData();
                // Every block between the shape's start and end corners is hidden as void air and
                // remembered with the touched block's current data, so all of them are restored to
                // that one state.
                for (BlockPos pos : BlockPos.betweenClosed(portal.getStartPos(), portal.getEndPos())) {
                    BlockPosition bukkitPos = Position.block(pos.getX(), pos.getY(), pos.getZ());
                    blockChanges.put(bukkitPos, voidData);
                    blockChangeFixes.put(bukkitPos, fixData);
                }

                // Portalblöcke für den Spieler ausblenden,
                // beim Schließen des Menüs werden sie wiederhergestellt:
                player.sendMultiBlockChange(blockChanges);
                this.pendingPortalFixes.put(player, blockChangeFixes);

                // The menu opens 6 ticks after the blocks are hidden.
                Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), opener, 6L);
            } else {
                opener.run();
                // End portals hide nothing, but the empty entry still marks the open menu, so
                // onInventoryClose starts a timeout when it closes.
                this.pendingPortalFixes.put(player, Map.of());
            }
        }
    }

    @SuppressWarnings("UnstableApiUsage")
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onTeleport(PlayerTeleportEvent event) {
        // Every completed player teleport, including portal travel, starts a timeout, so a player
        // landing inside a target portal does not travel on at once.
        this.portalTimeout.put(event.getPlayer(), true);
    }

    @SuppressWarnings("UnstableApiUsage")
    @EventHandler(priority = EventPriority.MONITOR)
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }
        // The first inventory close after the travel menu opened consumes the entry, so the fixes
        // are sent at most once.
        Map<BlockPosition, BlockData> portalFixes = this.pendingPortalFixes.remove(player);
        if (portalFixes == null) {
            return;
        }

        // Without this timeout, a player still standing in the portal after closing the menu would
        // trigger it again at once.
        this.portalTimeout.put(event.getPlayer(), true);
        if (!portalFixes.isEmpty()) {
            player.sendMultiBlockChange(portalFixes);
        }
    }

    /**
     * Portals in different worlds may share a start position, so the key holds the dimension too.
     */
    private static Map.Entry<NamespacedKey, BlockPosition> portalKey(CustomPortalShape portal) {
        return Map.entry(CraftNamespacedKey.fromMinecraft(portal.getLevel().getMinecraftWorld().dimension().location()),
                portal.getStartBukkitPos());
    }

    /**
     * Lookups use the dimension and start position only.
     */
    public boolean hasPortalInfo(CustomPortalShape portal) {
        return this.portals.containsKey(portalKey(portal));
    }

    /**
     * Returns null when no entry has this shape's dimension and start position.
     */
    public @Nullable PositionedPortal getPortalInfo(CustomPortalShape portal) {
        return this.portals.get(portalKey(portal));
    }

    /**
     * This replaces any entry at the same dimension and start position and saves the whole list.
     */
    public void setPortalInfo(CustomPortalShape portal, PortalInfo info) {
        this.portals.put(portalKey(portal), new PositionedPortal(portal, info));
        this.savePortals();
    }

    /**
     * Saves even when nothing was removed.
     */
    public void removePortalInfo(CustomPortalShape portal) {
        this.portals.remove(portalKey(portal));
        this.savePortals();
    }

    /**
     * Live view of the map's values: later changes show through, and removing from the view drops
     * a portal without saving.
     */
    public Collection<PositionedPortal> getPortals() {
        return this.portals.values();
    }

    /**
     * The string form is the namespace:key text, e.g. "minecraft:overworld".
     */
    public static final Codec<NamespacedKey> NAMESPACED_KEY_CODEC =
            Codec.STRING.xmap(NamespacedKey::fromString, NamespacedKey::asString);
    /**
     * Stored through the vanilla BlockPos codec, converting to and from Paper's BlockPosition.
     */
    public static final Codec<BlockPosition> BLOCK_POSITION_CODEC =
            BlockPos.CODEC.xmap(pos -> Position.block(pos.getX(), pos.getY(), pos.getZ()),
                    pos -> new BlockPos(pos.blockX(), pos.blockY(), pos.blockZ()));
    /**
     * Materials are written by their item registry name, so only materials that exist as items can
     * be encoded.
     */
    public static final Codec<Material> MATERIAL_CODEC =
            BuiltInRegistries.ITEM.byNameCodec()
                    .xmap(CraftItemType::minecraftToBukkit, CraftItemType::bukkitToMinecraft);

    /**
     * Three item materials that group portals for travel; EMPTY, all air, is the code every new
     * portal starts with.
     */
    public record PortalCode(Material item1, Material item2, Material item3) {

        public static Codec<PortalCode> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        MATERIAL_CODEC.fieldOf("item1").forGetter(PortalCode::item1),
                        MATERIAL_CODEC.fieldOf("item2").forGetter(PortalCode::item2),
                        MATERIAL_CODEC.fieldOf("item3").forGetter(PortalCode::item3)
                ).apply(instance, PortalCode::new));

        public static PortalCode EMPTY = new PortalCode(Material.AIR, Material.AIR, Material.AIR);
    }

    public record PortalInfo(UUID ownerId, String name, Material display, PortalCode code) {

        public static Codec<PortalInfo> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        UUIDUtil.STRING_CODEC.fieldOf("owner").forGetter(PortalInfo::ownerId),
                        Codec.STRING.fieldOf("name").forGetter(PortalInfo::name),
                        MATERIAL_CODEC.fieldOf("display").forGetter(PortalInfo::display),
                        PortalCode.CODEC.fieldOf("code").forGetter(PortalInfo::code)
                ).apply(instance, PortalInfo::new));

        public static PersistentDataType<?, PortalInfo> DATA_TYPE =
                new CodecPersistentDataType<>(CODEC);

        /**
         * Used when a frame is filled: the display falls back to a barrier and the code to EMPTY.
         */
        public PortalInfo(UUID ownerId, String name) {
            this(ownerId, name, Material.BARRIER, PortalCode.EMPTY);
        }

        /**
         * Each with-method returns a copy with one field changed; the owner is never changed by
         * them.
         */
        public PortalInfo withName(String name) {
            return new PortalInfo(this.ownerId, name, this.display, this.code);
        }

        public PortalInfo withDisplay(Material display) {
            return new PortalInfo(this.ownerId, this.name, display, this.code);
        }

        public PortalInfo withCode(PortalCode code) {
            return new PortalInfo(this.ownerId, this.name, this.display, code);
        }
    }

    /**
     * Stored form of a portal. position is the start block; with dimension it makes up its map key.
     */
    public record PositionedPortal(
            NamespacedKey dimension,
            BlockPosition position,
            Direction.Axis axis,
            int width, int height,
            PortalInfo info
    ) {

        public static final Codec<PositionedPortal> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        NAMESPACED_KEY_CODEC.fieldOf("dimension").forGetter(PositionedPortal::dimension),
                        BLOCK_POSITION_CODEC.fieldOf("position").forGetter(PositionedPortal::position),
                        Direction.Axis.CODEC.fieldOf("axis").forGetter(PositionedPortal::axis),
                        Codec.INT.fieldOf("width").forGetter(PositionedPortal::width),
                        Codec.INT.fieldOf("height").forGetter(PositionedPortal::height),
                        PortalInfo.CODEC.fieldOf("info").forGetter(PositionedPortal::info)
                ).apply(instance, PositionedPortal::new));

        /**
         * The whole registry is kept as one persistent entry holding this list.
         */
        public static PersistentDataType<?, List<PositionedPortal>> LIST_DATA_TYPE =
                new CodecPersistentDataType<>(CODEC.listOf());

        /**
         * Dimension and start position are derived exactly as in portalKey, so a stored entry is
         * found again under the same key.
         */
        public PositionedPortal(CustomPortalShape portal, PortalInfo info) {
            this(CraftNamespacedKey.fromMinecraft(portal.getLevel().getMinecraftWorld().dimension().location()),
                    Position.block(portal.getStartPos().getX(), portal.getStartPos().getY(), portal.getStartPos().getZ()),
                    portal.getAxis(), portal.getWidth(), portal.getHeight(), info);
        }

        public Location getTeleportLoc(@Nullable PositionedPortal source, Entity entity) {
            World world = Bukkit.getWorld(this.dimension);
            FinePosition pos = this.getTeleportPos(source, entity);
            Location loc = new Location(world, pos.x(), pos.y(), pos.z());

            loc.setYaw(entity.getYaw());
            loc.setPitch(entity.getPitch());

            // Axes X and Z lie in the horizontal plane, which means upright frames. When both
            // portals are upright but on different axes, yaw turns 90 degrees; for example, yaw 0
            // into an X portal leaves a Z portal at yaw 90.
            if (source != null && this.axis.getPlane() == Direction.Plane.HORIZONTAL &&
                    source.axis().getPlane() == Direction.Plane.HORIZONTAL &&
                    this.axis != source.axis()) {
                loc.setYaw(loc.getYaw() + 90);
            }
            return loc;
        }

        @SuppressWarnings("DuplicateBranchesInSwitch")
        public FinePosition getTeleportPos(@Nullable PositionedPortal source, Entity entity) {
            // The centre is half the width along dir1 plus half the height along dir2, plus half a
            // block across the thickness of upright portals. When dir1 is WEST, one block is added
            // because the start block's own width lies east of its corner. Example: an X portal of
            // width 3 at start x=s gives offX = -1.5 + 1 = -0.5, the middle of blocks s-2..s. Y
            // stays 0, at the bottom of the start block.
            double offX = this.dir1().getStepX() * this.width / 2D +
                    this.dir2().getStepX() * this.height / 2D;
            double offY = 0D;
            double offZ = this.dir1().getStepZ() * this.width / 2D +
                    this.dir2().getStepZ() * this.height / 2D;

            switch (this.axis) {
                case X -> offZ += .5;
                case Y -> {}
                case Z -> offX += .5;
            }

            if (this.dir1() == Direction.WEST) {
                offX += 1;
            }

            // The entity's offset is carried over only between portals in the same plane;
            // otherwise the entity lands at the centre. The offset from the source centre is
            // divided by the source's size along its two in-plane axes and kept raw along its
            // normal.
            if (source != null && source.axis().getPlane() == this.axis.getPlane()) {
                FinePosition center = source.getTeleportPos(null, entity);
                double offEntCX = entity.getX() - center.x();
                double offEntCY = entity.getY() - center.y();
                double offEntCZ = entity.getZ() - center.z();

                double offEntCXNorm = switch (source.axis()) {
                    case X -> offEntCX / source.width();
                    case Y -> offEntCX / source.width();
                    case Z -> offEntCX;
                };
                double offEntCYNorm = switch (source.axis()) {
                    case X -> offEntCY / source.height();
                    case Y -> offEntCY;
                    case Z -> offEntCY / source.height();
                };
                double offEntCZNorm = switch (source.axis()) {
                    case X -> offEntCZ;
                    case Y -> offEntCZ / source.height();
                    case Z -> offEntCZ / source.width();
                };

                // Between two upright portals on different axes, the width direction lies on X in
                // one portal and on Z in the other.
                if (source.axis() != this.axis) {
                    // gedrehtes Portal: X und Z vertauschen
                    double tmp = offEntCXNorm;
                    offEntCXNorm = offEntCZNorm;
                    offEntCZNorm = tmp;
                }

                // Scaled by this portal's size: 0.5 right of centre in a width-2 source becomes
                // 0.25, then 1 right of centre in a width-4 target; the normal component stays
                // unscaled.
                offX += switch (this.axis) {
                    case X -> offEntCXNorm * this.width;
                    case Y -> offEntCXNorm * this.width;
                    case Z -> offEntCXNorm;
                };
                offY += switch (this.axis) {
                    case X -> offEntCYNorm * this.height;
                    case Y -> offEntCYNorm;
                    case Z -> offEntCYNorm * this.height;
                };
                offZ += switch (this.axis) {
                    case X -> offEntCZNorm;
                    case Y -> offEntCZNorm * this.height;
                    case Z -> offEntCZNorm * this.width;
                };
            }

            // The offsets are added to the start block's corner, giving a fine position.
            return this.position.offset(offX, offY, offZ);
        }

        /**
         * dir1 runs along the width and dir2 along the height from the start block; for flat Y
         * portals the height runs south.
         */
        public Direction dir1() {
            return switch (this.axis) {
                case X -> Direction.WEST;
                case Y -> Direction.WEST;
                case Z -> Direction.SOUTH;
            };
        }

        public Direction dir2() {
            return switch (this.axis) {
                case X -> Direction.UP;
                case Y -> Direction.SOUTH;
                case Z -> Direction.UP;
            };
        }

        /**
         * The axis through the portal face for upright portals; Y for flat ones.
         */
        public Direction.Axis normalAxis() {
            return switch (this.axis) {
                case X -> Direction.Axis.Z;
                case Y -> Direction.Axis.Y;
                case Z -> Direction.Axis.X;
            };
        }
    }
}
