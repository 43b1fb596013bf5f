/*
 * Talks to the quest NPCs with scripted right-clicks on "use entity 0" and checks each quest's
 * dialogue, task checks and what it takes or gives. Every use moves the dialogue on one step, so
 * the number of uses in each perform() matters. Most tests spawn() the NPC beside the hub spawn
 * and set earlier quest progress with the edebug command to reach later stages; the technician
 * test instead picks skyblock, where its villager already stands.
 */
package dev.evvivio.elements.quests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class QuestTest extends ServerTest {

    // Places the NPC from its spawn egg next to the hub spawn, where "use entity 0" reaches it.
    private void spawn(String id) {
        perform("/egive entity " + id, "use -22 80 -20", "entities");
    }

    @Test
    void technicianWalksThroughItsDialogueChecksTheTaskAndStoresProgress() {
        perform("/eworld skyblock");
        click("confirmation");
        // Waits five ticks before listing entities so the technician placed with the dimension can
        // be used.
        perform("tick 5", "entities", "use entity 0");
        assertTrue(shown("elements.quest.technician.stone.intro.welcome"));
        // clicking a message shows the next one; right-clicks page on from there
        click("stone.intro.welcome");
        assertTrue(shown("stone.intro.stranded-info"));
        // Three more uses page through the intro; "inv" prints the inventory so the starter-kit
        // shulker box can be seen.
        perform("use entity 0", "use entity 0", "use entity 0", "inv");
        assertTrue(shown("quest-format.quest-started[elements.quest.technician]"));
        assertTrue(shown("shulker_box elements.quest.technician.stone.intro.starterkit-item"));

        perform("use entity 0");
        // With no cobblestone the task reports all 200 still needed and plays the villager's
        // refusal sound.
        assertTrue(shown("generic-status[200x block.minecraft.cobblestone]"));
        assertTrue(shown("[sound] minecraft:entity.villager.no"));
        assertFalse(shown("stone.finish.success"));

        // 64 + 64 + 64 + 8 = 200, exactly the task, split over several stacks; afterwards no
        // cobblestone remains, so all 200 are taken.
        for (int amount : new int[]{64, 64, 64, 8}) {
            this.player.getInventory().addItem(ItemUtil.createSimpleItem(Material.COBBLESTONE, amount));
        }
        perform("use entity 0", "/edebug questProgress Alex technician");
        assertTrue(shown("stone.finish.success"));
        assertFalse(this.player.getInventory().containsAtLeast(ItemUtil.createSimpleItem(Material.COBBLESTONE, 1), 1));
        assertTrue(shown("quest-progress.get[1]"));
    }

    @Test
    void titusWaitsUntilTheTechnicianIsDone() {
        spawn("titus");
        perform("use entity 0");
        assertFalse(shown("elements.quest.titus"));

        // Technician progress 8 is enough for titus to start.
        perform("/edebug questProgress Alex technician 8", "use entity 0");
        assertTrue(shown("elements.quest.titus.start.info"));
    }

    @Test
    void titusHasNothingNewUntilTheNextGoal() {
        spawn("titus");
        // Titus at progress 3 with the technician done has no new goal yet.
        perform("/edebug questProgress Alex technician 8", "/edebug questProgress Alex titus 3", "use entity 0");
        assertTrue(shown("elements.quest.titus.nothing-new"));
    }

    @Test
    void albusTakesLevelsForTheManaWand() {
        spawn("albus");
        // One level under the 2000-level task: it is reported and nothing is taken.
        this.player.setLevel(1999);
        perform("use entity 0", "use entity 0");
        assertTrue(shown("generic-status[elements.quest-task.level[2000]]"));
        assertEquals(1999, this.player.getLevel());

        // Exactly 2000 completes the task and leaves 0.
        this.player.setLevel(2000);
        perform("use entity 0", "inv");
        assertTrue(shown("elements.quest.albus.intro.finish.mana"));
        assertTrue(shown("elements.item.mana_wand"));
        assertEquals(0, this.player.getLevel());
    }

    @Test
    void farmerTraineeSellsSlotsAgainAndAgain() {
        spawn("farmer_trainee");
        this.player.setLevel(310);
        perform("use entity 0", "use entity 0", "use entity 0", "use entity 0", "inv");
        assertTrue(shown("40x kelp"));
        perform("use entity 0", "use entity 0", "use entity 0", "tick 1", "use entity 0");
        assertTrue(shown("more-slots.finish.next[elements.quest-task.level[200], 20]"));
        assertTrue(shown("more-slots.price[elements.quest-task.level[200], 20]"));
        // The level falls from 310 to 200 over the first round, and the repeated offer asks for
        // 200 levels.
        assertEquals(200, this.player.getLevel());
    }

    @Test
    void severusTradesMaxHealthForManaRegeneration() {
        finishKelpGoal();
        spawn("severus");
        perform("/egive item melon_golem_shell");
        this.player.setLevel(5000);
        perform("use entity 0", "use entity 0", "use entity 0", "use entity 0", "use entity 0");
        assertTrue(shown("elements.quest.severus.trade.finish[2]"));
        assertEquals(4, this.player.getMaxHealth());
    }

    @Test
    void sinusStakesLevelsOnlyFromFiveThousand() {
        spawn("sinus");
        // Under 5000, so the stake is refused before any option is offered.
        this.player.setLevel(4999);
        perform("use entity 0", "use entity 0", "use entity 0");
        assertTrue(shown("elements.quest.sinus.you-are-too-poor"));

        // the stake is checked again when the option is clicked
        this.player.setLevel(6000);
        perform("use entity 0");
        // Lowered after the offer is open but before the click, so only the check on click can
        // refuse it.
        this.player.setLevel(4999);
        click("scam.specific");
        assertFalse(shown("scam.won") || shown("scam.lost"));
        assertEquals(4999, this.player.getLevel());

        this.player.setLevel(6000);
        perform("use entity 0");
        click("scam.specific");
        boolean won = shown("elements.quest.sinus.scam.won");
        assertTrue(won || shown("elements.quest.sinus.scam.lost"));
        // The outcome is random, so either is accepted; the stake is 5000, giving 6000 + 5000 =
        // 11000 on a win and 6000 − 5000 = 1000 on a loss.
        assertEquals(won ? 11000 : 1000, this.player.getLevel());
    }
}
