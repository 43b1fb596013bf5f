/*
 * Gathers item helpers for implementors that supply getManager: building stacks straight from
 * Minecraft item types, looking up registered items, spawn items and block drops through the
 * manager, giving items to players, and small entity and world helpers. Stacks are CraftBukkit
 * mirrors of Minecraft stacks, so changes made on the Minecraft stack show up in the returned
 * Bukkit stack. Lookups by id check that the entry exists and throw IllegalArgumentException
 * otherwise, while lookups by class pass the manager's result straight through.
 */
package dev.evvivio.elements.util;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.items.AbstractItem;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;
import org.checkerframework.checker.nullness.qual.Nullable;

public interface ItemUtil {

    Sound SUCCESS_SOUND = Sound.sound().type(Key.key("block.note_block.hat")).volume(0.42f).build();
    Sound FAIL_SOUND = Sound.sound().type(Key.key("entity.enderman.teleport")).volume(0.42f).pitch(0f).build();
    Sound TRAVEL_SOUND = Sound.sound().type(Key.key("block.portal.travel")).volume(0.1f).build();
    /**
     * Blindness for 30 ticks at amplifier 255, with the ambient flag, particles and icon all off.
     */
    PotionEffect TRAVEL_EFFECT = new PotionEffect(PotionEffectType.BLINDNESS, 30, 255, false, false, false);
    double MESSAGE_RADIUS = 8;

    static ItemStack createSimpleItem(Material material) {
        return createSimpleItem(material, 1);
    }

    static ItemStack createSimpleItem(Material material, int count) {
        // Builds the Minecraft stack directly and wraps it as a mirror, so no Bukkit meta is
        // created or copied.
        Item item = CraftMagicNumbers.getItem(material);
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(item, count);
        return CraftItemStack.asCraftMirror(stack);
    }

    default ItemStack getAir() {
        return CraftItemStack.asCraftMirror(null);
    }

    default ItemStack createItem(Material material) {
        return createItem(material, null);
    }

    default ItemStack createItem(Material material, @Nullable Consumer<ItemMeta> metaConsumer) {
        return createItem(ItemMeta.class, material, metaConsumer);
    }

    /**
     * Meta is edited only when a consumer is given. The consumer itself runs only if the meta is
     * an instance of metaClass, but the italic removal and the food check run either way.
     */
    default <T extends ItemMeta> ItemStack createItem(Class<T> metaClass, Material material, @Nullable Consumer<T> metaConsumer) {
        net.minecraft.world.item.ItemStack mcStack = new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(material));
        ItemStack stack = CraftItemStack.asCraftMirror(mcStack);
        boolean forceRemoveFood = false;

        if (metaConsumer != null) {
            // the meta getter returns a copy, so the meta has to be set back onto the stack afterwards
            ItemMeta meta = stack.getItemMeta();
            if (metaClass.isInstance(meta)) {
                metaConsumer.accept(metaClass.cast(meta));
            }

            // remove the default italic styling from name and lore
            Component displayName = meta.displayName();
            if (displayName != null) {
                meta.displayName(displayName.decoration(TextDecoration.ITALIC, false));
            }
            List<Component> lore = meta.lore();
            if (lore != null) {
                lore.replaceAll(line -> line.decoration(TextDecoration.ITALIC, false));
                meta.lore(lore);
            }

            // Recorded before setItemMeta, so a meta without its own food data clears the
            // material's default food component afterwards; without a consumer the default food
            // stays.
            forceRemoveFood = !meta.hasFood();
            stack.setItemMeta(meta);
        }

        // remove the food component if the meta doesn't define one
        if (forceRemoveFood) {
            // Acts on the mirrored Minecraft stack, so the returned Bukkit stack loses its food
            // component as well.
            mcStack.set(DataComponents.FOOD, null);
        }

