// Stand-in for org.bukkit.craftbukkit.inventory.CraftItemType, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.inventory;

import net.minecraft.world.item.Item;
import org.bukkit.Material;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;

public final class CraftItemType {
    private CraftItemType() {
    }

    public static Material minecraftToBukkit(Item item) { return CraftMagicNumbers.getMaterial(item); }

    public static Item bukkitToMinecraft(Material material) { return CraftMagicNumbers.getItem(material); }

    // The vanilla stack size of an item type: 1 for tools, armour, filled containers and the like, 16 for a few.
    public static int maxStackSize(Material type) {
        // The size is guessed from name patterns alone, so items outside them, such as SADDLE, get
        // 64.
        String name = type.name();
        if (name.matches(".*_(SWORD|AXE|PICKAXE|SHOVEL|HOE|HELMET|CHESTPLATE|LEGGINGS|BOOTS|BUCKET|BOAT|MINECART|SOUP|STEW"
                + "|ON_A_STICK|SHULKER_BOX)|BOW|TRIDENT|FISHING_ROD|SHEARS|ELYTRA|POTION|WRITTEN_BOOK|ENCHANTED_BOOK|CAKE|SHULKER_BOX")) return 1;
        if (name.matches("BUCKET|ENDER_PEARL|SNOWBALL|EGG|HONEY_BOTTLE|.*_SIGN")) return 16;
        return 64;
    }
}
