// Stand-in for org.bukkit.util.Transformation, from the Paper API: only what Elements calls.
package org.bukkit.util;

import org.joml.Vector3f;

// A new one is the identity; callers mutate the returned vectors in place (e.g. getScale().mul(0.99f)).
public class Transformation {
    private final Vector3f translation = new Vector3f(), scale = new Vector3f(1, 1, 1);

    /**
     * Live vectors here; Bukkit's getters return copies.
     */
    public Vector3f getTranslation() {
        return this.translation;
    }

    public Vector3f getScale() {
        return this.scale;
    }
}
