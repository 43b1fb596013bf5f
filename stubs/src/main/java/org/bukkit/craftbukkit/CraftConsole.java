// Part of the stand-in server: the console, where each line is one action of a player: a command, or a verb for
// what the player's client would do. What the player sees of it goes through CraftServer.show.
package org.bukkit.craftbukkit;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.minecraft.world.inventory.AnvilMenu;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.block.CraftContainer;
import org.bukkit.craftbukkit.entity.CraftEntities;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.craftbukkit.inventory.CraftMerchant;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.scoreboard.CraftScoreboardManager;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.StonecuttingRecipe;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.util.Vector;

final class CraftConsole {
    // How far `entities` and `pickup` reach, in blocks.
    private static final double REACH = 16;
    private static final NamespacedKey FISHING = NamespacedKey.minecraft("gameplay/fishing");
    private static final Pattern CLICK = Pattern.compile(" <click:([^>]+)>");
    // The armour pieces by the end of their material's name, in the order of the player's armour slots.
    private static final List<String> ARMOUR = List.of("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET");

    private final CraftServer server;
    private final Map<UUID, List<Entity>> listed = new HashMap<>();

    CraftConsole(CraftServer server) {
        this.server = server;
    }

    // The line is parsed first; false (and nothing done) when it isn't understood.
    boolean perform(Player player, String line) {
        String[] w = line.strip().split("\\s+");
        Runnable action;
        try {
            action = parse(player, line.strip(), w);
        } catch (RuntimeException notUnderstood) {
            return false;
        }
        if (action == null) return false;
        action.run();
        return true;
    }

