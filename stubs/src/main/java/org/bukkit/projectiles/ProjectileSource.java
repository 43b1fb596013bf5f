// Stand-in for org.bukkit.projectiles.ProjectileSource, from the Paper API: only what Elements calls.
package org.bukkit.projectiles;

import java.util.function.Consumer;
import org.bukkit.entity.Projectile;
import org.bukkit.util.Vector;

public interface ProjectileSource {
    <T extends Projectile> T launchProjectile(Class<? extends T> type, Vector velocity, Consumer<? super T> function);
}
