/*
 * Describes one compaction rule: once a player's inventory holds the rule's quantity of matching
 * items, those items are taken out and one resolved result item is added. The static instances
 * cover vanilla materials, and the constructors turn a material, stack or itemable into a display
 * item and a match predicate. A player's chosen rule is stored by name in their persistent data
 * and looked up again through the manager's registry, so stored names must match registered keys.
 * process works on a copy of the inventory contents and writes it back only when both the removal
 * and the placement of the result succeed.
 */
package dev.evvivio.elements.items.compacting;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCocoa;
import dev.evvivio.elements.blocks.builtin.rare.CompressedNetherWart;
import dev.evvivio.elements.blocks.builtin.rare.CompressedPitcher;
import dev.evvivio.elements.blocks.builtin.rare.CompressedWood;
import dev.evvivio.elements.items.builtin.rare.CompressedCarrot;
import dev.evvivio.elements.items.predicates.ItemMaterialPredicate;
import dev.evvivio.elements.items.predicates.ItemPredicate;
import dev.evvivio.elements.items.predicates.ItemStackPredicate;
import dev.evvivio.elements.util.IItemable;
import dev.evvivio.elements.util.ItemUtil;

import java.util.Locale;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

public class AutoCompact {

    /**
     * Each vanilla rule takes 64 of its material. Basalt shares the compressed cobblestone result,
     * and the three log types share compressed wood.
     */
    public static final AutoCompact COBBLESTONE = new AutoCompact("COBBLESTONE", Material.COBBLESTONE, 64, CompressedCobblestone.class);
    public static final AutoCompact BASALT = new AutoCompact("BASALT", Material.BASALT, 64, CompressedCobblestone.class);
    public static final AutoCompact OAK_LOG = new AutoCompact("OAK_LOG", Material.OAK_LOG, 64, CompressedWood.class);
    public static final AutoCompact SPRUCE_LOG = new AutoCompact("SPRUCE_LOG", Material.SPRUCE_LOG, 64, CompressedWood.class);
    public static final AutoCompact DARK_OAK_LOG = new AutoCompact("DARK_OAK_LOG", Material.DARK_OAK_LOG, 64, CompressedWood.class);
    public static final AutoCompact CARROT = new AutoCompact("CARROT", Material.CARROT, 64, CompressedCarrot.class);
    public static final AutoCompact COCOA = new AutoCompact("COCOA", Material.COCOA_BEANS, 64, CompressedCocoa.class);
    public static final AutoCompact PITCHER = new AutoCompact("PITCHER", Material.PITCHER_POD, 64, CompressedPitcher.class);
    public static final AutoCompact NETHER_WART = new AutoCompact("NETHER_WART", Material.NETHER_WART, 64, CompressedNetherWart.class);

    /**
     * name is the key for the registry and for player data. id is its lowercase form, used in
     * translation keys; for example "NETHER_WART" becomes "nether_wart".
     */
    private final String name;
    private final String id;

    private final Component activeName;
    private final Component inactiveName;

    private final IItemable displayItem;
    private final ItemPredicate predicate;
    private final int quantity;

    /**
     * A class rather than an instance, resolved through the manager on every process call.
     */
    private final Class<? extends IItemable> result;

    public AutoCompact(String name, Material material, int quantity, Class<? extends IItemable> result) {
        this(name, IItemable.staticItemable(ItemUtil.createSimpleItem(material)), new ItemMaterialPredicate(material), quantity, result);
    }

    public AutoCompact(String name, ItemStack stack, int quantity, Class<? extends IItemable> result) {
        this(name, IItemable.staticItemable(stack), new ItemStackPredicate(stack), quantity, result);
    }

    public AutoCompact(String name, IItemable displayItem, ItemPredicate predicate, int quantity, Class<? extends IItemable> result) {
        this.name = name;
        this.id = name.toLowerCase(Locale.ROOT);

        // For cobblestone this yields the key
        // elements.menu.settings-menu.item.compact.cobblestone.activated.
        this.activeName = Component.translatable("elements.menu.settings-menu.item.compact." + this.id + ".activated");
        this.inactiveName = Component.translatable("elements.menu.settings-menu.item.compact." + this.id + ".deactivated");

        this.displayItem = displayItem;
        this.predicate = predicate;
        this.quantity = quantity;

        this.result = result;
    }