    private Runnable parse(Player p, String line, String[] w) {
        if (line.startsWith("/")) return () -> server.dispatchCommand(p, line.substring(1));
        if (w[0].equals("craft") && w.length >= 2 && w.length <= 10) {
            Integer[] slots = new Integer[9];
            for (int i = 1; i < w.length; i++) slots[i - 1] = w[i].equals("-") ? null : Integer.parseUnsignedInt(w[i]);
            return () -> craft(p, slots);
        }
        if (w[0].equals("rename") && w.length > 1) {
            // The text typed into the open anvil's name field.
            AnvilMenu anvil = (AnvilMenu) ((CraftPlayer) p).getHandle().containerMenu;
            return () -> anvil.itemName = line.substring(7);
        }
        return switch (w[0] + "/" + w.length) {
            case "tick/2" -> {
                int ticks = Integer.parseUnsignedInt(w[1]);
                yield () -> server.tick(ticks);
            }
            case "break/4" -> {
                Block block = block(p, w, 1);
                yield () -> breakBlock(p, block);
            }
            case "place/5" -> {
                Material material = Material.valueOf(w[1].replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
                Block block = block(p, w, 2);
                yield material.isBlock() ? () -> place(p, material, block) : null;
            }
            case "explode/4" -> {
                Block block = block(p, w, 1);
                yield () -> explode(p, block);
            }
            case "piston/5" -> {
                Block block = block(p, w, 1);
                BlockFace face = BlockFace.valueOf(w[4].toUpperCase(Locale.ROOT));
                yield () -> piston(p, block, face);
            }
            case "cook/2" -> {
                int slot = Integer.parseUnsignedInt(w[1]);
                yield () -> cook(p, slot);
            }
            case "use/1" -> () -> useAir(p);
            case "use/4" -> {
                Block block = block(p, w, 1);
                yield () -> useBlock(p, block);
            }
            case "grow/4" -> {
                Block block = block(p, w, 1);
                yield () -> grow(p, block);
            }
            case "pour/4" -> {
                Block block = block(p, w, 1);
                yield () -> pour(p, block);
            }
            case "use/3" -> {
                Entity entity = listed.computeIfAbsent(p.getUniqueId(), id -> nearby(p)).get(Integer.parseInt(w[2]));
                yield w[1].equals("entity") ? () -> useEntity(p, entity) : null;
            }
            case "attack/2" -> {
                Entity entity = listed.computeIfAbsent(p.getUniqueId(), id -> nearby(p)).get(Integer.parseInt(w[1]));
                yield () -> attack(p, entity);
            }
            case "entities/1" -> () -> entities(p);
            case "hold/2" -> {
                int slot = Integer.parseInt(w[1]);
                yield slot >= 0 && slot < 9 ? () -> hold(p, slot) : null;
            }
            case "click/2", "click/3" -> {
                int slot = Integer.parseInt(w[1]);
                ClickType click = switch (w.length == 2 ? "left" : w[2]) {
                    case "left" -> ClickType.LEFT;
                    case "right" -> ClickType.RIGHT;
                    case "shift" -> ClickType.SHIFT_LEFT;
                    default -> throw new IllegalArgumentException(w[2]);
                };
                yield () -> click(p, slot, click);
            }
            case "close/1" -> p::closeInventory;
            case "callback/1" -> () -> callback(p);
            case "drop/1" -> () -> drop(p);
            case "eat/1" -> () -> eat(p);
            case "fish/1", "fish/2" -> {
                int pick = w.length == 2 ? Integer.parseUnsignedInt(w[1]) : 0;
                yield () -> fish(p, pick);
            }
            case "pickup/1" -> () -> pickup(p);
            case "hurt/2" -> {
                double amount = Double.parseDouble(w[1]);
                yield () -> p.damage(amount);
            }
            case "tp/4", "tp/5" -> {
                World world = w.length == 5 ? server.getWorld(NamespacedKey.fromString(w[4])) : p.getWorld();
                Location to = new Location(world, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                yield world == null ? null : () -> {
                    p.teleport(to);
                    server.show(p, "[tp] " + where(p.getLocation()));
                };
            }
            case "trade/2" -> {
                MerchantRecipe offer = ((CraftMerchant) p.getOpenInventory().getTopInventory().getHolder()).getRecipes().get(Integer.parseInt(w[1]));
                yield () -> trade(p, offer);
            }
            case "walk/4" -> {
                Location to = new Location(p.getWorld(), Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                yield () -> {
                    CraftEntities.place(p, to);
                    server.show(p, "[walk] " + where(p.getLocation()));
                };
            }
            case "gamemode/2" -> {
                GameMode mode = GameMode.valueOf(w[1].toUpperCase(Locale.ROOT));
                yield () -> p.setGameMode(mode);
            }
            case "inv/1" -> () -> inv(p);
            case "look/1" -> () -> look(p);
            case "quit/1" -> () -> server.quit(p);
            default -> null;
        };
    }

    private static Block block(Player p, String[] w, int from) {
        return p.getWorld().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static CraftInventoryPlayer inventory(Player p) {
        return (CraftInventoryPlayer) p.getInventory();
    }

    // The held stack, or null when the hand is empty.
    private static ItemStack hand(Player p) {
        ItemStack hand = inventory(p).getItemInMainHand();
        return hand == null || hand.isEmpty() ? null : hand;
    }

    private static void takeOne(Player p) {
        ItemStack hand = hand(p);
        if (hand != null) inventory(p).setItemInMainHand(hand.getAmount() > 1 ? hand.asQuantity(hand.getAmount() - 1) : null);
    }

    private void breakBlock(Player p, Block block) {
        if (block.getType().isAir()) {
            server.show(p, "[break] nothing at " + at(block));
            return;
        }
        ItemStack tool = hand(p);
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        if (!event.callEvent()) {
            server.show(p, "[break] " + name(block.getType()) + " at " + at(block) + " stays");
            return;
        }
        BlockState state = block.getState();
        Collection<ItemStack> drops = event.isDropItems() ? block.getDrops(tool, p) : List.of();
        block.setType(Material.AIR);
        server.show(p, "[break] " + name(state.getType()) + " at " + at(block));
        if (event.isDropItems()) {
            List<Item> items = new ArrayList<>();
            for (ItemStack drop : drops) items.add(block.getWorld().dropItem(block.getLocation().toCenterLocation(), drop));
            List<Item> dropped = List.copyOf(items);
            boolean kept = new BlockDropItemEvent(block, state, p, items).callEvent();
            for (Item item : dropped) {
                if (kept && items.contains(item)) server.show(p, "[drop] " + describe(item.getItemStack()));
                else item.remove();
            }
        }
        // The experience goes straight to the player here, whereas the server spawns experience
        // orbs at the broken block.
        if (event.getExpToDrop() > 0) p.giveExp(event.getExpToDrop(), false);
    }

    private void place(Player p, Material material, Block block) {
        ItemStack hand = hand(p);
        if (hand == null) {
            server.show(p, "[place] nothing in hand");
            return;
        }
        // As on the server, the click on the block below comes first; a denied item use places nothing.
        PlayerInteractEvent click = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, hand, block.getRelative(BlockFace.DOWN), BlockFace.UP,
                EquipmentSlot.HAND, new Vector(0.5, 1, 0.5));
        click.callEvent();
        if (click.useItemInHand() == Event.Result.DENY) {
            server.show(p, "[place] " + name(material) + " at " + at(block) + " refused");
            return;
        }
        BlockState replaced = block.getState();
        // The block takes the material's default state here, with no facing or other property
        // taken from the player's look as on the server.
        block.setType(material);
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand.clone(), p, true, EquipmentSlot.HAND);
        if (!event.callEvent() || !event.canBuild()) {
            replaced.update(true, false);
            server.show(p, "[place] " + name(material) + " at " + at(block) + " refused");
            return;
        }
        takeOne(p);
        // As on the server, the item's block entity data goes to the placed block: a container's loot table.
        if (hand.getItemMeta() instanceof CraftMetaItem.BlockStateItem meta && meta.getBlockState() instanceof CraftContainer item
                && block.getState(false) instanceof CraftContainer placed) {
            placed.getTileEntity().lootTable = item.getTileEntity().lootTable;
        }
        server.show(p, "[place] " + name(material) + " at " + at(block));
    }

    // A random tick on the plant, as the server grows it: a crop or cocoa one age up, then a ripe torchflower crop
    // flowers, each with a grow event at the block; a ripe pumpkin stem puts a pumpkin on its first free side (north, east,
    // south, west) with a grow event there, and is attached to it; kelp (into water or air) and bamboo grow one block on
    // their top with a spread event, whose new state the listeners may change.
    private void grow(Player p, Block block) {
        Material type = block.getType();
        BlockData data = block.getBlockData();
        Block grown = block;
        // Every call grows the plant here, while the server's random tick grows one only by chance
        // and, for crops, only with enough light.
        boolean done = false;
        if (type == Material.KELP || type == Material.BAMBOO) {
            grown = block.getRelative(BlockFace.UP);
            BlockState state = grown.getState();
            BlockData top = type.createBlockData();
            if (data instanceof Ageable age && type == Material.KELP) ((Ageable) top).setAge(Math.min(age.getAge() + 1, age.getMaximumAge()));
            state.setBlockData(top);
            done = (grown.getType().isAir() || type == Material.KELP && grown.getType() == Material.WATER) && new BlockSpreadEvent(grown, state).callEvent()
                    && state.update(true, true);
            if (done && type == Material.KELP) block.setType(Material.KELP_PLANT);
        } else if (data instanceof Ageable age && age.getAge() < age.getMaximumAge()) {
            age.setAge(age.getAge() + 1);
            done = new BlockGrowEvent(block).callEvent();
            if (done) block.setBlockData(data);
        } else if (type == Material.TORCHFLOWER_CROP) {
            done = new BlockGrowEvent(block).callEvent();
            if (done) block.setType(Material.TORCHFLOWER);
        } else if (type == Material.PUMPKIN_STEM) {
            // The sides are tried in a fixed order here, while the server picks one random side
            // per tick and grows nothing when that side is unfit.
            for (BlockFace face : List.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST)) {
                Block side = block.getRelative(face);
                // Only dirt, grass block and farmland count as soil here, while the server also
                // takes other dirt blocks such as podzol and coarse dirt.
                if (!side.getType().isAir() || !List.of(Material.DIRT, Material.GRASS_BLOCK, Material.FARMLAND).contains(side.getRelative(BlockFace.DOWN).getType())) continue;
                grown = side;
                done = new BlockGrowEvent(side).callEvent();
                if (done) {
                    side.setType(Material.PUMPKIN);
                    block.setBlockData(Bukkit.createBlockData("minecraft:attached_pumpkin_stem[facing=" + face.name().toLowerCase(Locale.ROOT) + "]"));
                }
                break;
            }
        }
        server.show(p, done ? "[grow] " + grown.getBlockData().getAsString(true) + " at " + at(grown) : "[grow] nothing grows at " + at(block));
    }

    // A crafting table: its 3x3 grid filled row by row from the given inventory slots (null leaves a cell empty). The
    // first recipe the grid matches is prepared; unless its result was blanked, taking it uses one item per cell.
    private void craft(Player p, Integer[] slots) {
        CraftInventoryCrafting grid = new CraftInventoryCrafting(null, 9, Component.translatable("container.crafting"));
        ItemStack[] contents = p.getInventory().getContents();
        Map<Integer, Integer> uses = new HashMap<>();
        for (int i = 0; i < 9; i++) {
            if (slots[i] == null) continue;
            ItemStack stack = contents[slots[i]];
            if (stack == null || stack.getAmount() < uses.merge(slots[i], 1, Integer::sum)) {
                server.show(p, "[craft] not enough in slot " + slots[i]);
                return;
            }
            grid.setItem(i + 1, stack.asOne());
        }
        ItemStack[] matrix = grid.getMatrix();
        Recipe recipe = null;
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext() && recipe == null; ) {
            Recipe next = it.next();
            if (matches(next, matrix)) recipe = next;
        }
        if (recipe != null) grid.setResult(recipe.getResult());
        new PrepareItemCraftEvent(new CraftInventoryView(p, grid, grid.title()), recipe).callEvent();
        ItemStack result = grid.getResult();
        if (result == null || result.isEmpty()) {
            server.show(p, "[craft] nothing");
            return;
        }
        // No crafting remainders come back here, whereas the server returns them, such as the
        // empty buckets of a cake recipe.
        uses.forEach((slot, n) -> p.getInventory().setItem(slot, contents[slot].getAmount() > n ? contents[slot].asQuantity(contents[slot].getAmount() - n) : null));
        p.getInventory().addItem(result);
        server.show(p, "[craft] " + describe(result));
    }

