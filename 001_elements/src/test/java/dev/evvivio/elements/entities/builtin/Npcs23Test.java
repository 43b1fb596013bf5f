/*
 * Drives three NPCs through console lines: a wander trader's offer, the rabbits-world NPC's first
 * dialogue and its rod trade, and an NPC that checks worn armour and quest progress.
 */
package dev.evvivio.elements.entities.builtin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest23;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class Npcs23Test extends ServerTest23 {

    @Test
    void wanderTraderSellsTheOffersItCameWith() {
        this.player.getInventory().addItem(ItemUtil.createSimpleItem(Material.EMERALD, 1));
        // The emerald added above is the only payment, so afterwards the inventory holds just the
        // pumpkin.
        perform("/egive entity wander_trader", "tp -10 81 -22", "hold 1", "use -10 80 -20", "entities", "use entity 0", "trade 0", "inv");
        assertTrue(shown("[trade] 1x emerald -> 1x pumpkin"));
        assertTrue(shown("[inv] 0: 1x pumpkin"));
    }

    @Test
    void egonTalksFirstThenTradesCompressedCarrotsForARabbitRod() {
        perform("tp -35 80 -33 elements:custom/rabbits", "/egive item compressed_carrot 64", "entities", "use entity 0");
        assertTrue(shown("elements.dialogue.egon.first-interact.how-did-we-get-here"));
        // A second interaction while the first dialogue runs gives no rod yet.
        perform("use entity 0", "inv");
        assertFalse(shown("elements.item.rabbit_rod"));

        // The tick and the five callback lines come before the next interaction. Only after them
        // does the rod show in the inventory.
        perform("tick 1", "callback", "callback", "callback", "callback", "callback", "use entity 0", "inv");
        assertTrue(shown("elements.dialogue.egon.first-interact.success"));
        assertTrue(shown("elements.item.rabbit_rod"));
    }

    @Test
    void clementiusLetsThroughByTheArmourWorn() {
        perform("/egive entity clementius", "use -22 80 -20", "entities", "use entity 0");
        assertTrue(shown("elements.dialogue.clementius.noob"));
        // The prefix check shows that no quest text from this NPC appears before the armour is
        // worn.
        assertFalse(shown("elements.quest.clementius."));

        // an iron set scores 110, put on piece by piece with a right-click
        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
            perform("/give Alex iron_" + piece, "use");
        }
        // The same interaction, repeated with the full iron set worn, now gives the upgrade line.
        perform("use entity 0");
        assertTrue(shown("elements.quest.clementius.upgrades.noob-status-removed"));

        // from progress 3 on it takes 275
        perform("/edebug questProgress Alex clementius 3", "use entity 0");
        assertTrue(shown("elements.dialogue.clementius.noob-v2"));
    }
}
