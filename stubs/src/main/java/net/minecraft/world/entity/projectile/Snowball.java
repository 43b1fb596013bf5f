// Stand-in for net.minecraft.world.entity.projectile.Snowball, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity.projectile;

import java.util.Random;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.joml.Vector3d;

// A thrown snowball: where it starts, who threw it, the item it shows and its motion per tick.
public class Snowball extends Entity {
    protected final Entity owner;
    protected ItemStack item = new ItemStack(Items.SNOWBALL);
    protected final Vector3d deltaMovement = new Vector3d();

    public Snowball(Level level, LivingEntity shooter) {
        super(EntityType.SNOWBALL, level);
        this.owner = shooter;
        // The snowball starts at the shooter's feet here; the server starts it just below the
        // shooter's eyes.
        this.x = shooter.getX();
        this.y = shooter.getY();
        this.z = shooter.getZ();
    }

    public Entity getOwner() { return this.owner; }

    public void setItem(ItemStack item) {
        this.item = item.copy();
        this.item.setCount(1);
    }

    // Motion along the angles (degrees; roll adds to the pitch) at speed blocks per tick, spread by inaccuracy.
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float speed, float inaccuracy) {
        // The shooter's own motion is not added, unlike the server. The rotation keeps the given
        // angles rather than following the motion.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        this.deltaMovement.set(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch + Math.toRadians(roll)), Math.cos(yaw) * Math.cos(pitch)).normalize();
        Random random = this.level.getRandom();
        this.deltaMovement.add(random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy).mul(speed);
        this.xRot = xRot;
        this.yRot = yRot;
    }
}
