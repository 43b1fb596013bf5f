/*
 * Settings menu: the top row (0–8) and bottom row (18–26) are gray panes, and a back hopper
 * replaces the pane in slot 26. At titus progress 2 or more, slot 4 holds a toggle for the
 * group-goal boss bar. updateAutoCompactType writes one button per auto-compact type into slot 9 +
 * index, tagged with the type name so that a click can find the type again. Clicks toggle the boss
 * bar, go back to a new MainMenu, or select or clear an auto-compact type.
 */
package dev.evvivio.elements.menu;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsMenuUpdateEvent;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.quests.AbstractQuest;

import java.util.List;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.translatable;

public final class SettingsMenu extends AbstractMenu {

    /**
     * Tags auto-compact buttons with the type's name; handleClick reads it back to find which type
     * was clicked.
     */
    private final NamespacedKey autoCompactKey;

    public SettingsMenu(ElementsManager manager, Player player) {
        super(MenuType.SETTINGS_MENU, manager, player, translatable("elements.menu.settings-menu"));
        this.autoCompactKey = new NamespacedKey(manager.getPlugin(), "auto_compact");
        this.updateInventory();
    }

    /**
     * The controls go first because they put a pane in slot 4; the toggle written afterwards
     * replaces it. In the reverse order the pane would cover the toggle.
     */
    private void updateInventory() {
        this.updateControls();
        this.updateTitusItems();
    }

    /**
     * The panes get a space as display name, so they have item meta and reach the click switch;
     * they fall through to the default branch, which finds no tag and does nothing.
     */
    private void updateControls() {
        // filler
        ItemStack fillerItem = this.createItem(Material.GRAY_STAINED_GLASS_PANE, meta -> meta.displayName(Component.space()));
        for (int index = 0; index < 9; index++) {
            this.inventory.get().setItem(index, fillerItem);
        }
        for (int index = 2 * 9; index < 3 * 9; index++) {
            this.inventory.get().setItem(index, fillerItem);
        }

        // back
        this.inventory.get().setItem((3 * 9) - 1, this.createItem(Material.HOPPER, meta -> meta.displayName(translatable("elements.menu.back"))));
    }

    /**
     * Orange dye with the "activated" name when the boss bar is selected, green dye with
     * "deactivated" when not; below progress 2 slot 4 keeps its filler pane.
     */
    private void updateTitusItems() {
        AbstractQuest quest = this.manager.getQuests().getQuest("titus");
        int progress = quest == null ? 0 : quest.getProgress(this.player);
        if (progress >= 2) {
            boolean selected = this.manager.getPlayerWorld().hasSelectedGoalBossbar(this.player);
            this.inventory.get().setItem(4, this.createItem(selected ? Material.ORANGE_DYE : Material.GREEN_DYE,
                    meta -> meta.displayName(translatable(selected
                            ? "elements.menu.settings-menu.item.group-goal.activated"
                            : "elements.menu.settings-menu.item.group-goal.deactivated"))));
        }
        new ElementsMenuUpdateEvent(this, "titus").callEvent();
    }

    /**
     * The selected type shows as red dye with its active name; every other type uses its display
     * stack's material and inactive name. Italics are turned off and the lore is cleared. index 0
     * gives slot 9 and index 2 gives slot 11; index 9 would land on slot 18 in the pane row.
     */
    public void updateAutoCompactType(AutoCompact type, @Nullable AutoCompact selectedType, int index) {
        ItemStack item = type == selectedType
                ? this.createItem(Material.RED_DYE)
                : this.createItem(type.getDisplayStack().getType());
        item.editMeta(meta -> {
            meta.displayName((type == selectedType ? type.getActiveName() : type.getInactiveName()).decoration(TextDecoration.ITALIC, false));
            meta.lore(List.of());
            meta.getPersistentDataContainer().set(this.autoCompactKey, PersistentDataType.STRING, type.getName());
        });
        this.inventory.get().setItem(9 + index, item);
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int index) {
        if (item == null || !item.hasItemMeta()) {
            return ClickResult.clickResult();
        }
        return switch (index) {
            case 4 -> {
                // Flips the stored choice first. The boss bar is only shown or hidden when goals
                // have boss bars turned on, but the stored choice and slot 4 change either way.
                boolean selected = !this.manager.getPlayerWorld().hasSelectedGoalBossbar(this.player);
                this.manager.getPlayerWorld().setSelectedGoalBossbar(this.player, selected);
                if (this.manager.getGoals().isShowBossbar()) {
                    BossBar bossbar = this.manager.getGoals().getBossbar();
                    if (selected) {
                        this.player.showBossBar(bossbar);
                    } else {
                        this.player.hideBossBar(bossbar);
                    }
                }
                this.updateTitusItems();
                yield ClickResult.clickResultSuccess();
            }
            // (3 * 9) - 1 is slot 26, the back hopper.
            case (3 * 9) - 1 -> {
                new MainMenu(this.manager, this.player).open();
                yield ClickResult.clickResultSuccess();
            }
            // Any item without the auto-compact tag, such as a pane, is ignored. Clicking the
            // selected type clears it, and clicking another type selects that one; with A
            // selected, clicking A selects none and clicking B selects B.
            default -> {
                PersistentDataContainer dataContainer = item.getItemMeta().getPersistentDataContainer();
                String autoCompactTypeStr = dataContainer.get(this.autoCompactKey, PersistentDataType.STRING);
                if (autoCompactTypeStr == null) {
                    yield ClickResult.clickResult();
                }
                AutoCompact type = this.manager.getAutoCompacts().get(autoCompactTypeStr);
                AutoCompact selectedType = AutoCompact.getSelectedType(this.manager, this.player);
                if (selectedType == type) {
                    AutoCompact.setSelectedType(this.manager, this.player, null);
                } else {
                    AutoCompact.setSelectedType(this.manager, this.player, type);
                }
                this.updateTitusItems();
                yield ClickResult.clickResultSuccess();
            }
        };
    }
}
