/*
 * Main menu whose slots unlock with the player's progress in three quests, "technician", "titus"
 * and "clementius"; the constructor fills all three groups. Each group writes its slots, then
 * fires ElementsMenuUpdateEvent with the group's name, even if it wrote nothing. Slots are only
 * written, never cleared. Clicks on filled slots open the upgrade, storage, shop or settings
 * menus, cycle or use the teleport target, teleport to the hub, or refresh the status item. The
 * teleport target lives in the player's persistent data under "target_teleport_world", so it
 * outlasts this menu instance.
 */
package dev.evvivio.elements.menu;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.events.ElementsMenuUpdateEvent;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.skills.AbstractSkill;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.Component.translatable;

public final class MainMenu extends AbstractMenu {

    private final NamespacedKey targetTpWorldKey;

    public MainMenu(ElementsManager manager, Player player) {
        super(MenuType.MAIN_MENU, manager, player, translatable("elements.menu.main-menu"));
        this.targetTpWorldKey = new NamespacedKey(manager.getPlugin(), "target_teleport_world");
        this.updateInventory();
    }

    /**
     * Resolves the target in three steps: the stored id, lowercased, if it names a dimension; else
     * the dimension of the world the player stands in; else the first registered dimension. For
     * example, a stored "ABC" is looked up as "abc", and if no dimension matches that or the
     * player's world key, the first one is used.
     */
    private AbstractDimension getSelectedTpWorld() {
        String dimensionId = this.player.getPersistentDataContainer().get(this.targetTpWorldKey, PersistentDataType.STRING);
        if (dimensionId != null) {
            AbstractDimension dimension = this.manager.getDimensions().getDimension(dimensionId.toLowerCase(Locale.ROOT));
            if (dimension != null) {
                return dimension;
            }
        }

        AbstractDimension dimension = this.manager.getDimensions().getDimension(this.player.getWorld().getKey());
        if (dimension != null) {
            return dimension;
        }

        // fall back to the first registered dimension
        return this.manager.getDimensions().getDimensions().getFirst();
    }

    /**
     * Writes the id as given; reading lowercases it, so its case does not affect the lookup.
     */
    private void setSelectedTpWorld(AbstractDimension dimension) {
        this.player.getPersistentDataContainer().set(this.targetTpWorldKey, PersistentDataType.STRING, dimension.getId());
    }

    /**
     * Each group fires its own update event after writing, so listeners see the groups in this
     * order.
     */
    private void updateInventory() {
        this.updateTechnicianItems();
        this.updateTitusItems();
        this.updateClementiusItems();
    }

    /**
     * At progress 4 or more, slot 21 shows the target's teleporter item named after it and slot 22
     * an ender pearl; below 4 neither slot is written. A quest that is not found counts as
     * progress 0.
     */
    private void updateTechnicianItems() {
        AbstractQuest quest = this.manager.getQuests().getQuest("technician");
        int progress = quest == null ? 0 : quest.getProgress(this.player);
        if (progress >= 4) {
            AbstractDimension dimension = this.getSelectedTpWorld();
            this.inventory.get().setItem(21, this.createItem(dimension.getTeleporterItem(), meta -> meta.displayName(dimension.getName())));
            this.inventory.get().setItem(22, this.createItem(Material.ENDER_PEARL, meta -> meta.displayName(translatable("elements.menu.main-menu.item.teleport"))));
        }
        new ElementsMenuUpdateEvent(this, "technician").callEvent();
    }

    /**
     * Progress 1 unlocks the status lectern in slot 26 and progress 2 adds the settings compass in
     * slot 18, so progress 1 shows only the lectern and 2 or more shows both. The lore is built
     * fresh each time: name, level, equipment score, a skills heading, then one line per skill.
     */
    private void updateTitusItems() {
        AbstractQuest quest = this.manager.getQuests().getQuest("titus");
        int progress = quest == null ? 0 : quest.getProgress(this.player);
        if (progress >= 1) {
            this.inventory.get().setItem(26, this.createItem(Material.LECTERN, meta -> {
                meta.displayName(translatable("elements.menu.main-menu.item.status"));
                List<Component> lore = new ArrayList<>();
                lore.add(translatable("elements.menu.main-menu.item.status.name", this.player.name()));
                lore.add(translatable("elements.menu.main-menu.item.status.level", text(this.player.getLevel())));
                lore.add(translatable("elements.menu.main-menu.item.status.eq-score", text(this.manager.getPlayerWorld().calcEquipmentScore(this.player))));
                lore.add(translatable("elements.menu.main-menu.item.status.skill-title"));
                for (AbstractSkill skill : this.manager.getSkills()) {
                    int level = this.manager.getSkills().getSkillLevel(this.player, skill);
                    // The key is built from the skill id, so a skill with id "x" reads
                    // "elements.menu.main-menu.item.status.x" and needs a matching translation.
                    lore.add(translatable("elements.menu.main-menu.item.status." + skill.getId(), text(level)));
                }
                meta.lore(lore);
            }));
        }
        if (progress >= 2) {
            this.inventory.get().setItem(18, this.createItem(Material.COMPASS, meta -> meta.displayName(translatable("elements.menu.main-menu.item.settings"))));
        }
        new ElementsMenuUpdateEvent(this, "titus").callEvent();
    }

