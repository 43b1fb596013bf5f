// Stand-in for com.destroystokyo.paper.ParticleBuilder, from the Paper API: only what Elements calls.
package com.destroystokyo.paper;

import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

// Collects the settings, then spawn() has the location's world show the particle: to the set
// receivers, or with none set (allPlayers) to every player in that world.
public class ParticleBuilder {
    private final Particle particle;
    private Collection<? extends Player> receivers;
    private Location location;
    private double offsetX, offsetY, offsetZ, extra = 1;
    private int count = 1;

    public ParticleBuilder(Particle particle) {
        this.particle = particle;
    }

    public ParticleBuilder allPlayers() {
        this.receivers = null;
        return this;
    }

    public ParticleBuilder receivers(Collection<? extends Player> receivers) {
        this.receivers = receivers;
        return this;
    }

    public ParticleBuilder location(Location location) {
        this.location = location.clone();
        return this;
    }

    public ParticleBuilder location(World world, double x, double y, double z) {
        this.location = new Location(world, x, y, z);
        return this;
    }

    public ParticleBuilder offset(double x, double y, double z) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
        return this;
    }

    public ParticleBuilder count(int count) {
        this.count = count;
        return this;
    }

    public ParticleBuilder extra(double extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Spawning before a location is set fails here with a NullPointerException on this.location,
     * unlike Paper, which throws an IllegalStateException asking for a location.
     */
    public void spawn() {
        World world = this.location.getWorld();
        double x = this.location.getX(), y = this.location.getY(), z = this.location.getZ();
        if (this.receivers == null) {
            world.spawnParticle(this.particle, x, y, z, this.count, this.offsetX, this.offsetY, this.offsetZ, this.extra);
        } else {
            world.spawnParticle(this.particle, this.receivers, x, y, z, this.count, this.offsetX, this.offsetY, this.offsetZ, this.extra);
        }
    }
}
