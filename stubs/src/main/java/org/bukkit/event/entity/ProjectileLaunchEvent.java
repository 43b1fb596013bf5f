// Stand-in for org.bukkit.event.entity.ProjectileLaunchEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

/** Shares EntitySpawnEvent's handler list, so EntitySpawnEvent listeners see it too. */
public class ProjectileLaunchEvent extends EntitySpawnEvent {
    public ProjectileLaunchEvent(Projectile projectile) { super(projectile); }

    @Override
    public Projectile getEntity() { return (Projectile) super.getEntity(); }
}
