// Stand-in for net.minecraft.network.protocol.game.ClientboundOpenScreenPacket, from the Minecraft server: only what Elements calls.
package net.minecraft.network.protocol.game;

import net.kyori.adventure.text.Component;
import net.minecraft.world.inventory.MenuType;

// Tells the client to show a menu. Titles are Adventure components here (see PaperAdventure.asVanilla).
public record ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title) {
}