    /**
     * The thresholds are not in slot order: progress 1 shows the anvil in slot 3, progress 3 the
     * crafting table in slot 5, and progress 4 the chest in slot 4. So progress 3 fills slots 3
     * and 5 but leaves 4 empty.
     */
    private void updateClementiusItems() {
        AbstractQuest quest = this.manager.getQuests().getQuest("clementius");
        int progress = quest == null ? 0 : quest.getProgress(this.player);
        if (progress >= 1) {
            this.inventory.get().setItem(3, this.createItem(Material.ANVIL, meta -> meta.displayName(translatable("elements.menu.main-menu.item.upgrade-station"))));
        }
        if (progress >= 3) {
            this.inventory.get().setItem(5, this.createItem(Material.CRAFTING_TABLE, meta -> meta.displayName(translatable("elements.menu.main-menu.item.personal-shop"))));
        }
        if (progress >= 4) {
            this.inventory.get().setItem(4, this.createItem(Material.CHEST, meta -> meta.displayName(translatable("elements.menu.main-menu.item.storage"))));
        }
        new ElementsMenuUpdateEvent(this, "clementius").callEvent();
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int index) {
        if (item == null || !item.hasItemMeta()) {
            return ClickResult.clickResult();
        }
        return switch (index) {
            case 3 -> {
                new UpgradeMenu(this.manager, this.player).open();
                yield ClickResult.clickResultSuccess();
            }
            case 4 -> {
                new StorageMenu(this.manager, this.player).open();
                yield ClickResult.clickResultSuccess();
            }
            // The shop follows PlayerWorld's selected dimension, not the teleport target; with
            // none selected the click is cancelled and no sound is set.
            case 5 -> {
                AbstractDimension dimension = this.manager.getPlayerWorld().getSelectedDimension(this.player);
                if (dimension != null) {
                    dimension.createShop(this.player).open();
                    yield ClickResult.clickResultSuccess();
                }
                yield ClickResult.clickResult();
            }
            case 18 -> {
                new SettingsMenu(this.manager, this.player).open();
                yield ClickResult.clickResultSuccess();
            }
            // teleports
            case 21 -> {
                // changing teleport target
                AbstractDimension oldSelectedDimension = this.getSelectedTpWorld();
                // Moves the target to the dimension after the current one and redraws only the
                // technician slots, so slot 21 shows the new name at once.
                this.setSelectedTpWorld(this.manager.getDimensions().getNextDimension(oldSelectedDimension));
                this.updateTechnicianItems();
                yield ClickResult.clickResultSuccess();
            }
            case 22 -> {
                // player teleports to target
                AbstractDimension dimension = this.manager.getDimensions().getDimension(this.getSelectedTpWorld().getKey());
                // Teleports to the centre of the resolved target's container. The result carries
                // no sound; the travel sound is played here directly.
                if (dimension != null) {
                    this.player.teleport(dimension.getContainer().getCenterLocation());
                    this.player.playSound(TRAVEL_SOUND, this.player);
                }
                yield ClickResult.clickResult();
            }
            // Slot 23 sends the player to the hub world's spawn.
            case 23 -> {
                // player teleports back to hub/spawn
                this.player.teleport(this.manager.getHubWorld().getSpawnLocation());
                this.player.playSound(TRAVEL_SOUND, this.player);
                yield ClickResult.clickResult();
            }
            // refreshing
            case 26 -> {
                // Redraws the lectern so its lore shows the current level, equipment score and
                // skill levels, and fires the titus update event again.
                this.updateTitusItems();
                yield ClickResult.clickResultSuccess();
            }
            default -> ClickResult.clickResult();
        };
    }
}
