// Part of the stand-in server: a display entity's state: its transformation (translation and scale), kept as set.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Transformation;
import org.joml.Matrix4f;

public class DisplayState extends EntityState {
    private final Transformation transformation = new Transformation();

    DisplayState(net.minecraft.world.entity.Entity handle, EntityType type, UUID id) {
        super(handle, type, id);
    }

    // A copy: changing it changes the display only once it is set back.
    public Transformation getTransformation() { return copy(this.transformation, new Transformation()); }

    public void setTransformation(Transformation transformation) { copy(transformation, this.transformation); }

    /**
     * Only translation and scale are kept; Paper also splits the matrix into both rotations.
     */
    public void setTransformationMatrix(Matrix4f matrix) {
        matrix.getTranslation(this.transformation.getTranslation());
        matrix.getScale(this.transformation.getScale());
    }

    private static Transformation copy(Transformation from, Transformation to) {
        to.getTranslation().set(from.getTranslation());
        to.getScale().set(from.getScale());
        return to;
    }
}
