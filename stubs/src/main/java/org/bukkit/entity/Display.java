// Stand-in for org.bukkit.entity.Display, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.util.Transformation;
import org.joml.Matrix4f;

public interface Display extends org.bukkit.entity.Entity {
    Transformation getTransformation();
    void setTransformation(Transformation transformation);
    void setTransformationMatrix(Matrix4f matrix);
    void setInterpolationDelay(int ticks);
    void setInterpolationDuration(int ticks);
    void setBillboard(Billboard billboard);

    public enum Billboard {
        VERTICAL;
    }
}
