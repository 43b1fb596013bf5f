/*
 * Carries one goal's settings. Configurate's object mapper builds instances through the private
 * no-argument constructor and fills the fields from the config node, while fixed defaults come
 * from the package-private constructor. The class offers only getters, so nothing can change a
 * goal through it once it is built, and every reader sees the values exactly as they were loaded.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.util.IItemable;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

/**
 * A goal needs quantity units of the item itemId, read as a block or an item according to
 * itemType. The result entity named by resultEntityId is placed at resultEntityPos.
 */
@ConfigSerializable
public final class GoalConfig23 {

    private String id;
    /**
     * Only itemType has a default (ITEM). Any other field missing from the config stays null, or 0
     * for quantity.
     */
    private IItemable.Type itemType = IItemable.Type.ITEM;

    private String itemId;
    /**
     * Nothing here checks the value, so a zero or negative amount from the config is kept as
     * written.
     */
    private int quantity;

    private EntityPosition resultEntityPos;
    private String resultEntityId;

    /**
     * No-argument constructor for the Configurate object mapper.
     */
    private GoalConfig23() {
    }

    /**
     * Package-private, used only for the defaults in ConfigKeys23.
     */
    GoalConfig23(String id, IItemable.Type itemType, String itemId, int quantity, EntityPosition resultEntityPos, String resultEntityId) {
        this.id = id;
        // Unlike the mapper path, this constructor always overwrites the ITEM default, so a null
        // itemType passed here stays null.
        this.itemType = itemType;
        this.itemId = itemId;
        this.quantity = quantity;
        this.resultEntityPos = resultEntityPos;
        this.resultEntityId = resultEntityId;
    }

    public String getId() {
        return this.id;
    }

    public IItemable.Type getItemType() {
        return this.itemType;
    }

    public String getItemId() {
        return this.itemId;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public EntityPosition getResultEntityPos() {
        return this.resultEntityPos;
    }

    public String getResultEntityId() {
        return this.resultEntityId;
    }
}
