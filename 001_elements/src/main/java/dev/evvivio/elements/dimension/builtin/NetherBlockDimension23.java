/*
 * Defines the nether dimension. The constructor hands fixed materials, a color and the platform
 * layer list to AbstractDimension. The overrides add a per-player shop, the starter kit id and two
 * world rules on top of the base ones.
 */
package dev.evvivio.elements.dimension.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.menu.shop.AbstractShop;
import dev.evvivio.elements.menu.shop.NetherShop23;

import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * The netherrack dimension, which uses its own shop and the "netherblock" starter kit.
 */
public class NetherBlockDimension23 extends AbstractDimension {

    /**
     * The layers of the spawn platform, one per entry. Blackstone is listed twice.
     */
    private static final List<Material> PLATFORM_LAYERS = List.of(
            Material.NETHERRACK,
            Material.BLACKSTONE,
            Material.BLACKSTONE
    );

    public NetherBlockDimension23(ElementsManager manager) {
        // The id passed here and the kit id returned below are both "netherblock".
        super(
                manager,
                "netherblock",
                Material.NETHERRACK,
                NamedTextColor.RED,
                PLATFORM_LAYERS,
                Material.BASALT,
                Material.ORANGE_STAINED_GLASS_PANE
        );
    }

    @Override
    public AbstractShop createShop(Player player) {
        // A new shop is built on every call, tied to the asking player and to this dimension.
        return new NetherShop23(this.manager, player, this);
    }

    @Override
    public String getStarterKitId() {
        return "netherblock";
    }

    @Override
    public void applyGamerules(World world) {
        // These rules are set after the super call, so they override any value set there for the
        // same rule.
        super.applyGamerules(world);
        world.setGameRule(GameRule.LAVA_SOURCE_CONVERSION, true);
        // A random tick speed of 4 is above the vanilla default of 3, so random-tick growth such
        // as crops runs faster in this world.
        world.setGameRule(GameRule.RANDOM_TICK_SPEED, 4);
    }
}
