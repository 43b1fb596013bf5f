/*
 * Defines each material collection a player can grow, which block materials count toward it, and
 * its ladder of milestones with rewards. Counts are read from the player's persistent data under
 * one "collection/<material path>" key per material, and getTotal sums them across the
 * collection's valid materials. A claimed milestone is marked by a boolean flag under
 * "milestone/<id>/<index>", which hasObtained and setObtained check and write. Each reward
 * implements IReward, supplying a display name and an accept action that grants levels, regular
 * items or a unique item through the manager.
 */
package dev.evvivio.elements.menu.collections;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.builtin.epic.LifeFruit;
import dev.evvivio.elements.items.builtin.legendary.HellSausage;
import dev.evvivio.elements.items.builtin.legendary.HugosConcertTicket;
import dev.evvivio.elements.items.builtin.legendary.MoshPit;
import dev.evvivio.elements.items.builtin.legendary.RattlingDragonScale;
import dev.evvivio.elements.items.builtin.legendary.SkyWartFragment;
import dev.evvivio.elements.util.IItemable;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * A milestone's position in its list is part of its claim key, so inserting or reordering
 * milestones would shift which stored flags belong to which milestone.
 */
public enum CollectionType {

    /**
     * Cobblestone, basalt and stone feed one total: with 300 cobblestone and 250 stone stored,
     * getTotal returns 550, above the first requirement of 500.
     */
    COBBLESTONE("cobblestone", Material.COBBLESTONE, Set.of(Material.COBBLESTONE, Material.BASALT, Material.STONE), List.of(
            new Milestone(500, new LevelReward(20)),
            new Milestone(2000, new LevelReward(60)),
            new Milestone(5000, new LevelReward(100), new ItemReward(LifeFruit.class)),
            new Milestone(10000, new LevelReward(150)),
            new Milestone(20000, new LevelReward(500)),
            new Milestone(50000, new LevelReward(1000), new ItemReward(LifeFruit.class)),
            new Milestone(100000, new LevelReward(2000)),
            new Milestone(250000, new LevelReward(5000)),
            new Milestone(500000, new LevelReward(15000), new UniqueItemReward(HugosConcertTicket.class))
    )),
    KELP("kelp", Material.KELP, Set.of(Material.KELP, Material.KELP_PLANT), List.of(
            new Milestone(500, new LevelReward(50)),
            new Milestone(2000, new LevelReward(200)),
            new Milestone(5000, new LevelReward(500), new ItemReward(LifeFruit.class)),
            new Milestone(10000, new LevelReward(1000)),
            new Milestone(20000, new LevelReward(2000)),
            new Milestone(50000, new LevelReward(5000), new ItemReward(LifeFruit.class)),
            new Milestone(100000, new LevelReward(10000)),
            new Milestone(250000, new LevelReward(25000)),
            new Milestone(500000, new LevelReward(50000), new UniqueItemReward(HellSausage.class))
    )),
    PUMPKIN("pumpkin", Material.PUMPKIN, Set.of(Material.PUMPKIN, Material.CARVED_PUMPKIN), List.of(
            new Milestone(500, new LevelReward(100)),
            new Milestone(2000, new LevelReward(400)),
            new Milestone(5000, new LevelReward(1000), new ItemReward(LifeFruit.class)),
            new Milestone(10000, new LevelReward(2000)),
            new Milestone(20000, new LevelReward(4000)),
            new Milestone(50000, new LevelReward(10000), new ItemReward(LifeFruit.class)),
            new Milestone(100000, new LevelReward(20000)),
            new Milestone(250000, new LevelReward(50000)),
            new Milestone(500000, new LevelReward(100000), new UniqueItemReward(SkyWartFragment.class))
    )),
    /**
     * The icon material is the shard, which is not in the valid set, so only the four bud and
     * cluster stages add to this total.
     */
    AMETHYST("amethyst", Material.AMETHYST_SHARD, Set.of(Material.SMALL_AMETHYST_BUD, Material.MEDIUM_AMETHYST_BUD, Material.LARGE_AMETHYST_BUD, Material.AMETHYST_CLUSTER), List.of(
            new Milestone(500, new LevelReward(200)),
            new Milestone(2000, new LevelReward(800)),
            new Milestone(5000, new LevelReward(2000), new ItemReward(LifeFruit.class)),
            new Milestone(10000, new LevelReward(4000)),
            new Milestone(20000, new LevelReward(8000)),
            new Milestone(50000, new LevelReward(20000), new ItemReward(LifeFruit.class)),
            new Milestone(100000, new LevelReward(40000)),
            new Milestone(250000, new LevelReward(100000)),
            new Milestone(500000, new LevelReward(200000), new UniqueItemReward(MoshPit.class))
    )),
    BAMBOO("bamboo", Material.BAMBOO, Set.of(Material.BAMBOO), List.of(
            new Milestone(500, new LevelReward(400)),
            new Milestone(2000, new LevelReward(1600)),
            new Milestone(5000, new LevelReward(4000), new ItemReward(LifeFruit.class)),
            new Milestone(10000, new LevelReward(8000)),
            new Milestone(20000, new LevelReward(16000)),
            new Milestone(50000, new LevelReward(40000), new ItemReward(LifeFruit.class)),
            new Milestone(100000, new LevelReward(80000)),
            new Milestone(250000, new LevelReward(200000)),
            new Milestone(500000, new LevelReward(400000), new UniqueItemReward(RattlingDragonScale.class))
    )),
    SPICE("spice", Material.TORCHFLOWER, Set.of(Material.TORCHFLOWER), List.of(
            new Milestone(500, new LevelReward(800)),
            new Milestone(2000, new LevelReward(3200)),
            new Milestone(5000, new LevelReward(8000), new ItemReward(LifeFruit.class)),
            new Milestone(10000, new LevelReward(16000)),
            new Milestone(20000, new LevelReward(32000)),
            new Milestone(50000, new LevelReward(80000), new ItemReward(LifeFruit.class)),
            new Milestone(100000, new LevelReward(160000)),
            new Milestone(250000, new LevelReward(400000)),
            new Milestone(500000, new LevelReward(800000), new UniqueItemReward(null))
    ));

