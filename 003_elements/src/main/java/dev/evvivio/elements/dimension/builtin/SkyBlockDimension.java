/*
 * Classic sky island: grass over two dirt and two stone layers above bedrock, aqua text,
 * cobblestone as the unlimited resource and SkyShop. The tree pattern, light grid, common starter
 * kit and gamerules stay at the AbstractDimension defaults. Grass, the first layer, also fills the
 * spawn pattern's corners.
 */
package dev.evvivio.elements.dimension.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.menu.shop.AbstractShop;
import dev.evvivio.elements.menu.shop.SkyShop;

import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class SkyBlockDimension extends AbstractDimension {

    private static final List<Material> PLATFORM_LAYERS = List.of(
            Material.GRASS_BLOCK,
            Material.DIRT,
            Material.DIRT,
            Material.STONE,
            Material.STONE,
            Material.BEDROCK
    );

    public SkyBlockDimension(ElementsManager manager) {
        super(manager, "skyblock", Material.GRASS_BLOCK, NamedTextColor.AQUA, PLATFORM_LAYERS, Material.COBBLESTONE, Material.LIGHT_BLUE_STAINED_GLASS_PANE);
    }

    @Override
    public AbstractShop createShop(Player player) {
        return new SkyShop(this.manager, player, this);
    }
}
