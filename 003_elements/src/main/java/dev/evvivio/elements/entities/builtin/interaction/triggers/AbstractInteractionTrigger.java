/*
 * Base for altar boxes that finish after a single item and show only their name. spawn puts the
 * box one block above a given block position, centred on it. reconfigure strips the holder's first
 * passenger and turns the last passenger into a raised name label.
 */
package dev.evvivio.elements.entities.builtin.interaction.triggers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.builtin.interaction.AbstractItemInteractionBox;

import io.papermc.paper.math.BlockPosition;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.TextDisplay;
import org.joml.Matrix4f;

public abstract class AbstractInteractionTrigger extends AbstractItemInteractionBox {

    public AbstractInteractionTrigger(ElementsManager manager, String id) {
        super(manager, id);
    }

    public Interaction spawn(World world, BlockPosition pos) {
        return super.spawn(pos.toLocation(world).add(0.5, 1.0, 0.5));
    }

    @Override
    public void reconfigure(Interaction entity) {
        super.reconfigure(entity);
        // Relies on the interaction having a holder passenger that carries passengers. The list is
        // read again after the removal, and its last element must be a TextDisplay or the cast
        // throws.
        Entity holder = entity.getPassengers().getFirst();
        holder.getPassengers().getFirst().remove();
        TextDisplay display = (TextDisplay) holder.getPassengers().getLast();
        display.text(this.getName());
        display.setTransformationMatrix(new Matrix4f().translate(0.0F, 0.5F, 0.0F));
    }

    /**
     * These empty overrides suppress the base class's progress text and item display.
     */
    @Override
    public void updateProgressText(Interaction interaction) {
        // No progress text here
    }

    @Override
    public void updateDisplayItem(Interaction interaction) {
        // No display item here, just name
    }

    @Override
    public int getTargetCount() {
        return 1;
    }
}
