// Stand-in for net.minecraft.network.protocol.game.ServerboundContainerClosePacket, from the Minecraft server: only what Elements calls.
package net.minecraft.network.protocol.game;

// The client closed the menu with this id.
public record ServerboundContainerClosePacket(int containerId) {
}