    public static @Nullable AutoCompact getSelectedType(ElementsManager manager, Player player) {
        NamespacedKey key = new NamespacedKey(manager.getPlugin(), "auto_compact");
        // The stored string is the rule's name, the same value setSelectedType writes, and it is
        // used as the lookup key in the manager's registry.
        String typeStr = player.getPersistentDataContainer().get(key, PersistentDataType.STRING);
        return (typeStr == null) ? null : manager.getAutoCompacts().get(typeStr);
    }

    /**
     * Passing null clears the selection by removing the key entirely.
     */
    public static void setSelectedType(ElementsManager manager, Player player, @Nullable AutoCompact type) {
        NamespacedKey key = new NamespacedKey(manager.getPlugin(), "auto_compact");
        if (type != null) {
            player.getPersistentDataContainer().set(key, PersistentDataType.STRING, type.getName());
        } else {
            player.getPersistentDataContainer().remove(key);
        }
    }

    public void process(ElementsManager manager, Player player) {
        // getContents gives an array that is edited here, so the live inventory stays unchanged
        // until setContents at the end.
        ItemStack[] stacks = player.getInventory().getContents();
        int remaining = this.quantity;

        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            if (stack == null || !this.predicate.test(stack)) {
                continue;
            }

            // Each matching stack is cloned before it is reduced, so an aborted run leaves the
            // real items untouched. With a quantity of 64 and stacks of 40 and 30, the first goes
            // to 0 and remaining drops to 24; the second is cut to 6.
            stacks[i] = stack = stack.clone();
            if (stack.getAmount() >= remaining) {
                stack.subtract(remaining);
                remaining = 0;
                break;
            }

            remaining -= stack.getAmount();
            stack.setAmount(0);
        }

        // If fewer matching items exist than the quantity, the method returns without writing
        // anything, so nothing is consumed.
        if (remaining > 0) {
            return;
        }
        // The resolved stack's amount is how many result items get placed.
        ItemStack item = manager.resolveItemable(this.result).getItem();

        for (ItemStack stack : stacks) {
            // First, the result is merged into existing similar stacks up to their max size. Slots
            // emptied by the removal are skipped here.
            if (stack == null || stack.getAmount() <= 0 || !stack.isSimilar(item)) {
                continue;
            }

            // For example, an existing stack of 60 with a max of 64 has 4 free, so a result of
            // amount 1 moves entirely and the loop stops.
            int free = stack.getMaxStackSize() - stack.getAmount();
            int removed = Math.min(free, item.getAmount());

            if (removed > 0) {
                stack.setAmount(stack.getAmount() + removed);
                item.setAmount(item.getAmount() - removed);
                if (item.getAmount() == 0) {
                    break;
                }
            }
        }

        if (item.getAmount() != 0) {
            // Any leftover goes into the first null or emptied slot, which can be a slot just
            // freed by the removal.
            for (int i = 0; i < stacks.length; i++) {
                ItemStack stack = stacks[i];
                if (stack == null || stack.getAmount() <= 0) {
                    stacks[i] = item.clone();
                    item.setAmount(0);
                    break;
                }
            }
        }

        // If no room was found, the edited copy is thrown away and the player keeps their inputs.
        if (item.getAmount() == 0) {
            player.getInventory().setContents(stacks);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public Component getActiveName() {
        return this.activeName;
    }

    public Component getInactiveName() {
        return this.inactiveName;
    }

    public ItemStack getDisplayStack() {
        // Cloned so callers can change the display stack without affecting the source item.
        return this.displayItem.getItem().clone();
    }

    public int getQuantity() {
        return this.quantity;
    }

    public Class<? extends IItemable> getResult() {
        return this.result;
    }
}