        return stack;
    }

    /**
     * percent is a multiplier: 1.25 gives "+25%" in green, 0.8 gives "-20%" in red, and exactly 1
     * gives "0%" in red, since only values above 1 get the plus sign and green.
     */
    default Component getModifierDesc(String type, Material material, float percent) {
        String percentStr = NumberConversions.round((percent - 1) * 100) + "%";
        if (percent > 1) {
            percentStr = '+' + percentStr;
        }
        return Component.translatable("elements.modifier." + type, Component.translatable(material.translationKey()),
                        Component.text(percentStr, percent > 1 ? NamedTextColor.GREEN : NamedTextColor.RED))
                .decoration(TextDecoration.ITALIC, false);
    }

    default ItemStack getItem(Class<? extends AbstractItem> clazz) {
        return getItem(clazz, null);
    }

    /**
     * A null rarity uses the item's plain getItem; any other rarity uses the rarity-specific one.
     */
    default ItemStack getItem(Class<? extends AbstractItem> clazz, @Nullable ElementsRarity rarity) {
        AbstractItem itemObj = this.getManager().getItems().getItem(clazz);
        return rarity == null ? itemObj.getItem() : itemObj.getItem(rarity);
    }

    default ItemStack getItem(String itemId) {
        return getItem(itemId, null);
    }

    default ItemStack getItem(String itemId, @Nullable ElementsRarity rarity) {
        AbstractItem itemObj = this.getManager().getItems().getItem(itemId);
        Preconditions.checkArgument(itemObj != null, "No item found with id %s", itemId);
        return rarity == null ? itemObj.getItem() : itemObj.getItem(rarity);
    }

    default ItemStack getSpawnItem(Class<? extends AbstractEntity<?>> clazz) {
        return this.getManager().getEntities().getEntity(clazz).getSpawnItem(); // no rarity support
    }

    default ItemStack getSpawnItem(String entityId) {
        AbstractEntity<?> entityObj = this.getManager().getEntities().getEntity(entityId);
        Preconditions.checkArgument(entityObj != null, "No entity found with id %s", entityId);
        return entityObj.getSpawnItem();
    }

    default ItemStack getBlockDrop(Class<? extends AbstractBlock> clazz) {
        List<ItemStack> blockDrops = this.getBlockDrops(clazz);
        // A block with several possible drops is rejected, and one with none yields the air stack
        // instead of null.
        Preconditions.checkArgument(blockDrops.size() <= 1, "More than 1 block drop found for %s", clazz.getName());
        if (blockDrops.isEmpty()) {
            return this.getAir();
        }
        return blockDrops.get(0);
    }

    /**
     * Same rule as the class-based version, with the block first looked up by id.
     */
    default ItemStack getBlockDrop(String blockId) {
        List<ItemStack> blockDrops = this.getBlockDrops(blockId);
        Preconditions.checkArgument(blockDrops.size() <= 1, "More than 1 block drop found for %s", blockId);
        if (blockDrops.isEmpty()) {
            return this.getAir();
        }
        return blockDrops.get(0);
    }

    default List<ItemStack> getBlockDrops(Class<? extends AbstractBlock> clazz) {
        return this.getManager().getBlocks().getBlock(clazz).getPossibleDrops(); // no rarity support
    }

    default List<ItemStack> getBlockDrops(String blockId) {
        AbstractBlock blockObj = this.getManager().getBlocks().getBlock(blockId);
        Preconditions.checkArgument(blockObj != null, "No block found with id %s", blockId);
        return blockObj.getPossibleDrops();
    }

    /**
     * The inventory's max stack size is set to the item's own only for the addItem call, and the
     * finally block restores it even if addItem throws.
     */
    static void giveItem(Player player, ItemStack stack) {
        PlayerInventory inv = player.getInventory();
        int prevMaxStackSize = inv.getMaxStackSize();
        inv.setMaxStackSize(stack.getMaxStackSize());

        try {
            // An empty leftover map means everything fit, so nothing is dropped.
            if (inv.addItem(stack).isEmpty()) {
                return;
            }
        } finally {
            inv.setMaxStackSize(prevMaxStackSize);
        }

        // Otherwise the stack is dropped at eye level with no despawn, owned by the player, and
        // pickable at once by players but not by mobs.
        player.getWorld().dropItemNaturally(player.getEyeLocation(), stack, item -> {
            item.setUnlimitedLifetime(true);
            item.setOwner(player.getUniqueId());
            item.setCanMobPickup(false);
            item.setCanPlayerPickup(true);
            item.setPickupDelay(0);
        });
    }

    /**
     * setDirection turns the vector from the entity to the target into yaw and pitch, which
     * setRotation then applies without moving the entity.
     */
    default void lookAt(Entity entity, Location location) {
        Location entityLoc = entity.getLocation();
        Vector dir = new Vector(
                location.getX() - entityLoc.getX(),
                location.getY() - entityLoc.getY(),
                location.getZ() - entityLoc.getZ()
        );
        entityLoc.setDirection(dir);
        entity.setRotation(entityLoc.getYaw(), entityLoc.getPitch());
    }

    default Collection<? extends Entity> getEntities(World world, BoundingBox boundingBox) {
        return this.getEntities(world, boundingBox, Entity.class);
    }

    /**
     * The box becomes a centre and half-extents: a box 4 wide in X, 2 high and 6 wide in Z gives
     * radii 2, 1 and 3 around its centre.
     */
    default <T extends Entity> Collection<T> getEntities(World world, BoundingBox boundingBox, Class<T> entityClass) {
        Location centerLoc = boundingBox.getCenter().toLocation(world);
        double radiusX = boundingBox.getWidthX() / 2;
        double radiusY = boundingBox.getHeight() / 2;
        double radiusZ = boundingBox.getWidthZ() / 2;
        return world.getNearbyEntitiesByType(entityClass, centerLoc, radiusX, radiusY, radiusZ);
    }

    /**
     * Teleports to the hub world's spawn, then plays the travel sound with the player as emitter.
     */
    default void travelToHub(Player player) {
        player.teleport(getManager().getHubWorld().getSpawnLocation());
        player.playSound(ItemUtil.TRAVEL_SOUND, player);
    }

    /**
     * Supplies the item, entity and block registries and the hub world that the lookups above go
     * through.
     */
    ElementsManager getManager();
}
