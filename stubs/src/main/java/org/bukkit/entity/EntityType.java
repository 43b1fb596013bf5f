// Stand-in for org.bukkit.entity.EntityType, from the Paper API: only what Elements calls.
package org.bukkit.entity;

// Each type names the entity interface its entities implement; types without a stand-in interface of their own use Mob.
public enum EntityType {
    ALLAY(Allay.class), BEE(Mob.class), BLAZE(Blaze.class), DROWNED(Drowned.class), EVOKER(Mob.class),
    FIREWORK_ROCKET(Firework.class), GUARDIAN(Guardian.class), INTERACTION(Interaction.class), IRON_GOLEM(Mob.class),
    ITEM(Item.class), ITEM_DISPLAY(ItemDisplay.class), ITEM_FRAME(ItemFrame.class), MAGMA_CUBE(MagmaCube.class),
    PANDA(Panda.class), PILLAGER(Mob.class), RABBIT(Rabbit.class), SILVERFISH(Silverfish.class), SNIFFER(Sniffer.class), SNOWBALL(Snowball.class),
    SNOW_GOLEM(Snowman.class), TEXT_DISPLAY(TextDisplay.class), TRIDENT(Trident.class), TROPICAL_FISH(TropicalFish.class),
    VEX(Vex.class), VILLAGER(Villager.class), WANDERING_TRADER(WanderingTrader.class), WITHER(Mob.class), ZOGLIN(Zoglin.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return this.entityClass;
    }
}
