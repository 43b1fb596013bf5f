/*
 * Fills the auto-compact entries of the settings menu when its "titus" component is updated. The
 * handler reads the player's progress in the "titus" quest and the currently selected AutoCompact
 * type. It then asks the menu to draw each unlocked type in the next free slot, and higher
 * progress unlocks more types.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.events.ElementsMenuUpdateEvent;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.menu.SettingsMenu;
import dev.evvivio.elements.quests.AbstractQuest;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

public class MenuListener23 implements Listener {

    @EventHandler
    public void onSettingsTitusUpdate(@NotNull ElementsMenuUpdateEvent event) {
        // Only reacts to the "titus" component of the settings menu.
        if (!(event.getMenu() instanceof SettingsMenu menu)
                || !"titus".equals(event.getComponentName())) {
            // Other menus and components fall through untouched, and the pattern match binds menu
            // for the calls below.
            return;
        }

        AbstractQuest titusQuest = event.getManager().getQuests().getQuest("titus");
        // A missing quest counts as progress 0, which unlocks no entries.
        int titusProgress = titusQuest == null ? 0 : titusQuest.getProgress(event.getPlayer());

        // Entries fill consecutive slots from 0, e.g. progress 4 puts cobblestone, basalt, oak,
        // spruce and dark oak in slots 0 to 4.
        int settingsIndex = 0;
        // Fetched once and passed to every update, so each entry is drawn against the same
        // selection.
        AutoCompact selectedType = AutoCompact.getSelectedType(event.getManager(), event.getPlayer());
        // Checks are cumulative and their order sets the slot order, so new tiers must keep
        // ascending thresholds.
        if (titusProgress >= 3) {
            // Post-increment hands over the current slot before advancing. At progress 8, all nine
            // types are drawn in slots 0 to 8.
            menu.updateAutoCompactType(AutoCompact.COBBLESTONE, selectedType, settingsIndex++);
            menu.updateAutoCompactType(AutoCompact.BASALT, selectedType, settingsIndex++);
        }
        if (titusProgress >= 4) {
            menu.updateAutoCompactType(AutoCompact.OAK_LOG, selectedType, settingsIndex++);
            menu.updateAutoCompactType(AutoCompact.SPRUCE_LOG, selectedType, settingsIndex++);
            menu.updateAutoCompactType(AutoCompact.DARK_OAK_LOG, selectedType, settingsIndex++);
        }
        if (titusProgress >= 5) {
            menu.updateAutoCompactType(AutoCompact.CARROT, selectedType, settingsIndex++);
        }
        if (titusProgress >= 6) {
            menu.updateAutoCompactType(AutoCompact.COCOA, selectedType, settingsIndex++);
        }
        if (titusProgress >= 7) {
            menu.updateAutoCompactType(AutoCompact.PITCHER, selectedType, settingsIndex++);
        }
        if (titusProgress >= 8) {
            // Slots past the last unlocked entry are not touched by this handler.
            menu.updateAutoCompactType(AutoCompact.NETHER_WART, selectedType, settingsIndex++);
        }
    }
}