    // Shapeless: each filled cell takes one ingredient. Shaped: the filled cells, trimmed to their box, are the shape's (unmirrored).
    private static boolean matches(Recipe recipe, ItemStack[] matrix) {
        if (recipe instanceof ShapelessRecipe shapeless) {
            List<RecipeChoice> left = new ArrayList<>(shapeless.getChoiceList());
            for (ItemStack cell : matrix) {
                if (cell != null && !left.remove(left.stream().filter(choice -> choice.test(cell)).findFirst().orElse(null))) return false;
            }
            return left.isEmpty();
        }
        if (!(recipe instanceof ShapedRecipe shaped)) return false;
        String[] shape = shaped.getShape();
        char[] want = new char[9];
        boolean[] need = new boolean[9], have = new boolean[9];
        for (int i = 0; i < 9; i++) {
            want[i] = i / 3 < shape.length && i % 3 < shape[i / 3].length() ? shape[i / 3].charAt(i % 3) : ' ';
            need[i] = want[i] != ' ';
            have[i] = matrix[i] != null;
        }
        int[] a = box(need), b = box(have);
        // A mirrored layout fails here, though the server also matches the mirror image of a
        // shaped recipe.
        if (a[2] - a[0] != b[2] - b[0] || a[3] - a[1] != b[3] - b[1]) return false;
        for (int r = 0; r <= a[2] - a[0]; r++) {
            for (int c = 0; c <= a[3] - a[1]; c++) {
                char key = want[(a[0] + r) * 3 + a[1] + c];
                ItemStack cell = matrix[(b[0] + r) * 3 + b[1] + c];
                if (key == ' ' ? cell != null : cell == null || !shaped.getChoiceMap().get(key).test(cell)) return false;
            }
        }
        return true;
    }

