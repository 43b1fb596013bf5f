/*
 * Plugs this content set into the ElementsManager. Each register method adds its items, entities,
 * quests, skills, auto-compacts, dimensions, worlds, listeners or config defaults to the matching
 * manager, and executeStart hands startup to StartHandler23. The class also handles events: a
 * config reload rebuilds goals from the goals config list, and the hub's default config gains
 * three item displays. Skill events are doubled while the player's level is under 50, once the
 * carrot goal is finished. registerGoals removes only the goals that were built from config, so
 * repeated reloads replace those goals without touching any others.
 */
package dev.evvivio.elements.content;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.config.ConfigKeys23;
import dev.evvivio.elements.config.ConfigManager;
import dev.evvivio.elements.config.GoalConfig23;
import dev.evvivio.elements.config.ItemDisplayConfig;
import dev.evvivio.elements.dimension.DimensionManager;
import dev.evvivio.elements.dimension.builtin.NetherBlockDimension23;
import dev.evvivio.elements.dimension.builtin.SkyBlockDimension;
import dev.evvivio.elements.dimension.builtin.StoneBlockDimension;
import dev.evvivio.elements.entities.EntityManager;
import dev.evvivio.elements.entities.builtin.Egon;
import dev.evvivio.elements.entities.builtin.hub.Clementius23;
import dev.evvivio.elements.entities.builtin.mobs.ChocolateBoss;
import dev.evvivio.elements.entities.builtin.mobs.HotPlasmaBlaze;
import dev.evvivio.elements.entities.builtin.mobs.StoneSilverfish;
import dev.evvivio.elements.entities.builtin.mobs.TameableRabbit;
import dev.evvivio.elements.entities.builtin.trader.CarrotFarmer;
import dev.evvivio.elements.entities.builtin.trader.CocoaFarmer;
import dev.evvivio.elements.entities.builtin.trader.Mason23;
import dev.evvivio.elements.entities.builtin.trader.NetherWartFarmer;
import dev.evvivio.elements.entities.builtin.trader.PitcherFarmer;
import dev.evvivio.elements.entities.builtin.trader.WoodCutter;
import dev.evvivio.elements.entities.builtin.trader.switching.AnimalBreeder23;
import dev.evvivio.elements.entities.builtin.trader.switching.Archeologist23;
import dev.evvivio.elements.entities.builtin.trader.switching.Builder23;
import dev.evvivio.elements.entities.builtin.trader.switching.WanderTrader;
import dev.evvivio.elements.events.ElementsConfigReloadEvent;
import dev.evvivio.elements.events.ElementsDefaultConfigSetEvent;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.goals.AbstractGoal;
import dev.evvivio.elements.goals.ConfiguredGoal;
import dev.evvivio.elements.goals.GoalManager;
import dev.evvivio.elements.items.ItemManager;
import dev.evvivio.elements.items.builtin.epic.ChocolatePiece;
import dev.evvivio.elements.items.builtin.epic.DragonEgg23;
import dev.evvivio.elements.items.builtin.epic.FireFungus;
import dev.evvivio.elements.items.builtin.epic.HeavyStone;
import dev.evvivio.elements.items.builtin.epic.HoneyGolemElixir;
import dev.evvivio.elements.items.builtin.epic.HugosConcertTicket;
import dev.evvivio.elements.items.builtin.epic.MelonGolemShell;
import dev.evvivio.elements.items.builtin.epic.MoshPit;
import dev.evvivio.elements.items.builtin.epic.Praline;
import dev.evvivio.elements.items.builtin.epic.RabbitRod;
import dev.evvivio.elements.items.builtin.epic.SkyWartFragment;
import dev.evvivio.elements.items.builtin.epic.StoneSplitter;
import dev.evvivio.elements.items.builtin.legendary.AlliumGHG23;
import dev.evvivio.elements.items.builtin.legendary.DigdaSplitter23;
import dev.evvivio.elements.items.builtin.legendary.GiantWardenShred23;
import dev.evvivio.elements.items.builtin.legendary.HellSausage23;
import dev.evvivio.elements.items.builtin.legendary.IceWallFragment23;
import dev.evvivio.elements.items.builtin.legendary.TheShredder23;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementBoots;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementChestplate;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementHelmet;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementLeggings;
import dev.evvivio.elements.items.builtin.legendary.planter.CocoaPlanter;
import dev.evvivio.elements.items.builtin.legendary.planter.IdentifiedPlanter;
import dev.evvivio.elements.items.builtin.legendary.planter.UnidentifiedPlanter;
import dev.evvivio.elements.items.builtin.rare.Igniter;
import dev.evvivio.elements.items.builtin.rare.OnLog;
import dev.evvivio.elements.items.builtin.uncommon.ElementAxe23;
import dev.evvivio.elements.items.builtin.uncommon.ElementHoe23;
import dev.evvivio.elements.items.builtin.uncommon.ElementSword23;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.items.compacting.AutoCompactManager;
import dev.evvivio.elements.listener.GoalFlushListener;
import dev.evvivio.elements.listener.MenuListener23;
import dev.evvivio.elements.listener.UniqueObtainListener;
import dev.evvivio.elements.menu.shop.AbstractShop;
import dev.evvivio.elements.menu.shop.SkyShop23;
import dev.evvivio.elements.menu.shop.StoneShop23;
import dev.evvivio.elements.quests.QuestManager;
import dev.evvivio.elements.quests.builtin.ClementiusQuest23;
import dev.evvivio.elements.quests.builtin.TechnicianQuest23;
import dev.evvivio.elements.quests.builtin.TitusQuest23;
import dev.evvivio.elements.skills.SkillManager;
import dev.evvivio.elements.skills.builtin.FarmingSkill;
import dev.evvivio.elements.skills.builtin.ForagingSkill;
import dev.evvivio.elements.skills.builtin.MiningSkill;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.world.WorldManagerContainer;
import dev.evvivio.elements.world.custom.ChocolateBossWorldManager;
import dev.evvivio.elements.world.custom.RabbitsWorldManager;
import dev.evvivio.elements.world.custom.SkyWartWorldManager;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.checkerframework.checker.nullness.qual.Nullable;

