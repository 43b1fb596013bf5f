// Stand-in for org.bukkit.Sound, from the Paper API: only what Elements calls, each with its sound key.
package org.bukkit;

public enum Sound implements Keyed {
    BLOCK_ANVIL_DESTROY("block.anvil.destroy"), BLOCK_BEEHIVE_ENTER("block.beehive.enter"),
    BLOCK_BEEHIVE_EXIT("block.beehive.exit"), BLOCK_BELL_RESONATE("block.bell.resonate"),
    BLOCK_NOTE_BLOCK_HAT("block.note_block.hat"), BLOCK_NOTE_BLOCK_PLING("block.note_block.pling"),
    BLOCK_PORTAL_TRAVEL("block.portal.travel"), ENTITY_EVOKER_PREPARE_WOLOLO("entity.evoker.prepare_wololo"),
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"), ENTITY_PLAYER_BURP("entity.player.burp"),
    ENTITY_PLAYER_LEVELUP("entity.player.levelup"), ITEM_BUCKET_EMPTY("item.bucket.empty"),
    ITEM_BUCKET_EMPTY_FISH("item.bucket.empty_fish"), ITEM_BUCKET_FILL_FISH("item.bucket.fill_fish"),
    ITEM_HONEY_BOTTLE_DRINK("item.honey_bottle.drink");

    private final NamespacedKey key;

    Sound(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    @Override
    public NamespacedKey getKey() {
        return this.key;
    }
}