    // The first and last row and column of the filled cells of a 3x3 grid.
    private static int[] box(boolean[] filled) {
        int[] box = {3, 3, -1, -1};
        for (int i = 0; i < 9; i++) {
            if (filled[i]) box = new int[] {Math.min(box[0], i / 3), Math.min(box[1], i % 3), Math.max(box[2], i / 3), Math.max(box[3], i % 3)};
        }
        return box;
    }

    // A furnace, smoker, blast furnace, campfire or stonecutter: the first such recipe whose input the stack in the slot
    // is turns one of it into the result.
    private void cook(Player p, int slot) {
        ItemStack stack = p.getInventory().getContents()[slot];
        for (Iterator<Recipe> it = server.recipeIterator(); stack != null && it.hasNext(); ) {
            Recipe recipe = it.next();
            RecipeChoice input = recipe instanceof CookingRecipe<?> cooking ? cooking.getInputChoice()
                    : recipe instanceof StonecuttingRecipe cutting ? cutting.getInputChoice() : null;
            if (input != null && input.test(stack)) {
                // The result comes at once here. On the server a furnace needs fuel and cooking
                // time, and a campfire needs cooking time.
                p.getInventory().setItem(slot, stack.getAmount() > 1 ? stack.asQuantity(stack.getAmount() - 1) : null);
                p.getInventory().addItem(recipe.getResult());
                server.show(p, "[cook] " + describe(recipe.getResult()));
                return;
            }
        }
        server.show(p, "[cook] nothing");
    }

