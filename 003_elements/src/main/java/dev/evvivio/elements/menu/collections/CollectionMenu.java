/*
 * Shows one collection's milestones in the middle row of the menu and lets the player claim them
 * in order. Milestone i sits in slot 9 + i and is lime when obtained, orange when claimable and
 * red otherwise. A milestone is claimable once the collection total reaches its requirement and,
 * past the first, the previous milestone is obtained. handleClick repeats these checks through
 * CollectionType, then marks the milestone obtained, redraws the row and grants its rewards. The
 * top row carries the collection icon and the current total, and the bottom row a back button to
 * CollectionsMainMenu.
 */
package dev.evvivio.elements.menu.collections;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MenuTypes24;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public class CollectionMenu extends AbstractMenu {

    /**
     * The collection this menu displays; totals, milestones and obtained flags for the viewing
     * player are all read through it.
     */
    private final CollectionType collectionType;

    public CollectionMenu(ElementsManager manager, Player player, CollectionType collectionType) {
        super(MenuTypes24.COLLECTIONS_ENTRY_MENU, manager, player,
                Component.translatable("elements.menu.collections-entry",
                        collectionType.getName()));
        this.collectionType = collectionType;

        // now create inventory
        this.updateInventory();
    }

    private void updateInventory() {
        this.updateControls();
        this.updateMilestones();
    }

    /**
     * Only the top row (0-8) and the bottom row (18-26) get filler; the middle row is left for
     * updateMilestones.
     */
    private void updateControls() {
        ItemStack fillerItem = createItem(Material.GRAY_STAINED_GLASS_PANE,
                meta -> meta.displayName(Component.space()));
        for (int i = 0; i < 9; i++) {
            this.inventory.get().setItem(i, fillerItem);
        }
        for (int i = 18; i < 27; i++) {
            this.inventory.get().setItem(i, fillerItem);
        }
        this.inventory.get().setItem(26, createItem(Material.HOPPER,
                meta -> meta.displayName(Component.translatable("elements.menu.back"))));

        this.inventory.get().setItem(3, createItem(this.collectionType.getMaterial(), meta -> {
            meta.displayName(Component.translatable("elements.menu.collections-entry.item.info",
                    this.collectionType.getName()));
            meta.lore(List.of(Component.translatable("elements.menu.collections-entry.item.info.desc")));
        }));
        // The status sign shows the total as read when the menu is drawn; updateMilestones does
        // not refresh it.
        this.inventory.get().setItem(5, createItem(Material.OAK_HANGING_SIGN, meta -> {
            meta.displayName(Component.translatable("elements.menu.collections-entry.item.status",
                    Component.text(this.collectionType.getTotal(this.manager, this.player))));
        }));
    }

    private void updateMilestones() {
        int currentCount = this.collectionType.getTotal(this.manager, this.player);
        List<CollectionType.Milestone> milestones = this.collectionType.getMilestones();

        for (int i = 0; i < milestones.size(); i++) {
            CollectionType.Milestone milestone = milestones.get(i);
            boolean obtained = this.collectionType.hasObtained(this.manager, this.player, i);
            // For example, with a total of 50, requirements 10, 25 and 100, and only the first
            // obtained, milestone 1 is orange and milestone 2 is red.
            boolean obtainable = !obtained && currentCount >= milestone.requirement()
                    && (i == 0 || this.collectionType.hasObtained(this.manager, this.player, i - 1));
            Material material = obtained ? Material.LIME_STAINED_GLASS_PANE :
                    (obtainable ? Material.ORANGE_STAINED_GLASS_PANE :
                            Material.RED_STAINED_GLASS_PANE);
            ItemStack stack = createItem(material, meta -> {
                Component joinedRewards = Component.join(JoinConfiguration.newlines(),
                        milestone.rewards().stream().map(reward -> reward.getName(this.manager)).toList());
                meta.displayName(Component.translatable("elements.menu.collections-entry.item.milestone",
                        TranslationArgument.numeric(milestone.requirement())));
                meta.lore(List.of(Component.translatable("elements.menu.collections-entry.item.milestone.desc",
                        joinedRewards)));
                if (obtainable) {
                    // A hidden level-0 enchantment gives claimable panes the enchantment glint
                    // without showing an enchantment line.
                    meta.addEnchant(Enchantment.LUCK_OF_THE_SEA, 0, true);
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
            });
            this.inventory.get().setItem(9 + i, stack);
        }
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int slot) {
        // Empty slots return early, which also keeps clicks on unused middle-row slots past the
        // last milestone away from the milestone lookup.
        if (item == null || !item.hasItemMeta()) {
            return ClickResult.clickResult();
        }

        if (slot == 26) {
            new CollectionsMainMenu(this.manager, this.player).open();
            return ClickResult.clickResultSuccess();
        }

        // Only the middle row holds milestones.
        if (slot < 9 || slot >= 18) {
            return ClickResult.clickResult();
        }

        // Maps slot to index, e.g. slot 11 is milestone 2, claimable only once milestone 1 is
        // obtained; clicks on obtained or locked milestones are ignored without a message.
        int milestoneIndex = slot - 9;
        if (this.collectionType.hasObtained(this.manager, this.player, milestoneIndex)
                || (milestoneIndex != 0 && !this.collectionType.hasObtained(this.manager, this.player, milestoneIndex - 1))) {
            return ClickResult.clickResult();
        }

        int currentCount = this.collectionType.getTotal(this.manager, this.player);
        CollectionType.Milestone milestone = this.collectionType.getMilestones().get(milestoneIndex);

        // The shortfall message, e.g. for a requirement of 100 and a total of 40, reports 60
        // missing, along with the collection name and the current total.
        if (currentCount < milestone.requirement()) {
            this.player.sendMessage(this.manager.getPrefix()
                    .append(Component.translatable("elements.menu.collections-entry.milestone.not-enough",
                            TranslationArgument.numeric(milestone.requirement() - currentCount),
                            TranslationArgument.component(this.collectionType.getName()),
                            TranslationArgument.numeric(currentCount))));
            return ClickResult.clickResultFail();
        }

        // all good, obtain milestone
        this.collectionType.setObtained(this.manager, this.player, milestoneIndex);
        this.updateMilestones();

        for (CollectionType.IReward reward : milestone.rewards()) {
            reward.accept(this.manager, this.player);
        }

        return ClickResult.clickResultSuccess();
    }
}
