/*
 * A quest task that requires and removes a set of items, given as stack and quantity pairs, from a
 * player's inventory. check and consume share one routine, process. It walks each entry across the
 * inventory slots and takes items from similar stacks until the quantity is covered. In dry mode
 * it works on clones, so checking never changes the inventory. The bold info line listing each
 * entry is built once in the constructor. Instances come from the static factories or the Builder.
 */
package dev.evvivio.elements.quests.tasks;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.quests.AbstractTask;
import dev.evvivio.elements.util.ItemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentBuilder;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Contract;

public class CollectionTask extends AbstractTask {

    protected final List<CollectionEntry> entries;
    protected final Component info;

    protected CollectionTask(ElementsManager manager, Collection<CollectionEntry> entries) {
        super(manager);
        // checkState throws IllegalStateException for an empty collection, so every task requires
        // at least one entry.
        Preconditions.checkState(!entries.isEmpty(), "At least one collection entry has to be specified");
        // The task keeps its own immutable copy, so adding entries to a Builder later does not
        // change a task already built.
        this.entries = List.copyOf(entries);

        ComponentBuilder<?, ?> info = Component.text().decorate(TextDecoration.BOLD);
        for (CollectionEntry entry : entries) {
            // The builder has no children before the first entry, so the ", " separator goes only
            // between entries. For example, 3 diamonds and 2 sticks give "3x <diamond name>, 2x
            // <stick name>".
            if (!info.children().isEmpty()) {
                info.append(Component.text(", "));
            }
            info.append(Component.text(entry.quantity() + "x "));
            Component itemName = null;
            if (entry.stack().hasItemMeta()) {
                itemName = entry.stack().getItemMeta().displayName();
            }
            // A custom display name from the item meta wins. Without one, a translatable component
            // for the stack's type is used.
            info.append(itemName == null ? Component.translatable(entry.stack()) : itemName);
        }
        this.info = info.build();
    }

    public static Builder collectionTask(ElementsManager manager) {
        return new Builder(manager);
    }

    public static CollectionTask collectionTask(ElementsManager manager, ItemStack stack) {
        return collectionTask(manager, stack, stack.getAmount());
    }

    public static CollectionTask collectionTask(ElementsManager manager, ItemStack stack, int quantity) {
        return collectionTask(manager)
                .addEntry(stack, quantity)
                .build();
    }

    private boolean process(Player player, boolean dry) {
        List<ItemStack> items = Arrays.stream(player.getInventory().getContents())
                .map(dry ? item -> item == null ? null : item.clone() : Function.identity())
                .toList();

        for (CollectionEntry entry : this.entries) {
            int remaining = entry.quantity();

            for (ItemStack stack : items) {
                // Empty slots come through as null, and isSimilar returns false for null, so those
                // slots are skipped.
                if (!entry.stack().isSimilar(stack)) {
                    continue;
                }
                // For example, needing 10 with similar stacks of 4 then 8: the first stack is
                // drained to 0, leaving remaining at 6. The second stack then has 6 subtracted,
                // leaving 2 in it.
                if (stack.getAmount() >= remaining) {
                    stack.subtract(remaining);
                    remaining = 0;
                    break;
                }
                remaining -= stack.getAmount();
                stack.setAmount(0);
            }

            // The first entry that the inventory cannot cover ends the walk with false, and later
            // entries are not examined.
            if (remaining > 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean check(Player player) {
        return this.process(player, true);
    }

    @Override
    public void consume(Player player) {
        this.process(player, false);
    }

    @Override
    public Component getInfo() {
        return this.info;
    }

    public static class Builder {

        protected final ElementsManager manager;

        /**
         * The list stays mutable while entries are added. build hands it to the constructor, which
         * copies it.
         */
        protected final List<CollectionEntry> entries = new ArrayList<>();

        protected Builder(ElementsManager manager) {
            this.manager = manager;
        }

        public CollectionTask build() {
            return new CollectionTask(this.manager, this.entries);
        }

        @Contract("_, _ -> this")
        public Builder addEntry(Material material, int quantity) {
            return this.addEntry(ItemUtil.createSimpleItem(material), quantity);
        }

        @Contract("_, _ -> this")
        public Builder addEntry(ItemStack stack, int quantity) {
            this.entries.add(new CollectionEntry(stack, quantity));
            return this;
        }
    }

    /**
     * The quantity is taken from this value, not from the stack's own amount, except in the
     * single-stack factory, which passes stack.getAmount().
     */
    protected record CollectionEntry(ItemStack stack, int quantity) {
    }
}
