/*
 * Pumpkin farm slot quest: fourteen expansions priced at 1,000 levels per earlier purchase after a
 * 500-level first step.
 */
package dev.evvivio.elements.quests.builtin.farming;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.listener.FarmSlotListener;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.translatable;

@SuppressWarnings("UnstableApiUsage")
public class PumpkinFarmerTraineeQuest extends AbstractFarmerTraineeQuest {

    public PumpkinFarmerTraineeQuest(ElementsManager manager) {
        super(manager, "pumpkin_farmer_trainee");
    }

    @Override
    protected @Nullable ExpansionData getExpansionCost(int boughtCount) {
        // Count 0 costs 500 for 100 slots. Counts 1 to 9 cost the count times 1,000 (9 gives
        // 9,000) for 100 slots.
        if (boughtCount < 1) {
            return new ExpansionData(500, 100);
        }
        if (boughtCount < 10) {
            return new ExpansionData(boughtCount * 1_000, 100);
        }
        // Counts 10 to 13 keep the same price rule (10,000 to 13,000) but grant 250 slots. Count
        // 14 and up gets null.
        if (boughtCount < 14) {
            return new ExpansionData(boughtCount * 1_000, 250);
        }
        return null;
    }

    @Override
    protected FarmSlotListener.FarmSlotType getFarmSlotType() {
        return FarmSlotListener.FarmSlotType.PUMPKIN;
    }

    @Override
    protected Component getResourceName() {
        return translatable(Material.PUMPKIN);
    }
}
