/*
 * Bamboo farm slot quest: eleven expansions whose price and slot gain both grow in steps, with
 * counts 11 and up getting none.
 */
package dev.evvivio.elements.quests.builtin.farming;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.listener.FarmSlotListener;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.translatable;

@SuppressWarnings("UnstableApiUsage")
public class BambooFarmerTraineeQuest extends AbstractFarmerTraineeQuest {

    public BambooFarmerTraineeQuest(ElementsManager manager) {
        super(manager, "bamboo_farmer_trainee");
    }

    @Override
    protected @Nullable ExpansionData getExpansionCost(int boughtCount) {
        // The first two purchases cost 7,000 and 15,000 for 20 slots each. Counts 2 to 4 cost
        // 20,000, 25,000 and 30,000 for 50 slots each.
        if (boughtCount < 1) {
            return new ExpansionData(7_000, 20);
        }
        if (boughtCount < 2) {
            return new ExpansionData(15_000, 20);
        }
        if (boughtCount < 5) {
            int factor = boughtCount - 2;
            return new ExpansionData(20_000 + (5_000 * factor), 50);
        }
        // Counts 5 and 6 cost 40,000 and 50,000 for 300 slots. Count 7 keeps the same formula with
        // factor 2, giving 60,000 for 400 slots.
        if (boughtCount < 7) {
            int factor = boughtCount - 5;
            return new ExpansionData(40_000 + (10_000 * factor), 300);
        }
        if (boughtCount < 8) {
            int factor = boughtCount - 5;
            return new ExpansionData(40_000 + (10_000 * factor), 400);
        }
        // The last three steps are fixed: 70,000, 80,000 and 90,000 levels for 500, 600 and 700
        // slots. Count 11 and above returns null.
        if (boughtCount < 9) {
            return new ExpansionData(70_000, 500);
        }
        if (boughtCount < 10) {
            return new ExpansionData(80_000, 600);
        }
        if (boughtCount < 11) {
            return new ExpansionData(90_000, 700);
        }
        return null;
    }

    @Override
    protected FarmSlotListener.FarmSlotType getFarmSlotType() {
        return FarmSlotListener.FarmSlotType.BAMBOO;
    }

    @Override
    protected Component getResourceName() {
        return translatable(Material.BAMBOO);
    }
}