    // An explosion at the block (say, a bed's): the blocks within 2 go, but for those its event keeps.
    private void explode(Player p, Block center) {
        List<Block> blocks = new ArrayList<>();
        // Every non-air block within a radius of 2 is listed, whatever its blast resistance, and
        // no entity is hurt. A server explosion instead casts rays that resistant blocks stop.
        for (int x = -2; x <= 2; x++) for (int y = -2; y <= 2; y++) for (int z = -2; z <= 2; z++) {
            Block block = center.getRelative(x, y, z);
            if (!block.getType().isAir() && x * x + y * y + z * z <= 4) blocks.add(block);
        }
        BlockExplodeEvent event = new BlockExplodeEvent(center, blocks);
        if (!event.callEvent()) return;
        // The removed blocks leave no drops here, while a server explosion drops some of them.
        event.blockList().forEach(block -> block.setType(Material.AIR));
        server.show(p, "[explode] " + event.blockList().size() + " blocks at " + at(center));
    }

    // A piston at the block pushes the block in front of it one step towards face.
    private void piston(Player p, Block piston, BlockFace face) {
        Block moved = piston.getRelative(face);
        if (!new BlockPistonExtendEvent(piston, new ArrayList<>(List.of(moved)), face).callEvent()) {
            server.show(p, "[piston] " + name(moved.getType()) + " at " + at(moved) + " stays");
            return;
        }
        // Only the one block moves, and it overwrites whatever stands beyond it; the piston block
        // itself is not changed. A server piston pushes a row of up to 12 blocks, refuses to push
        // into blocks it cannot move, and extends its head.
        moved.getRelative(face).setBlockData(moved.getBlockData());
        moved.setType(Material.AIR);
        server.show(p, "[piston] pushed to " + at(moved.getRelative(face)));
    }

