/*
 * Tests the hub NPCs Gaius and the mystery trader through their dialogue. Gaius sells buffs for
 * element shards and raises an item's rarity for levels. The mystery trader identifies items for
 * levels and, after the kelp goal, sells loot boxes that feed a lottery pot. Each test spawns the
 * NPC, opens the dialogue with a click on entity 0 and picks options by their text.
 */
package dev.evvivio.elements.entities.builtin.hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class HubNpcTest extends ServerTest {

    // Places the NPC from its spawn egg next to the hub spawn, where "use entity 0" reaches it; the
    // player has done the technician's quest, which these NPCs wait for.
    private void spawn(String id) {
        perform("/edebug questProgress Alex technician 8", "/egive entity " + id, "use -22 80 -20", "entities");
    }

    @Test
    void gaiusSellsABuffForShards() {
        spawn("gaius");
        // Nine stacks of 64 give 576 shards. Regeneration costs 512 and leaves 64, which is 448
        // short of the 512 the max-health entry costs.
        for (int i = 0; i < 9; i++) {
            perform("/egive item element_shard 64");
        }
        perform("hold 0", "use entity 0");
        click("gaius.shop.intro");
        click("buyable[effect.minecraft.regeneration, 512]");
        assertTrue(shown("elements.dialogue.gaius.shop.success"));
        assertTrue(this.player.hasPotionEffect(PotionEffectType.REGENERATION));
        assertEquals(64, this.manager.getPlayerWorld().getShardCount(this.player));

        click("attribute.generic.max_health[8.0], 512]");
        assertTrue(shown("shop.shards-missing.plural[448]"));
    }

    @Test
    void gaiusUpgradesARarityForLevels() {
        spawn("gaius");
        // The photon starts at uncommon, and moving it up one rarity costs 5000 levels, which the
        // player lacks at first, so the confirm is refused.
        perform("/egive item photon 1 uncommon", "hold 0", "use entity 0");
        click("gaius.entry[elements.rarity.uncommon, elements.item.photon, 5000]");
        click("gaius.confirm");
        assertTrue(shown("elements.dialogue.gaius.no-money[5000]"));

        // With exactly 5000 levels, reopening the dialogue and confirming makes the photon rare
        // and leaves 0 levels.
        this.player.setLevel(5000);
        perform("use entity 0");
        click("gaius.entry");
        click("gaius.confirm");
        assertEquals(ElementsRarity.RARE, this.manager.getItems().getItem(this.player.getInventory().getContents()[0]).getRarity(this.player.getInventory().getContents()[0]));
        assertEquals(0, this.player.getLevel());
    }

    @Test
    void mysteryIdentifiesForLevels() {
        spawn("mystery");
        // Exactly the 2000-level price, so identifying the rod into an element rod leaves 0
        // levels.
        this.player.setLevel(2000);
        perform("/egive item unidentified_rod", "hold 0", "use entity 0");
        click("mystery.identify.price[2000]");
        perform("inv");
        assertTrue(shown("1x fishing_rod elements.item.element_rod"));
        assertEquals(0, this.player.getLevel());
    }

    @Test
    void mysterySellsLootBoxesIntoTheLotteryPot() {
        spawn("mystery");
        perform("use entity 0");
        // Before the kelp goal is done, the trader doesn't offer the loot-box question.
        assertFalse(shown("elements.dialogue.mystery.question"));

        finishKelpGoal();
        // the cactus king's trash, which comes to a player above a million levels and then adds random ones, is taken already
        perform("/edebug uniqueItem obtained cactus_king_trash");
        int pot = this.manager.getPlayerWorld().getLotteryPotValue();
        // boxes counts the box bought by the first click on the question, and level is the
        // starting total used in the final balance check.
        int level = 10_000_000, boxes = 1;
        this.player.setLevel(level);
        perform("use entity 0");
        click("mystery.question");
        assertTrue(shown("elements.dialogue.mystery.success[1000]"));

        // each box adds 250 to the pot, and about one in a thousand wins it (none in 20 000: once in 10^8 runs)
        World world = this.player.getWorld();
        // Buys another box while the last shown message is not a win for the player, removing each
        // box's dropped items and fireworks first; the 20 000 cap ends the loop if no win comes.
        while (boxes < 20_000 && !this.server.shown(this.player).getLast().contains("elements.message.lottery-win[Alex")) {
            world.getEntitiesByClass(Item.class).forEach(Entity::remove);
            world.getEntitiesByClass(Firework.class).forEach(Entity::remove);
            click("mystery.success");
            boxes++;
        }
        // The pot paid out is its starting value plus 250 for every box bought, the winning one
        // included; for example, a pot of 0 and 3 boxes pays 750.
        int won = pot + 250 * boxes;
        assertTrue(shown("elements.message.lottery-win[Alex, " + won + "]"));
        // Levels end at the start, minus 1000 for each box, plus the winnings.
        assertEquals(level - 1000 * boxes + won, this.player.getLevel());
        perform("entities");
        assertTrue(shown("item 1x diamond at minecraft:overworld -21.5 81.0 -18.5"));
    }
}
