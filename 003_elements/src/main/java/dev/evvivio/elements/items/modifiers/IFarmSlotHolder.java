/*
 * Reports how many extra farm slots an item grants for each FarmSlotListener.FarmSlotType.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.listener.FarmSlotListener;

public interface IFarmSlotHolder {

    int getExtraFarmslots(FarmSlotListener.FarmSlotType type);
}
