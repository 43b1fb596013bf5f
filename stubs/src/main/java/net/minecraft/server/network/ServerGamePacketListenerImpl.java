// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl, from the Minecraft server: only what Elements calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import org.bukkit.event.inventory.InventoryCloseEvent;

// A player's connection; the running server implements it (the stand-in's client is its console).
public abstract class ServerGamePacketListenerImpl {
    // The player closed the menu: fires InventoryCloseEvent and returns the player to the inventory menu.
    public abstract void handleContainerClose(ServerboundContainerClosePacket packet, InventoryCloseEvent.Reason reason);

    public abstract void send(ClientboundOpenScreenPacket packet);
}
