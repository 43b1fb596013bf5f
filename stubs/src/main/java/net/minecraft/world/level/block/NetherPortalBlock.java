// Stand-in for net.minecraft.world.level.block.NetherPortalBlock, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class NetherPortalBlock extends Block {
    /**
     * This holds no allowed values, while the server's axis property accepts only x and z.
     */
    public static final Property<Direction.Axis> AXIS = new Property<>("axis");
}
