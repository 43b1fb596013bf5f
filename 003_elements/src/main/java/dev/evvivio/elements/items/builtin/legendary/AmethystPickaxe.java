/*
 * Declares a legendary golden pickaxe that is unbreakable and tuned only for blocks in a
 * plugin-defined block tag, and adds mining drop modifiers for the four amethyst bud and cluster
 * stages. The tool component is built once in the constructor from the server's block registry and
 * reused for every item built. As a listener it also rewrites mystery results: until the
 * amethyst_villager_box goal is finished, any copy of this pickaxe among the results is replaced
 * with rotten flesh.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsMysteryResultEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IDropModifierHolder;
import dev.evvivio.elements.items.modifiers.ItemDropModifier;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.CraftRegistry;
import org.bukkit.craftbukkit.inventory.components.CraftToolComponent;
import org.bukkit.craftbukkit.util.CraftNamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.components.ToolComponent;

import static net.kyori.adventure.text.Component.translatable;

public class AmethystPickaxe extends AbstractItem implements Listener, IDropModifierHolder {

    /**
     * The same drop value is used for all four amethyst stages in getDropModifiers.
     */
    private static final float DROP_CHANCE = 3.0F;

    private final ToolComponent tool;

    public AmethystPickaxe(ElementsManager manager) {
        super(manager, "amethyst_pickaxe", ElementsRarity.LEGENDARY);

        ResourceLocation tagLoc = CraftNamespacedKey.toMinecraft(
                new NamespacedKey(manager.getPlugin(), "amethyst_pickaxe"));
        Registry<Block> blockRegistry = CraftRegistry.getMinecraftRegistry(Registries.BLOCK);
        TagKey<Block> tagKey = TagKey.create(Registries.BLOCK, tagLoc);
        // orElseThrow throws NoSuchElementException when the tag is not in the block registry, so
        // constructing the item fails if the plugin's amethyst_pickaxe block tag is absent.
        HolderSet<Block> tag = blockRegistry.getTag(tagKey).orElseThrow();

        // One rule: blocks in the tag mine at speed 255 and count as correct for drops. Every
        // other block falls back to the default speed of 0, and each mined block costs 0
        // durability.
        this.tool = new CraftToolComponent(new Tool(List.of(
                new Tool.Rule(tag, Optional.of(255.0F), Optional.of(true))),
                0.0F, 0));
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.GOLDEN_PICKAXE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.setUnbreakable(true);
            meta.setTool(this.tool);
            meta.lore(List.of(translatable("elements.item.amethyst_pickaxe.desc")));
        });
    }

    @EventHandler
    public void onMystery(ElementsMysteryResultEvent event) {
        if (this.manager.getGoals().isFinished("amethyst_villager_box")) {
            return;
        }

        // convert any amethyst pickaxes to rotten flesh
        for (int i = 0; i < event.getResultStacks().size(); i++) {
            ItemStack stack = event.getResultStacks().get(i);
            if (this.isItem(stack)) {
                event.getResultStacks().set(i, this.createItem(Material.ROTTEN_FLESH));
            }
        }
    }

    @Override
    public List<ItemDropModifier> getDropModifiers(ElementsRarity rarity) {
        return List.of(new ItemDropModifier(SkillType.MINING,
                        Material.SMALL_AMETHYST_BUD, DROP_CHANCE),
                new ItemDropModifier(SkillType.MINING,
                        Material.MEDIUM_AMETHYST_BUD, DROP_CHANCE),
                new ItemDropModifier(SkillType.MINING,
                        Material.LARGE_AMETHYST_BUD, DROP_CHANCE),
                new ItemDropModifier(SkillType.MINING,
                        Material.AMETHYST_CLUSTER, DROP_CHANCE));
    }
}