public class Content23Provider implements IContentProvider, Listener {

    @Override
    public void executeStart(ElementsManager manager) {
        // A new StartHandler23 is created for each call; the provider keeps no reference to it.
        new StartHandler23(manager).execute();
    }

    @EventHandler
    public void onConfigReload(ElementsConfigReloadEvent event) {
        // Rebuilding on each reload lets edits to the goals list take effect. registerGoals first
        // drops the goals it built earlier, so reloading twice does not duplicate them.
        this.registerGoals(event.getManager());
    }

    @EventHandler
    public void onDefaultConfig(ElementsDefaultConfigSetEvent event) {
        // This handler fires for every key that receives defaults. Only the hub key is changed;
        // all other keys pass through untouched.
        if (event.getConfigKey() != BuiltinConfigKeys.CONFIG_HUB) {
            return;
        }
        // Edits the hub config inside the node being defaulted, adding three item displays keyed
        // by block position. Map.put replaces any display already at the same position, so each
        // position keeps a single entry.
        BuiltinConfigKeys.CONFIG_HUB.update(event.getNode(), config -> {
            Map<BlockPosition, ItemDisplayConfig> itemDisplays = config.getItemDisplays();
            itemDisplays.put(Position.block(-45, 81, -23),
                    ItemDisplayConfig.createItem("element_sword", ElementsRarity.MYTHIC, -90F));
            itemDisplays.put(Position.block(-23, 83, -1),
                    ItemDisplayConfig.createItem("boats", 180F));
            itemDisplays.put(Position.block(-1, 81, -23),
                    ItemDisplayConfig.createItem("boom", 90F));
        });
    }

    @EventHandler
    public void onSkill(ElementsSkillEvent event) {
        int level = event.getManager().getSkills().getSkillLevel(event.getPlayer(), event.getSkill());
        // Both conditions must hold before multiplyAll(2) is called. For example, level 49 with
        // the carrot goal done doubles the event, while level 50, or an unfinished carrot goal,
        // leaves the event as it is.
        if (level < 50 && event.getManager().getGoals().isFinished("carrot")) {
            event.multiplyAll(2);
        }
    }

    @Override
    public void registerListener(ElementsManager manager) {
        // Each listener is registered against the manager's plugin, so Bukkit drops it when that
        // plugin is disabled. The provider's own event handlers are not registered here.
        PluginManager plugins = Bukkit.getPluginManager();
        plugins.registerEvents(new GoalFlushListener(manager), manager.getPlugin());
        plugins.registerEvents(new MenuListener23(), manager.getPlugin());
        plugins.registerEvents(new UniqueObtainListener(manager), manager.getPlugin());
    }

    @Override
    public void registerConfigDefaults(ElementsManager manager) {
        // Each added key brings the default section built by its factory in ConfigKeys23.
        ConfigManager config = manager.getConfig();
        config.addDefault(ConfigKeys23.CONFIG_RABBITS);
        config.addDefault(ConfigKeys23.CONFIG_CHOCOLATE_BOSS);
        config.addDefault(ConfigKeys23.CONFIG_GOALS);
    }

