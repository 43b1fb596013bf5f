/*
 * Each instance is a repair box for one shop entity, whose id plus "_repair_box" forms the box id.
 * Spawning pastes the partly repaired schematic and centres the box on its block. Finishing tells
 * the world's players, spawns the shop entity at its hub position, and pastes the fully repaired
 * schematic. It then spawns the box whose id is built from nextId in the same way, so the boxes
 * repair one shop after another.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.content.StartHandler;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.interaction.AbstractItemInteractionBox;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

public class ShopRepairingInteractionBox extends AbstractItemInteractionBox {

    /**
     * Looked up once in the constructor by the bare id. It stays null when no entity has that id,
     * and onFinish0 then skips the message and the entity spawn.
     */
    private final @Nullable AbstractEntity<?> entity;
    private final Data data;

    public ShopRepairingInteractionBox(ElementsManager manager, String id, Data data) {
        super(manager, id + "_repair_box");
        this.entity = manager.getEntities().getEntity(id);
        this.data = data;
    }

    public Interaction spawn(World world) {
        return this.spawn(this.data.boxPoint().toLocation(world));
    }

    @Override
    public Interaction spawn(Location location) {
        // The schematic is pasted at its own configured coordinates in the location's world, so
        // callers passing a location also get it. The box is only centred in x and z, with no
        // vertical offset.
        this.data.partlyRepaired().place(location.getWorld());
        return super.spawn(location.clone().add(0.5, 0.0, 0.5));
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getBlocks().getBlock(CompressedCobblestone.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        World world = interaction.getWorld();
        // Each player in the interaction's world gets a translation key that ends in the entity
        // id. The entity spawns only if the hub config holds a position for that id.
        if (this.entity != null) {
            for (Player player : interaction.getWorld().getPlayers()) {
                player.sendMessage(Component.translatable("elements.message.shop-repaired." + this.entity.getId()));
            }
            EntityPosition entityPos = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getEntities().get(this.entity.getId());
            if (entityPos != null) {
                this.entity.spawn(entityPos.toLocation(world));
            }
        }
        this.data.fullyRepaired().place(world);
        // A null nextId makes the id "null_repair_box". If no entity is found, instanceof is false
        // and the chain ends there.
        AbstractEntity<?> entity = this.manager.getEntities().getEntity(this.data.nextId() + "_repair_box");
        if (entity instanceof ShopRepairingInteractionBox box) {
            box.spawn(world);
        }
    }

    @Override
    public int getTargetCount() {
        return this.data.requirementCount();
    }

    @ConfigSerializable
    public record Data(BlockPosition boxPoint, int requirementCount, @Nullable String nextId,
                       StartHandler.SchematicConfig partlyRepaired, StartHandler.SchematicConfig fullyRepaired) {
    }
}
