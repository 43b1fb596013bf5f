/*
 * Walks a player through the technician's dialogue and quest in the skyblock world. It chooses the
 * dimension, lists entities so that "use entity 0" reaches the technician, pages the dialogue with
 * clicks, opens the starter box, and then hands over cobblestone and checks the quest progress
 * through the debug command.
 */
package dev.evvivio.elements.quests.builtin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest23;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class Quests23Test extends ServerTest23 {

    @Test
    void technicianTalksThroughClicksAndChecksTheStone() {
        // "entities" lists what is nearby, so the two "use entity 0" lines that follow talk to the
        // first entity in that list.
        perform("/eworld skyblock", "tick 1", "callback", "tick 5", "entities", "use entity 0", "use entity 0");
        assertTrue(shown("elements.quest.technician.stone.intro.welcome"));
        // the 2023 quests page only by clicks
        assertFalse(shown("stone.intro.stranded-info"));
        // Four clicks page through the intro before the next talk starts the quest.
        perform("callback", "callback", "callback", "callback", "use entity 0");
        assertTrue(shown("quest-format.quest-started[elements.quest.technician]"));
        assertTrue(shown("elements.quest.technician.stone.fail[200x block.minecraft.cobblestone]"));
        // the starter kit handed out on the way is filled from its loot table when first opened
        perform("place shulker_box 10 128 10", "use 10 128 10", "look", "close");
        assertTrue(shown("[look] 0: 2x oak_sapling"));

        // 64 + 64 + 64 + 8 = 200, the exact amount the fail message asks for.
        for (int amount : new int[]{64, 64, 64, 8}) {
            this.player.getInventory().addItem(ItemUtil.createSimpleItem(Material.COBBLESTONE, amount));
        }
        // Talking to the technician again now finishes the stone step, and the debug query then
        // reports progress 1.
        perform("use entity 0", "/edebug questProgress Alex technician");
        assertTrue(shown("elements.quest.technician.stone.finish."));
        assertTrue(shown("quest-progress.get[1]"));
    }
}