    @Override
    public void registerItems(ElementsManager manager) {
        // Most items take only the manager, while the planters below are built once per crop.
        ItemManager items = manager.getItems();
        items.registerItem(new ChocolatePiece(manager));
        items.registerItem(new DragonEgg23(manager));
        items.registerItem(new FireFungus(manager));
        items.registerItem(new HeavyStone(manager));
        items.registerItem(new HoneyGolemElixir(manager));
        items.registerItem(new HugosConcertTicket(manager));
        items.registerItem(new MelonGolemShell(manager));
        items.registerItem(new MoshPit(manager));
        items.registerItem(new Praline(manager));
        items.registerItem(new RabbitRod(manager));
        items.registerItem(new SkyWartFragment(manager));
        items.registerItem(new StoneSplitter(manager));
        items.registerItem(new ElementBoots(manager));
        items.registerItem(new ElementChestplate(manager));
        items.registerItem(new ElementHelmet(manager));
        items.registerItem(new ElementLeggings(manager));
        items.registerItem(new AlliumGHG23(manager));
        items.registerItem(new DigdaSplitter23(manager));
        items.registerItem(new GiantWardenShred23(manager));
        items.registerItem(new HellSausage23(manager));
        items.registerItem(new IceWallFragment23(manager));
        items.registerItem(new TheShredder23(manager));
        items.registerItem(new Igniter(manager));
        items.registerItem(new OnLog(manager));
        items.registerItem(new ElementAxe23(manager));
        items.registerItem(new ElementHoe23(manager));
        items.registerItem(new ElementSword23(manager));
        // Each IdentifiedPlanter takes a crop id, the seed material, the planted block material
        // and three integers. Beetroot, carrot, potato, pumpkin and wheat all use 8, 8, 4, while
        // pitcher uses 8, 8, 8.
        items.registerItem(new IdentifiedPlanter(manager,
                "beetroot", Material.BEETROOT_SEEDS, Material.BEETROOTS, 8, 8, 4));
        items.registerItem(new IdentifiedPlanter(manager,
                "carrot", Material.CARROT, Material.CARROTS, 8, 8, 4));
        // Cocoa uses its own planter type with 4, 4, 2, plus a set of the four jungle log and wood
        // materials, stripped and unstripped.
        items.registerItem(new CocoaPlanter(manager,
                "cocoa", Material.COCOA_BEANS, Material.COCOA, 4, 4, 2,
                Set.of(Material.JUNGLE_LOG, Material.JUNGLE_WOOD,
                        Material.STRIPPED_JUNGLE_LOG, Material.STRIPPED_JUNGLE_WOOD)));
        // Nether wart subclasses IdentifiedPlanter inline to override both soil hooks, and its
        // third integer is 12.
        items.registerItem(new IdentifiedPlanter(manager,
                "nether_wart", Material.NETHER_WART, Material.NETHER_WART, 8, 8, 12) {

            @Override
            protected @Nullable Material getConvertableSoilMaterial() {
                return null; // because it can only grow on soul sand
            }

            @Override
            protected Material getSoilMaterial() {
                return Material.SOUL_SAND;
            }
        });
        items.registerItem(new IdentifiedPlanter(manager,
                "pitcher", Material.PITCHER_POD, Material.PITCHER_CROP, 8, 8, 8));
        items.registerItem(new IdentifiedPlanter(manager,
                "potato", Material.POTATO, Material.POTATOES, 8, 8, 4));
        items.registerItem(new IdentifiedPlanter(manager,
                "pumpkin", Material.PUMPKIN_SEEDS, Material.PUMPKIN_STEM, 8, 8, 4));
        items.registerItem(new IdentifiedPlanter(manager,
                "wheat", Material.WHEAT_SEEDS, Material.WHEAT, 8, 8, 4));
        // UnidentifiedPlanter takes only the manager, unlike the per-crop planters above.
        items.registerItem(new UnidentifiedPlanter(manager));
    }

    @Override
    public void registerEntities(ElementsManager manager) {
        // Registers sixteen entities, each built with the manager and handed to the EntityManager
        // in the order listed.
        EntityManager entities = manager.getEntities();
        entities.registerEntity(new Clementius23(manager));
        entities.registerEntity(new ChocolateBoss(manager));
        entities.registerEntity(new HotPlasmaBlaze(manager));
        entities.registerEntity(new StoneSilverfish(manager));
        entities.registerEntity(new TameableRabbit(manager));
        entities.registerEntity(new AnimalBreeder23(manager));
        entities.registerEntity(new Archeologist23(manager));
        entities.registerEntity(new Builder23(manager));
        entities.registerEntity(new WanderTrader(manager));
        entities.registerEntity(new CarrotFarmer(manager));
        entities.registerEntity(new CocoaFarmer(manager));
        entities.registerEntity(new Mason23(manager));
        entities.registerEntity(new NetherWartFarmer(manager));
        entities.registerEntity(new PitcherFarmer(manager));
        entities.registerEntity(new WoodCutter(manager));
        entities.registerEntity(new Egon(manager));
    }