    private final String id;
    private final Component name;
    private final Material material;
    private final Set<Material> validMaterials;
    private final List<Milestone> milestones;

    /**
     * Counts only the icon material itself, by passing a one-element set to the main constructor.
     */
    CollectionType(String id, Material material, List<Milestone> milestones) {
        this(id, material, Set.of(material), milestones);
    }

    /**
     * The display name key is built from the id, so "kelp" becomes
     * "elements.menu.collections-main.item.kelp"; the copies make both collections immutable and
     * reject null elements.
     */
    CollectionType(String id, Material material, Set<Material> validMaterials, List<Milestone> milestones) {
        this.id = id;
        this.name = Component.translatable("elements.menu.collections-main.item." + id);
        this.material = material;
        this.validMaterials = Set.copyOf(validMaterials);
        this.milestones = List.copyOf(milestones);
    }

    /**
     * True only for keys in the manager's namespace whose path begins with "collection/", the
     * shape buildKey produces; milestone flags start with "milestone/" and are excluded.
     */
    public static boolean isKey(ElementsManager manager, NamespacedKey key) {
        return key.getNamespace().equals(manager.getNamespace())
                && key.getKey().startsWith("collection/");
    }

    /**
     * Uses the material's key path without its namespace, so Material.KELP_PLANT gives
     * "collection/kelp_plant"; each material has a single counter.
     */
    public static NamespacedKey buildKey(ElementsManager manager, Material material) {
        return new NamespacedKey(manager.getPlugin(), "collection/" + material.getKey().getKey());
    }

    /**
     * Materials with no stored value add nothing, so a player with no data gets 0; the int sum
     * wraps if the stored counts together exceed Integer.MAX_VALUE.
     */
    public int getTotal(ElementsManager manager, Player player) {
        int sum = 0;
        PersistentDataContainer container = player.getPersistentDataContainer();
        for (Material material : this.validMaterials) {
            Integer count = container.get(buildKey(manager, material), PersistentDataType.INTEGER);
            if (count != null) {
                sum += count;
            }
        }
        return sum;
    }

