/*
 * Dimension with a single stone platform layer, which also fills the spawn corners. It uses gray
 * text (0x919191), cobblestone as the unlimited resource and StoneShop, and leaves every other
 * behavior at the AbstractDimension defaults.
 */
package dev.evvivio.elements.dimension.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.menu.shop.AbstractShop;
import dev.evvivio.elements.menu.shop.StoneShop;

import java.util.List;

import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class StoneBlockDimension extends AbstractDimension {

    public StoneBlockDimension(ElementsManager manager) {
        super(manager, "stoneblock", Material.STONE, TextColor.color(0x919191), List.of(Material.STONE), Material.COBBLESTONE, Material.GRAY_STAINED_GLASS_PANE);
    }

    @Override
    public AbstractShop createShop(Player player) {
        return new StoneShop(this.manager, player, this);
    }
}