    @Override
    public void registerQuests(ElementsManager manager) {
        // Registers three quests, each built with the manager.
        QuestManager quests = manager.getQuests();
        quests.register(new ClementiusQuest23(manager));
        quests.register(new TechnicianQuest23(manager));
        quests.register(new TitusQuest23(manager));
    }

    @Override
    public void registerGoals(ElementsManager manager) {
        GoalManager goals = manager.getGoals();

        // Iterates over a copy because unregisterGoal changes the manager's goal collection, and
        // removing entries while walking the live collection could fail or skip entries. Only
        // ConfiguredGoal instances are removed, so goals registered elsewhere survive.
        for (AbstractGoal goal : List.copyOf(goals.getGoals())) {
            if (goal instanceof ConfiguredGoal) {
                goals.unregisterGoal(goal);
            }
        }

        // Builds one ConfiguredGoal per entry of the goals config, in list order. With the
        // defaults this gives six goals, cobble through nether_wart, and an empty list leaves no
        // configured goals at all.
        for (GoalConfig23 goalConfig : manager.getConfig(ConfigKeys23.CONFIG_GOALS)) {
            goals.registerGoal(new ConfiguredGoal(manager, goalConfig));
        }
    }

    @Override
    public void registerSkills(ElementsManager manager) {
        // onSkill later reads player levels from this same SkillManager.
        SkillManager skills = manager.getSkills();
        skills.registerSkill(new FarmingSkill(manager));
        skills.registerSkill(new ForagingSkill(manager));
        skills.registerSkill(new MiningSkill(manager));
    }

    @Override
    public void registerAutoCompacts(ElementsManager manager) {
        // Registers nine AutoCompact constants: cobblestone, basalt, three log kinds, and the four
        // crops that are also default goals (carrot, cocoa, pitcher and nether wart).
        AutoCompactManager autoCompacts = manager.getAutoCompacts();
        autoCompacts.registerAutoCompact(AutoCompact.COBBLESTONE);
        autoCompacts.registerAutoCompact(AutoCompact.BASALT);
        autoCompacts.registerAutoCompact(AutoCompact.OAK_LOG);
        autoCompacts.registerAutoCompact(AutoCompact.SPRUCE_LOG);
        autoCompacts.registerAutoCompact(AutoCompact.DARK_OAK_LOG);
        autoCompacts.registerAutoCompact(AutoCompact.CARROT);
        autoCompacts.registerAutoCompact(AutoCompact.COCOA);
        autoCompacts.registerAutoCompact(AutoCompact.PITCHER);
        autoCompacts.registerAutoCompact(AutoCompact.NETHER_WART);
    }

    @Override
    public void registerDimensions(ElementsManager manager) {
        DimensionManager dimensions = manager.getDimensions();
        // The nether dimension is registered as is, with no overrides.
        dimensions.registerDimension(new NetherBlockDimension23(manager));
        // The core's sky and stone dimensions open the 2024 shops; 2023 opens its own.
        dimensions.registerDimension(new SkyBlockDimension(manager) {
            @Override
            public AbstractShop createShop(Player player) {
                // Inside the anonymous subclass, this is the dimension object itself, so each shop
                // is bound to the dimension that opened it. this.manager is the field reached
                // through SkyBlockDimension.
                return new SkyShop23(this.manager, player, this);
            }
        });
        dimensions.registerDimension(new StoneBlockDimension(manager) {
            @Override
            public AbstractShop createShop(Player player) {
                // Same pattern as the sky dimension above: only createShop changes, and all other
                // behaviour comes from StoneBlockDimension.
                return new StoneShop23(this.manager, player, this);
            }
        });
    }

    @Override
    public void registerWorlds(ElementsManager manager) {
        // Adds the rabbits, chocolate-boss and sky wart world managers to the manager's
        // WorldManagerContainer.
        WorldManagerContainer containers = manager.getWorlds();
        containers.registerContainer(new RabbitsWorldManager(manager));
        containers.registerContainer(new ChocolateBossWorldManager(manager));
        containers.registerContainer(new SkyWartWorldManager(manager));
    }
}