    // As in Bukkit, a click in the air is only sent with an item in hand, and the event starts out denied. Then, unless the
    // item's use is denied, the server puts armour on, swapped with the piece worn there.
    private void useAir(Player p) {
        ItemStack hand = hand(p);
        if (hand == null) return;
        PlayerInteractEvent event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand, null, null, EquipmentSlot.HAND, null);
        event.callEvent();
        String name = hand.getType().name();
        // Only items whose name ends in one of the four piece names are worn here, so an elytra is
        // not, though the server equips it on right-click.
        int piece = ARMOUR.indexOf(name.substring(name.lastIndexOf('_') + 1));
        if (event.useItemInHand() == Event.Result.DENY || piece < 0) return;
        ItemStack worn = inventory(p).getItem(CraftInventoryPlayer.BOOTS + piece);
        inventory(p).setItem(CraftInventoryPlayer.BOOTS + piece, hand);
        inventory(p).setItemInMainHand(worn);
        server.show(p, "[wear] " + describe(hand));
    }

    // Unless its use is denied, a container opens, as in vanilla; its loot table, if it has one, fills it first.
    private void useBlock(Player p, Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, hand(p), block, BlockFace.UP, EquipmentSlot.HAND, new Vector(0.5, 1, 0.5));
        event.callEvent();
        if (event.useInteractedBlock() == Event.Result.DENY || !(block.getState(false) instanceof CraftContainer container)) return;
        LootTable loot = container.getTileEntity().lootTable;
        if (loot != null) {
            container.getTileEntity().lootTable = null;
            loot.populateLoot(new Random(), new LootContext.Builder(block.getLocation()).killer(p).build()).forEach(container.getInventory()::addItem);
        }
        p.openInventory(container.getInventory());
    }

    // A bucket filled at any water, then poured on the block: the held stack becomes a water bucket, then the right-click.
    private void pour(Player p, Block block) {
        // Whatever was held is replaced by the water bucket. No water is placed and no bucket
        // event fires, while the server would fire PlayerBucketEmptyEvent, place water and leave
        // an empty bucket.
        inventory(p).setItemInMainHand(CraftItemStack.asCraftMirror(new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(Material.WATER_BUCKET), 1)));
        useBlock(p, block);
    }

    private void useEntity(Player p, Entity entity) {
        // Only the two events fire, and none of the server's interaction follows them, such as
        // opening a villager's trades.
        new PlayerInteractAtEntityEvent(p, entity, EquipmentSlot.HAND).callEvent();
        new PlayerInteractEntityEvent(p, entity, EquipmentSlot.HAND).callEvent();
    }

    // A left-click hit: Paper's pre-attack event, then (unless cancelled) the hit and its damage events.
    private void attack(Player p, Entity entity) {
        if (!new PrePlayerAttackEntityEvent(p, entity, true).callEvent()) return;
        p.attack(entity);
        if (entity instanceof LivingEntity living) server.show(p, String.format(Locale.ROOT, "[attack] %s health %.1f", entity.getType().name().toLowerCase(Locale.ROOT), living.getHealth()));
    }

    // Entities in reach that the player can see, nearest first.
    private static List<Entity> nearby(Player p) {
        Location here = p.getLocation();
        return p.getWorld().getNearbyEntitiesByType(Entity.class, here, REACH, e -> e != p && p.canSee(e)).stream()
                .sorted(Comparator.comparingDouble(e -> e.getLocation().distanceSquared(here))).map(Entity.class::cast).toList();
    }

    private void entities(Player p) {
        List<Entity> entities = nearby(p);
        listed.put(p.getUniqueId(), entities);
        if (entities.isEmpty()) server.show(p, "[entities] none");
        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);
            Component name = e.customName();
            server.show(p, "[entities] " + i + ": " + e.getType().name().toLowerCase(Locale.ROOT)
                    + (name != null ? " \"" + CraftServer.plain(name) + "\"" : "")
                    + (e instanceof Item item ? " " + describe(item.getItemStack()) : "")
                    + (e instanceof Mob mob ? ((CraftMobGoals) server.getMobGoals()).describe(mob) : "")
                    + (e instanceof TextDisplay text && text.text() != null ? " \"" + CraftServer.plain(text.text()).replace("\n", " | ") + "\"" : "")
                    + " at " + where(e.getLocation()));
        }
    }

    private void hold(Player p, int slot) {
        inventory(p).setHeldItemSlot(slot);
        server.show(p, "[hold] " + slot + ": " + describe(hand(p)));
    }

    // The click event on the open view, then (unless cancelled, or the view changed) the vanilla move.
    private void click(Player p, int rawSlot, ClickType click) {
        CraftInventoryView view = (CraftInventoryView) p.getOpenInventory();
        InventoryClickEvent event = view.clickEvent(rawSlot, click);
        if (event.callEvent() && p.getOpenInventory() == view) view.click(rawSlot, click);
        if (p.getOpenInventory() == view && !view.getCursor().isEmpty()) server.show(p, "[cursor] " + describe(view.getCursor()));
    }

    // Clicks the last chat click the player was shown, as typing its command would.
    private void callback(Player p) {
        List<String> shown = server.shown(p);
        for (int i = shown.size() - 1; i >= 0; i--) {
            Matcher click = CLICK.matcher(shown.get(i));
            String command = null;
            while (click.find()) command = click.group(1);
            if (command != null) {
                server.dispatchCommand(p, command);
                return;
            }
        }
        server.show(p, "[callback] nothing to click");
    }

    // One of the held stack is thrown (the drop key): it lands at the player's feet, unless its event is cancelled.
    private void drop(Player p) {
        ItemStack hand = hand(p);
        if (hand == null) {
            server.show(p, "[drop] nothing in hand");
            return;
        }
        takeOne(p);
        // The item is set at the centre of the player's block here, while the server throws it
        // from eye height in the look direction.
        Item item = p.getWorld().dropItem(p.getLocation().getBlock().getLocation().add(0.5, 0, 0.5), hand.asOne());
        if (new PlayerDropItemEvent(p, item).callEvent()) {
            server.show(p, "[drop] " + describe(hand.asOne()) + " at " + where(item.getLocation()));
        } else {
            item.remove();
            inventory(p).setItemInMainHand(hand);
        }
    }

    private void eat(Player p) {
        ItemStack hand = hand(p);
        if (hand == null) {
            server.show(p, "[eat] nothing in hand");
        } else if (new PlayerItemConsumeEvent(p, hand.clone()).callEvent()) {
            // Only the item is used up here. The server also restores food and saturation and
            // hands back any remainder, such as the bowl of a stew.
            takeOne(p);
            server.show(p, "[eat] " + describe(hand.asOne()));
        }
    }

    // Casting, then a catch: the datapack's fishing loot rolled onto the picked entry (the first by default, the last
    // past the end), or a cod, lands as an item at the player.
    private void fish(Player p, int pick) {
        ItemStack rod = hand(p);
        if (rod == null || rod.getType() != Material.FISHING_ROD) {
            server.show(p, "[fish] no fishing rod in hand");
            return;
        }
        // No hook entity exists here, so the events get null where the server passes the FishHook,
        // and the catch follows at once.
        if (!new PlayerFishEvent(p, null, null, EquipmentSlot.HAND, PlayerFishEvent.State.FISHING).callEvent()) return;
        LootTable loot = server.getLootTable(FISHING);
        Random roll = new Random() {
            @Override
            public int nextInt(int bound) { return Math.min(pick, bound - 1); }
        };
        ItemStack catchStack = loot == null ? null : loot.populateLoot(roll, new LootContext.Builder(p.getLocation()).killer(p).build())
                .stream().findFirst().orElse(null);
        Item caught = p.getWorld().dropItem(p.getLocation(), catchStack != null ? catchStack
                : CraftItemStack.asCraftMirror(new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(Material.COD), 1)));
        // No experience is given here, unlike a server catch, which spawns experience orbs.
        if (new PlayerFishEvent(p, caught, null, EquipmentSlot.HAND, PlayerFishEvent.State.CAUGHT_FISH).callEvent()) {
            server.show(p, "[fish] caught " + describe(caught.getItemStack()));
        } else {
            caught.remove();
        }
    }

    // Taking an offer of the open merchant screen: the result is shift-clicked out of its slot (the click event may
    // refuse it), the payment leaves the inventory and the result goes in.
    private void trade(Player p, MerchantRecipe offer) {
        List<ItemStack> pay = offer.getIngredients();
        if (!pay.stream().allMatch(s -> p.getInventory().containsAtLeast(s, pay.stream().filter(s::isSimilar).mapToInt(ItemStack::getAmount).sum()))) {
            server.show(p, "[trade] not enough to pay " + String.join(" + ", pay.stream().map(CraftConsole::describe).toList()));
            return;
        }
        CraftInventoryView view = (CraftInventoryView) p.getOpenInventory();
        view.getTopInventory().setItem(2, offer.getResult());
        boolean taken = view.clickEvent(2, ClickType.SHIFT_LEFT).callEvent();
        view.getTopInventory().setItem(2, null);
        if (!taken) return;
        // The payment is taken from anywhere in the inventory and the offer's uses never go up.
        // The server takes payment from the merchant's input slots and counts each use.
        p.getInventory().removeItem(pay.toArray(ItemStack[]::new));
        p.getInventory().addItem(offer.getResult());
        server.show(p, "[trade] " + String.join(" + ", pay.stream().map(CraftConsole::describe).toList()) + " -> " + describe(offer.getResult()));
    }

    // One of the held stack lands at the player's feet, unless PlayerDropItemEvent is cancelled.

    // Item entities in reach go into the inventory, as far as they fit.
    private void pickup(Player p) {
        for (Entity e : nearby(p)) {
            // Items anywhere within 16 blocks are taken here, and any pickup delay short of the
            // maximum is ignored. The server picks up only items within about a block of the
            // player, once their delay has run out.
            if (!(e instanceof Item item) || !item.isValid() || !item.canPlayerPickup() || item.getPickupDelay() >= Short.MAX_VALUE) continue;
            ItemStack stack = item.getItemStack();
            int left = Math.max(0, stack.getAmount() - room(p, stack));
            if (left == stack.getAmount()) continue;
            if (!new PlayerAttemptPickupItemEvent(p, item, left).callEvent() || !new EntityPickupItemEvent(p, item).callEvent()) continue;
            stack = item.getItemStack();
            ItemStack rest = p.getInventory().addItem(stack.clone()).values().stream().findFirst().orElse(null);
            server.show(p, "[pickup] " + describe(stack.asQuantity(stack.getAmount() - (rest == null ? 0 : rest.getAmount()))));
            if (rest == null) item.remove(); else item.setItemStack(rest);
        }
    }

    // How many of the stack the storage slots can take.
    private static int room(Player p, ItemStack stack) {
        int room = 0;
        for (ItemStack slot : p.getInventory().getStorageContents()) {
            if (slot == null || slot.isEmpty()) room += stack.getMaxStackSize();
            else if (slot.isSimilar(stack)) room += Math.max(0, slot.getMaxStackSize() - slot.getAmount());
        }
        return room;
    }

    private void inv(Player p) {
        ItemStack[] contents = p.getInventory().getContents();
        int held = inventory(p).getHeldItemSlot();
        boolean any = false;
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null || contents[i].isEmpty()) continue;
            any = true;
            server.show(p, "[inv] " + i + (i == held ? "*" : "") + (i >= CraftInventoryPlayer.BOOTS && i < CraftInventoryPlayer.OFF_HAND ? " worn" : "")
                    + ": " + describe(contents[i]));
        }
        if (!any) server.show(p, "[inv] empty");
    }

    // Where the player is and how, the open inventory, and what the tab list and F3 screen would show.
    private void look(Player p) {
        Location at = p.getLocation();
        server.show(p, "[look] " + where(at));
        server.show(p, String.format(Locale.ROOT, "[look] health %.1f/%.1f, food %d, level %d, %s", p.getHealth(), p.getMaxHealth(),
                p.getFoodLevel(), p.getLevel(), p.getGameMode().name().toLowerCase(Locale.ROOT)));
        NamespacedKey biome = ((CraftUnsafeValues) server.getUnsafe()).getBiomeKey(p.getWorld(), at.getBlockX(), at.blockY(), at.getBlockZ());
        if (biome != null) server.show(p, "[look] biome " + biome);
        for (org.bukkit.plugin.Plugin plugin : ((CraftWorld) p.getWorld()).getPluginChunkTickets(at.getBlockX() >> 4, at.getBlockZ() >> 4)) {
            server.show(p, "[look] chunk kept loaded by " + plugin.getName());
        }
        String suffix = server.luckPerms().suffix(p.getUniqueId());
        if (suffix != null) server.show(p, "[look] suffix " + suffix);
        for (BossBar bar : p.activeBossBars()) server.show(p, "[look] bossbar " + CraftServer.plain(bar.name()) + " " + Math.round(bar.progress() * 100) + "%");
        CraftScoreboardManager.CraftObjective tab = ((CraftScoreboardManager.CraftScoreboard) server.getScoreboardManager().getMainScoreboard())
                .getObjective(DisplaySlot.PLAYER_LIST);
        if (tab != null && tab.getCriteria() == Criteria.LEVEL) server.show(p, "[look] tab list " + CraftServer.plain(tab.displayName()) + ": " + p.getLevel());
        CraftInventoryView view = (CraftInventoryView) p.getOpenInventory();
        if (view.getTopInventory().getType() == InventoryType.CRAFTING) return;
        server.show(p, "[look] open " + CraftServer.plain(view.title()) + " (" + view.getTopInventory().getSize() + " slots)");
        ItemStack[] top = view.getTopInventory().getContents();
        for (int i = 0; i < top.length; i++) {
            if (top[i] != null && !top[i].isEmpty()) server.show(p, "[look] " + i + ": " + describe(top[i]));
        }
    }

    // As the entities show stacks ("3x stone Name"), or "nothing".
    private static String describe(ItemStack stack) {
        return stack == null || stack.isEmpty() ? "nothing" : CraftEntities.describe(stack);
    }

    private static String name(Material material) {
        return material.getKey().getKey();
    }

    private static String at(Block block) {
        return block.getX() + " " + block.getY() + " " + block.getZ();
    }

    private static String where(Location l) {
        return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", l.getWorld().getKey(), l.getX(), l.getY(), l.getZ());
    }
}
