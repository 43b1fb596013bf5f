// Stand-in for io.papermc.paper.entity.TeleportFlag, from the Paper API: only what Elements calls.
package io.papermc.paper.entity;

public interface TeleportFlag {
    public enum EntityState implements TeleportFlag {
        RETAIN_OPEN_INVENTORY, RETAIN_PASSENGERS;
    }
    public enum Relative implements TeleportFlag {
        X, Y, Z, YAW, PITCH;
    }
}
