/*
 * Moves matching items from an inventory into the current configured goal, taking only as many as
 * the goal still needs. It then saves the new count and moves on to the next goal once the
 * required count is reached.
 */
package dev.evvivio.elements.goals;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class GoalFlushingUtil {

    private GoalFlushingUtil() {
    }

    public static boolean flushInventory(GoalManager goals, Inventory inventory) {
        AbstractGoal genericCurrentGoal = goals.getCurrentGoal();
        if (!(genericCurrentGoal instanceof ConfiguredGoal currentGoal) || inventory.isEmpty()) {
            return false;
        }

        int flushedItems = currentGoal.getCurrentCount();
        int requiredItems = currentGoal.getRequiredCount();
        int remainingItems = requiredItems - flushedItems;
        ItemStack[] contents = inventory.getStorageContents();
        for (ItemStack item : contents) {
            if (!currentGoal.getRequiredItem().isSimilar(item)) {
                continue;
            }

            // Example: 64 required and 10 already stored leaves 54; stacks of 32 and 32 give up 32
            // and then 22, leaving 10 in the second stack.
            int removedItems = Math.min(item.getAmount(), remainingItems);
            remainingItems -= removedItems;
            item.setAmount(item.getAmount() - removedItems);

            if (removedItems == 0) {
                break; // nothing more required
            }
        }

        int newFlushedItems = requiredItems - remainingItems;
        if (newFlushedItems == flushedItems) {
            return false; // no change
        }
        currentGoal.setCurrentCount(newFlushedItems);
        if (newFlushedItems >= requiredItems) {
            // The next goal is looked up before the current one is finished. The boss bar then
            // shows that next goal, or the current goal if it is not yet complete.
            AbstractGoal nextGoal = goals.getGoalAfter(currentGoal);
            goals.finishGoal(currentGoal);
            goals.setCurrentGoal(nextGoal);
            genericCurrentGoal = nextGoal;
        }
        goals.updateBossbar(genericCurrentGoal);
        return true;
    }
}
