// Stand-in for org.bukkit.craftbukkit.CraftWorld, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit;

import net.minecraft.server.level.ServerLevel;

public abstract class CraftWorld implements org.bukkit.World {
    public abstract ServerLevel getHandle();
}
