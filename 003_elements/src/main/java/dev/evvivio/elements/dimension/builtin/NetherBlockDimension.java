/*
 * Nether-themed dimension: a netherrack top over two blackstone layers, red text, basalt as the
 * unlimited resource and an orange pane as the teleporter item. It supplies NetherShop and its own
 * "netherblock" starter kit.
 */
package dev.evvivio.elements.dimension.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.menu.shop.AbstractShop;
import dev.evvivio.elements.menu.shop.NetherShop;

import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class NetherBlockDimension extends AbstractDimension {

    /**
     * Netherrack comes first, so it also fills the spawn pattern's corners.
     */
    private static final List<Material> PLATFORM_LAYERS = List.of(
            Material.NETHERRACK,
            Material.BLACKSTONE,
            Material.BLACKSTONE
    );

    public NetherBlockDimension(ElementsManager manager) {
        super(manager, "netherblock", Material.NETHERRACK, NamedTextColor.RED, PLATFORM_LAYERS, Material.BASALT, Material.ORANGE_STAINED_GLASS_PANE);
    }

    @Override
    public AbstractShop createShop(Player player) {
        return new NetherShop(this.manager, player, this);
    }

    @Override
    public String getStarterKitId() {
        return "netherblock";
    }
}