    /**
     * Checks only that the key exists, not the stored boolean; index is the zero-based position in
     * the milestones list and is not range checked.
     */
    public boolean hasObtained(ElementsManager manager, Player player, int index) {
        NamespacedKey key = this.getMilestoneKey(manager, index);
        return player.getPersistentDataContainer().has(key);
    }

    /**
     * Writes true under the same key hasObtained checks, so after this call the milestone reads as
     * claimed.
     */
    public void setObtained(ElementsManager manager, Player player, int index) {
        NamespacedKey key = this.getMilestoneKey(manager, index);
        player.getPersistentDataContainer().set(key, PersistentDataType.BOOLEAN, true);
    }

    /**
     * For KELP at index 2 the path is "milestone/kelp/2".
     */
    public NamespacedKey getMilestoneKey(ElementsManager manager, int index) {
        return new NamespacedKey(manager.getPlugin(), "milestone/" + this.id + "/" + index);
    }

    public String getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }

    public Material getMaterial() {
        return this.material;
    }

    public Set<Material> getValidMaterials() {
        return this.validMaterials;
    }

    public List<Milestone> getMilestones() {
        return this.milestones;
    }

    /**
     * requirement is the collection total the milestone is tied to; rewards is an immutable list.
     */
    public record Milestone(int requirement, List<IReward> rewards) {

        /**
         * Passing no rewards gives an empty list; List.of rejects a null reward element.
         */
        public Milestone(int requirement, IReward... rewards) {
            this(requirement, List.of(rewards));
        }
    }

    /**
     * getName supplies the text shown for a reward and accept performs the grant for the given
     * player.
     */
    public interface IReward {

        Component getName(ElementsManager manager);

        void accept(ElementsManager manager, Player player);
    }

    /**
     * The level amount fills the numeric placeholder of the translation and is passed unchanged to
     * the player world's obtainLevel.
     */
    public record LevelReward(int level) implements IReward {

        @Override
        public Component getName(ElementsManager manager) {
            return Component.translatable("elements.collection.reward.level", TranslationArgument.numeric(this.level));
        }

        @Override
        public void accept(ElementsManager manager, Player player) {
            manager.getPlayerWorld().obtainLevel(player, this.level);
        }
    }

    /**
     * clazz is resolved through the manager to a registered item at both display and grant time.
     */
    public record ItemReward(Class<? extends IItemable> clazz, int count) implements IReward {

        /**
         * Defaults to a single item.
         */
        public ItemReward(Class<? extends IItemable> clazz) {
            this(clazz, 1);
        }

        @Override
        public Component getName(ElementsManager manager) {
            Component itemName = manager.resolveItemable(this.clazz).getItemName();
            return Component.translatable("elements.collection.reward.item",
                    TranslationArgument.numeric(this.count), TranslationArgument.component(itemName));
        }

        @Override
        public void accept(ElementsManager manager, Player player) {
            IItemable itemable = manager.resolveItemable(this.clazz);
            // asQuantity sets the stack amount to count before ItemUtil hands the stack to the
            // player.
            ItemStack stack = itemable.getItem().asQuantity(this.count);
            ItemUtil.giveItem(player, stack);
        }
    }

    /**
     * getName uses generic unique item text with a count of 1 and does not use clazz.
     */
    public record UniqueItemReward(@Nullable Class<? extends AbstractUniqueItem> clazz) implements IReward {

        @Override
        public Component getName(ElementsManager manager) {
            return Component.translatable("elements.collection.reward.unique-item", TranslationArgument.numeric(1));
        }

        @Override
        public void accept(ElementsManager manager, Player player) {
            // With a null class there is nothing to look up, so accept throws instead of granting.
            if (this.clazz == null) {
                throw new IllegalStateException("Can't give unique item reward " + this + " to " + player.getName());
            }
            // Looks up the registered instance of the unique item and lets it handle giving itself
            // to the player.
            manager.getItems().getItem(this.clazz).giveTo(player);
        }
    }
}
