package dev.evvivio.elements.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.entities.builtin.boss.SnifferBoss;
import dev.evvivio.elements.listener.ManaHandler;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/**
 * Potions and food: used with a right-click, each heals, restores mana, or gives levels or modifiers.
 */
class ConsumablesTest extends ServerTest {

    /**
     * Sums the amounts of inventory stacks whose registered item has the given id; stacks that map
     * to no custom item are skipped.
     */
    private int count(String item) {
        int count = 0;
        for (var stack : this.player.getInventory().getContents()) {
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            if (itemObj != null && itemObj.getId().equals(item)) count += stack.getAmount();
        }
        return count;
    }

    @Test
    void healthPotionHealsOnlyTheHurt() {
        // Used at full health, the potion is refused, so both remain.
        perform("/egive item health_potion 2", "hold 0", "use");
        assertEquals(2, count("health_potion"));
        this.player.setHealth(1);
        perform("use");
        assertEquals(this.player.getMaxHealth(), this.player.getHealth());
        assertEquals(1, count("health_potion"));
    }

    @Test
    void elementSwordDrinksAPotionFromTheInventory() {
        perform("/egive item element_sword", "/egive item large_health_potion", "hold 0");
        this.player.setHealth(1);
        // With the sword held, a use drinks the large potion from elsewhere in the inventory and
        // heals to full.
        perform("use");
        assertEquals(this.player.getMaxHealth(), this.player.getHealth());
        assertEquals(0, count("large_health_potion"));
    }

    @Test
    void manaPotionRestoresManaUpToTheLimit() {
        // At mining level 30, one potion brings mana to 100 and the next to the 150 limit; the
        // third use is refused at the limit, leaving one of three potions.
        perform("/edebug skill mining Alex level 30", "/egive item mana_potion 3", "hold 0", "use");
        assertEquals(100, ManaHandler.getMana(this.manager, this.player));
        perform("use", "use");
        assertEquals(150, ManaHandler.getMana(this.manager, this.player));
        assertEquals(1, count("mana_potion"));
    }

    @Test
    void bossCookieGivesLevels() {
        perform("/egive item boss_cookie 2", "hold 0", "use");
        // One cookie gives 500 levels and leaves the second.
        assertEquals(500, this.player.getLevel());
        assertEquals(1, count("boss_cookie"));
    }

    @Test
    void lifeFruitAddsHealthOnlyBelowTheHeartLimit() {
        // At the starting limit the fruit is refused. With a melon golem shell added to the
        // inventory, the same held fruit is used, max health becomes 7 and the fruit is gone.
        perform("/egive item life_fruit", "hold 0", "use");
        assertTrue(shown("elements.item.life_fruit.limit-reached"));
        perform("/egive item melon_golem_shell", "use");
        assertEquals(7, this.player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        assertEquals(0, count("life_fruit"));
    }

    @Test
    void lifeFruitAddsAHeartOnceAGoalRaisedTheLimit() {
        // After the kelp goal the heart limit is higher, so the fruit adds health, bringing both
        // health and max health to 7.
        finishKelpGoal();
        perform("/egive item life_fruit", "hold 0", "use");
        assertTrue(shown("elements.item.life_fruit.health-added"));
        assertEquals(7, this.player.getHealth());
        assertEquals(7, this.player.getMaxHealth());
    }

    @Test
    void bossFruitDoublesTheNextBossLoot() {
        // Two sniffer boss eggs: the first boss is killed to count its normal loot, and those
        // drops are then removed.
        perform("tp 0.5 200 0.5", "/egive entity sniffer_boss 2", "hold 0", "use 0 200 3");
        LivingEntity boss = this.manager.getEntities().getEntity(SnifferBoss.class).getEntities().getFirst();
        boss.damage(1e9, this.player);
        int loot = this.player.getWorld().getEntitiesByClass(Item.class).size();
        this.player.getWorld().getEntitiesByClass(Item.class).forEach(Item::remove);
        // Two uses leave one fruit, so a second fruit is refused while the first is pending.
        perform("/egive item boss_fruit 2", "hold 1", "use", "use");
        assertEquals(1, count("boss_fruit"));
        perform("hold 0", "use 0 200 3");
        this.manager.getEntities().getEntity(SnifferBoss.class).getEntities().getFirst().damage(1e9, this.player);
        assertTrue(loot > 0);
        // The second boss, killed after the fruit, leaves twice as many item entities as the
        // first.
        assertEquals(2 * loot, this.player.getWorld().getEntitiesByClass(Item.class).size());
    }
}
