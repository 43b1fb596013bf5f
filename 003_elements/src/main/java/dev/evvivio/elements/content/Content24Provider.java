/*
 * Supplies one fixed set of game content to the ElementsManager through the IContentProvider
 * callbacks: config defaults, event listeners, blocks, items, entities, recipes, quests, goals,
 * skills, auto-compacts, dimensions and worlds. Each register method takes the shared manager,
 * asks it for the matching registry, and adds new instances built with that same manager. Two of
 * these methods read config through manager.getConfig: registerEntities reads the shop repair map
 * and registerGoals reads the goal list, so both need the defaults added in
 * registerConfigDefaults. The class is also a Bukkit Listener with three event handlers that
 * cancel hub entity init, adjust the default hub config and rebuild goals after a config reload.
 * The only state is one static constant; the provider holds no other fields.
 */
package dev.evvivio.elements.content;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.BlockManager;
import dev.evvivio.elements.blocks.epic.ChunkLoader;
import dev.evvivio.elements.blocks.epic.DoubleCompressedBamboo;
import dev.evvivio.elements.blocks.epic.DoubleCompressedSpice;
import dev.evvivio.elements.blocks.epic.PortalFrame;
import dev.evvivio.elements.blocks.epic.SpiceBag;
import dev.evvivio.elements.blocks.rare.CompressedAmethyst;
import dev.evvivio.elements.blocks.rare.CompressedPumpkin;
import dev.evvivio.elements.blocks.rare.DoubleCompressedAmethyst;
import dev.evvivio.elements.blocks.uncommon.Bamboo;
import dev.evvivio.elements.blocks.uncommon.PumpkinHead;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.ConfigManager;
import dev.evvivio.elements.config.GoalConfig;
import dev.evvivio.elements.config.ItemDisplayConfig;
import dev.evvivio.elements.dimension.DimensionManager;
import dev.evvivio.elements.dimension.builtin.NetherBlockDimension;
import dev.evvivio.elements.dimension.builtin.OceanBlockDimension;
import dev.evvivio.elements.dimension.builtin.SkyBlockDimension;
import dev.evvivio.elements.dimension.builtin.StoneBlockDimension;
import dev.evvivio.elements.entities.EntityManager;
import dev.evvivio.elements.entities.builtin.AllayBossPortalBox;
import dev.evvivio.elements.entities.builtin.Nemo;
import dev.evvivio.elements.entities.builtin.PumpkinEnergy;
import dev.evvivio.elements.entities.builtin.RecyclerInputBox;
import dev.evvivio.elements.entities.builtin.boss.AllayBoss;
import dev.evvivio.elements.entities.builtin.boss.PandaBoss;
import dev.evvivio.elements.entities.builtin.boss.PoseidonBoss;
import dev.evvivio.elements.entities.builtin.boss.SilverfishBoss;
import dev.evvivio.elements.entities.builtin.boss.SnifferBoss;
import dev.evvivio.elements.entities.builtin.boss.SnowmanBoss;
import dev.evvivio.elements.entities.builtin.farming.AmethystFarmerTrainee;
import dev.evvivio.elements.entities.builtin.farming.BambooFarmerTrainee;
import dev.evvivio.elements.entities.builtin.farming.KelpFarmerTrainee;
import dev.evvivio.elements.entities.builtin.farming.PumpkinFarmerTrainee;
import dev.evvivio.elements.entities.builtin.hub.Clementius;
import dev.evvivio.elements.entities.builtin.interaction.goals.AmethystVillagerInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.BambooVillagerInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.CommunityCenterInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.FinalInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.FirstHubExtensionInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.FishPondInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.KelpVillagerInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.PumpkinVillagerInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.RecyclerInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.SecondHubExtensionInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.ShopRepairingInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.TorchflowerVillagerInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.triggers.AllayAltarBox;
import dev.evvivio.elements.entities.builtin.interaction.triggers.PandaAltarBox;
import dev.evvivio.elements.entities.builtin.interaction.triggers.PoseidonAltarBox;
import dev.evvivio.elements.entities.builtin.interaction.triggers.SilverfishAltarBox;
import dev.evvivio.elements.entities.builtin.interaction.triggers.SnifferAltarBox;
import dev.evvivio.elements.entities.builtin.interaction.triggers.SnowmanAltarBox;
import dev.evvivio.elements.entities.builtin.magic.Albus;
import dev.evvivio.elements.entities.builtin.magic.Elementius;
import dev.evvivio.elements.entities.builtin.magic.Filius;
import dev.evvivio.elements.entities.builtin.magic.Severus;
import dev.evvivio.elements.entities.builtin.magic.Sinus;
import dev.evvivio.elements.entities.builtin.portals.AllayBossPortal;
import dev.evvivio.elements.entities.builtin.portals.PandaBossPortal;
import dev.evvivio.elements.entities.builtin.portals.PoseidonBossPortal;
import dev.evvivio.elements.entities.builtin.portals.SilverfishBossPortal;
import dev.evvivio.elements.entities.builtin.portals.SnifferBossPortal;
import dev.evvivio.elements.entities.builtin.portals.SnowmanBossPortal;
import dev.evvivio.elements.entities.builtin.stats.Leaderboard;
import dev.evvivio.elements.entities.builtin.stats.ServerStats;
import dev.evvivio.elements.entities.builtin.trader.BambooFarmer;
import dev.evvivio.elements.entities.builtin.trader.CrystalCollector;
import dev.evvivio.elements.entities.builtin.trader.Diver;
import dev.evvivio.elements.entities.builtin.trader.Mason;
import dev.evvivio.elements.entities.builtin.trader.PumpkinFarmer;
import dev.evvivio.elements.entities.builtin.trader.SpiceTrader;
import dev.evvivio.elements.entities.builtin.trader.switching.AnimalBreeder;
import dev.evvivio.elements.entities.builtin.trader.switching.Archeologist;
import dev.evvivio.elements.entities.builtin.trader.switching.Builder;
import dev.evvivio.elements.events.ElementsConfigReloadEvent;
import dev.evvivio.elements.events.ElementsDefaultConfigSetEvent;
import dev.evvivio.elements.events.ElementsHubEntityInitEvent;
import dev.evvivio.elements.goals.AbstractGoal;
import dev.evvivio.elements.goals.GoalManager;
import dev.evvivio.elements.goals.InteractionBoxGoal;
import dev.evvivio.elements.items.ItemManager;
import dev.evvivio.elements.items.builtin.epic.BossFruit;
import dev.evvivio.elements.items.builtin.epic.CherryCake;
import dev.evvivio.elements.items.builtin.epic.CompressedLump;
import dev.evvivio.elements.items.builtin.epic.CrystalGlass;
import dev.evvivio.elements.items.builtin.epic.DragonEgg;
import dev.evvivio.elements.items.builtin.epic.FarmingFruit;
import dev.evvivio.elements.items.builtin.epic.FishingFruit;
import dev.evvivio.elements.items.builtin.epic.ForagingFruit;
import dev.evvivio.elements.items.builtin.epic.IllegalLicense;
import dev.evvivio.elements.items.builtin.epic.JuicyPumpkinPie;
import dev.evvivio.elements.items.builtin.epic.LifeFruit;
import dev.evvivio.elements.items.builtin.epic.MiningFruit;
import dev.evvivio.elements.items.builtin.epic.PortalWand;
import dev.evvivio.elements.items.builtin.epic.ShrinkWand;
import dev.evvivio.elements.items.builtin.epic.TurtleScute;
import dev.evvivio.elements.items.builtin.legendary.AlliumGHG;
import dev.evvivio.elements.items.builtin.legendary.AmethystPickaxe;
import dev.evvivio.elements.items.builtin.legendary.BarrierWand;
import dev.evvivio.elements.items.builtin.legendary.BlizzorsGemstone;
import dev.evvivio.elements.items.builtin.legendary.BossCookie;
import dev.evvivio.elements.items.builtin.legendary.DigdaSplitter;
import dev.evvivio.elements.items.builtin.legendary.Excalibur;
import dev.evvivio.elements.items.builtin.legendary.ExtensionRod;
import dev.evvivio.elements.items.builtin.legendary.ExtraLargeBossCookie;
import dev.evvivio.elements.items.builtin.legendary.FuxelsAdoptionPapers;
import dev.evvivio.elements.items.builtin.legendary.GiantWardenShred;
import dev.evvivio.elements.items.builtin.legendary.HayGolemShred;
import dev.evvivio.elements.items.builtin.legendary.HellSausage;
import dev.evvivio.elements.items.builtin.legendary.HoneyGolemElixir;
import dev.evvivio.elements.items.builtin.legendary.HugosConcertTicket;
import dev.evvivio.elements.items.builtin.legendary.HypeOMeter;
import dev.evvivio.elements.items.builtin.legendary.Hypetrain;
import dev.evvivio.elements.items.builtin.legendary.IceWallFragment;
import dev.evvivio.elements.items.builtin.legendary.LargeBossCookie;
import dev.evvivio.elements.items.builtin.legendary.MelonGolemShell;
import dev.evvivio.elements.items.builtin.legendary.MoshPit;
import dev.evvivio.elements.items.builtin.legendary.OnLog;
import dev.evvivio.elements.items.builtin.legendary.PoseidonsTrident;
import dev.evvivio.elements.items.builtin.legendary.PumpkinEssence;
import dev.evvivio.elements.items.builtin.legendary.RattlingDragonScale;
import dev.evvivio.elements.items.builtin.legendary.Rolex;
import dev.evvivio.elements.items.builtin.legendary.SkyWarsKing;
import dev.evvivio.elements.items.builtin.legendary.SkyWartFragment;
import dev.evvivio.elements.items.builtin.legendary.SolarFlower;
import dev.evvivio.elements.items.builtin.legendary.SpatialLargeGreenery;
import dev.evvivio.elements.items.builtin.legendary.SpiceFlowerBud;
import dev.evvivio.elements.items.builtin.legendary.TheShredder;
import dev.evvivio.elements.items.builtin.legendary.TpSword;
import dev.evvivio.elements.items.builtin.legendary.WetLump;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementBoots;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementChestplate;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementHelmet;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementLeggings;
import dev.evvivio.elements.items.builtin.rare.Bacteria;
import dev.evvivio.elements.items.builtin.rare.CompressedBamboo;
import dev.evvivio.elements.items.builtin.rare.CompressedSeaweed;
import dev.evvivio.elements.items.builtin.rare.CompressedSpice;
import dev.evvivio.elements.items.builtin.rare.HealthPotion;
import dev.evvivio.elements.items.builtin.rare.LargeHealthPotion;
import dev.evvivio.elements.items.builtin.rare.LevelPotion;
import dev.evvivio.elements.items.builtin.rare.MagicBowl;
import dev.evvivio.elements.items.builtin.rare.ManaPotion;
import dev.evvivio.elements.items.builtin.rare.ManaWand;
import dev.evvivio.elements.items.builtin.rare.MysteriousPlanter;
import dev.evvivio.elements.items.builtin.rare.SimplePlanter;
import dev.evvivio.elements.items.builtin.rare.Sucker;
import dev.evvivio.elements.items.builtin.rare.UnidentifiedLoader;
import dev.evvivio.elements.items.builtin.rare.VillagerSoup;
import dev.evvivio.elements.items.builtin.special.NemoBucket;
import dev.evvivio.elements.items.builtin.special.SimpleBook;
import dev.evvivio.elements.items.builtin.uncommon.AmethystShard;
import dev.evvivio.elements.items.builtin.uncommon.CutCarrots;
import dev.evvivio.elements.items.builtin.uncommon.ElementAxe;
import dev.evvivio.elements.items.builtin.uncommon.ElementHoe;
import dev.evvivio.elements.items.builtin.uncommon.ElementRod;
import dev.evvivio.elements.items.builtin.uncommon.ElementSword;
import dev.evvivio.elements.items.builtin.uncommon.GrilledMushrooms;
import dev.evvivio.elements.items.builtin.uncommon.HighlyHeatedSeeweed;
import dev.evvivio.elements.items.builtin.uncommon.Seaweed;
import dev.evvivio.elements.items.builtin.uncommon.SmokedBambooSprouts;
import dev.evvivio.elements.items.builtin.uncommon.Spice;
import dev.evvivio.elements.items.builtin.uncommon.UnidentifiedRod;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.items.compacting.AutoCompactManager;
import dev.evvivio.elements.items.compacting.AutoCompacts24;
import dev.evvivio.elements.listener.CollectionsListener;
import dev.evvivio.elements.listener.CommandListener;
import dev.evvivio.elements.listener.CraftListener;
import dev.evvivio.elements.listener.DimensionListener;
import dev.evvivio.elements.listener.FarmSlotListener;
import dev.evvivio.elements.listener.HappyHourHandler;
import dev.evvivio.elements.listener.HeartHandler;
import dev.evvivio.elements.listener.ItemListener;
import dev.evvivio.elements.listener.LevelBroadcastTask;
import dev.evvivio.elements.listener.LevelTreeListener;
import dev.evvivio.elements.listener.ManaHandler;
import dev.evvivio.elements.listener.MenuListener;
import dev.evvivio.elements.listener.SkillFruitListener;
import dev.evvivio.elements.listener.SkillMultiplierListener;
import dev.evvivio.elements.listener.StatsHandler;
import dev.evvivio.elements.quests.QuestManager;
import dev.evvivio.elements.quests.builtin.ClementiusQuest;
import dev.evvivio.elements.quests.builtin.TechnicianQuest;
import dev.evvivio.elements.quests.builtin.TitusQuest;
import dev.evvivio.elements.quests.builtin.farming.AmethystFarmerTraineeQuest;
import dev.evvivio.elements.quests.builtin.farming.BambooFarmerTraineeQuest;
import dev.evvivio.elements.quests.builtin.farming.KelpFarmerTraineeQuest;
import dev.evvivio.elements.quests.builtin.farming.PumpkinFarmerTraineeQuest;
import dev.evvivio.elements.quests.builtin.magic.AlbusQuest;
import dev.evvivio.elements.quests.builtin.magic.ElementiusQuest;
import dev.evvivio.elements.quests.builtin.magic.FiliusQuest;
import dev.evvivio.elements.quests.builtin.magic.SeverusQuest;
import dev.evvivio.elements.quests.builtin.magic.SinusQuest;
import dev.evvivio.elements.recipe.RecipeManager;
import dev.evvivio.elements.recipes.builtin.CutCarrotsRecipe;
import dev.evvivio.elements.recipes.builtin.FishingRodRecipe;
import dev.evvivio.elements.recipes.builtin.GrilledMushroomsRecipe;
import dev.evvivio.elements.recipes.builtin.HighlyHeatedSeeweedRecipe;
import dev.evvivio.elements.recipes.builtin.SmokedBambooSproutsRecipe;
import dev.evvivio.elements.recipes.builtin.VillagerSoupRecipe;
import dev.evvivio.elements.skills.SkillManager;
import dev.evvivio.elements.skills.builtin.FarmingSkill24;
import dev.evvivio.elements.skills.builtin.FishingSkill;
import dev.evvivio.elements.skills.builtin.ForagingSkill24;
import dev.evvivio.elements.skills.builtin.MiningSkill24;
import dev.evvivio.elements.world.WorldManagerContainer;
import dev.evvivio.elements.world.custom.AllayBossWorldManager;
import dev.evvivio.elements.world.custom.AmethystBlockWorldManager;
import dev.evvivio.elements.world.custom.PandaBossWorldManager;
import dev.evvivio.elements.world.custom.PoseidonBossWorldManager;
import dev.evvivio.elements.world.custom.SilverfishBossWorldManager;
import dev.evvivio.elements.world.custom.SnifferBossWorldManager;
import dev.evvivio.elements.world.custom.SnowmanBossWorldManager;

import io.papermc.paper.math.Position;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;

public class Content24Provider implements IContentProvider, Listener {

    /**
     * Number of parallel world instances created per boss type in registerWorlds. There are six
     * boss types, so a value of 4 gives 4 × 6 = 24 boss world containers, plus the single amethyst
     * world, for 25 in total.
     */
    private static final int BOSS_WORLD_COUNT = 4;

    /**
     * Has no condition at all: every ElementsHubEntityInitEvent this listener receives is marked
     * cancelled, whatever the event carries. The entity set this provider uses comes from
     * registerEntities instead.
     */
    @EventHandler
    public void onEntityInit(ElementsHubEntityInitEvent event) {
        // don't spawn the default hub entities
        event.setCancelled(true);
    }

    /**
     * Patches the default value of the hub config while it is being set up, so the changes become
     * part of the defaults rather than overriding a saved file later. Events for any other config
     * key pass through unchanged.
     */
    @EventHandler
    public void onDefaultConfig(ElementsDefaultConfigSetEvent event) {
        // Compared by reference with ==, so only the exact BuiltinConfigKeys.CONFIG_HUB constant
        // matches. A distinct key object would be skipped even if it looked equal.
        if (event.getConfigKey() == BuiltinConfigKeys.CONFIG_HUB) {
            // The key's update receives the event's node and a lambda. Every change below is
            // applied to the config object handed to that lambda, so all edits must stay inside
            // it.
            BuiltinConfigKeys.CONFIG_HUB.update(event.getNode(), config -> {
                // disable default world building
                config.setAlwaysSpawnItemDisplays(false);
                // Both spawn flags are turned off together. With only one of them cleared, part of
                // the default hub content would still be placed.
                config.setAlwaysSpawnEntities(false);

                // sign positions
                config.getSignPositions().put("oceanblock", Position.block(-14, 82, -35));

                // trader switcher and item displays
                config.getTraderSwitcher().setRequiredGoal("kelp_villager_box");
                // Keyed by block position, so this adds or replaces the display at that one spot.
                // The item id string and the angle are passed straight to
                // ItemDisplayConfig.createItem.
                config.getItemDisplays().put(Position.block(-45, 81, -5), ItemDisplayConfig.createItem("rolex", -90.0F));

                // boat dispenser and trader list
                config.setBoatDispenserBlock(Position.block(-17, 81, 3));
                // Removal from the default trader list happens after the required goal is set. The
                // switcher therefore keeps its other default traders but no longer lists this one.
                config.getTraderSwitcher().getTraders().remove("wander_trader");
            });
        }
    }

    /**
     * Keeps interaction-box goals in step with the goal config after a reload. Without it, goals
     * built from the old config would stay active until the next full registration.
     */
    @EventHandler
    public void onConfigReload(ElementsConfigReloadEvent event) {
        // Uses the manager carried by the event, not a stored field. registerGoals is written to
        // be run more than once, so calling it here does not duplicate goals.
        registerGoals(event.getManager());
    }

    /**
     * Start logic lives entirely in StartHandler. A fresh handler is built on each call, so
     * nothing carries over between calls through this provider.
     */
    @Override
    public void executeStart(ElementsManager manager) {
        // StartHandler.CONFIG_START is added as a default in registerConfigDefaults, so the
        // handler has its start config available when it runs.
        new StartHandler(manager).execute();
    }

    /**
     * Registers one default per config key that this content set uses: the start key plus 17 keys
     * from ConfigKeys24. These defaults back the later manager.getConfig calls made in this class
     * and in the registered content.
     */
    @Override
    public void registerConfigDefaults(ElementsManager manager) {
        ConfigManager config = manager.getConfig();
        // The start section belongs to StartHandler, which executeStart drives.
        config.addDefault(StartHandler.CONFIG_START);
        config.addDefault(ConfigKeys24.CONFIG_FEATURES);
        // registerGoals and onConfigReload read CONFIG_GOALS to build one InteractionBoxGoal per
        // entry.
        config.addDefault(ConfigKeys24.CONFIG_GOALS);
        // registerEntities reads CONFIG_SHOP_REPAIRS to decide how many
        // ShopRepairingInteractionBox entities to create.
        config.addDefault(ConfigKeys24.CONFIG_SHOP_REPAIRS);
        config.addDefault(ConfigKeys24.CONFIG_SILVERFISH_BOSS);
        config.addDefault(ConfigKeys24.CONFIG_LEVEL_TREE);
        config.addDefault(ConfigKeys24.CONFIG_KELP_VILLAGER);
        config.addDefault(ConfigKeys24.CONFIG_PUMPKIN_VILLAGER);
        config.addDefault(ConfigKeys24.CONFIG_POSEIDON_BOSS);
        config.addDefault(ConfigKeys24.CONFIG_COMMUNITY_CENTER);
        config.addDefault(ConfigKeys24.CONFIG_AMETHYST_VILLAGER);
        config.addDefault(ConfigKeys24.CONFIG_SNOWMAN_BOSS);
        config.addDefault(ConfigKeys24.CONFIG_EXTERNAL_SHOPS);
        config.addDefault(ConfigKeys24.CONFIG_ALLAY_BOSS);
        config.addDefault(ConfigKeys24.CONFIG_BAMBOO_VILLAGER);
        config.addDefault(ConfigKeys24.CONFIG_TORCHFLOWER_VILLAGER);
        config.addDefault(ConfigKeys24.CONFIG_PANDA_BOSS);
        config.addDefault(ConfigKeys24.CONFIG_HAPPY_HOUR);
    }

    /**
     * Registers 15 Bukkit listeners, each a new instance bound to the plugin from
     * manager.getPlugin(). Bukkit drops all of them when that plugin is disabled. Calling this
     * method twice would register a second, independent set of handlers, so each event would then
     * be handled twice.
     */
    @Override
    public void registerListener(ElementsManager manager) {
        // One PluginManager lookup is reused for every registration below.
        PluginManager plugins = Bukkit.getPluginManager();
        plugins.registerEvents(new CollectionsListener(manager), manager.getPlugin());
        plugins.registerEvents(new CommandListener(manager), manager.getPlugin());
        plugins.registerEvents(new CraftListener(manager), manager.getPlugin());
        plugins.registerEvents(new DimensionListener(manager), manager.getPlugin());
        plugins.registerEvents(new FarmSlotListener(manager), manager.getPlugin());
        // HeartHandler is the only listener here built without the manager.
        plugins.registerEvents(new HeartHandler(), manager.getPlugin());
        plugins.registerEvents(new ItemListener(manager), manager.getPlugin());
        // LevelBroadcastTask is registered through registerEvents like the others, so it receives
        // events as a listener.
        plugins.registerEvents(new LevelBroadcastTask(manager), manager.getPlugin());
        plugins.registerEvents(new LevelTreeListener(manager), manager.getPlugin());
        plugins.registerEvents(new ManaHandler(manager), manager.getPlugin());
        plugins.registerEvents(new MenuListener(manager), manager.getPlugin());
        plugins.registerEvents(new SkillFruitListener(manager), manager.getPlugin());
        plugins.registerEvents(new SkillMultiplierListener(manager), manager.getPlugin());
        plugins.registerEvents(new StatsHandler(manager), manager.getPlugin());
        plugins.registerEvents(new HappyHourHandler(manager), manager.getPlugin());
    }

    /**
     * Adds ten custom blocks to the manager's BlockManager, grouped by the package tier they come
     * from: epic, then rare, then uncommon. Each block receives the manager so it can reach other
     * registries.
     */
    @Override
    public void registerBlocks(ElementsManager manager) {
        // All blocks go into this one registry taken from the manager.
        BlockManager blocks = manager.getBlocks();
        blocks.registerBlock(new ChunkLoader(manager));
        blocks.registerBlock(new DoubleCompressedBamboo(manager));
        blocks.registerBlock(new DoubleCompressedSpice(manager));
        blocks.registerBlock(new PortalFrame(manager));
        blocks.registerBlock(new SpiceBag(manager));
        blocks.registerBlock(new CompressedAmethyst(manager));
        blocks.registerBlock(new CompressedPumpkin(manager));
        blocks.registerBlock(new DoubleCompressedAmethyst(manager));
        blocks.registerBlock(new Bamboo(manager));
        blocks.registerBlock(new PumpkinHead(manager));
    }

    /**
     * Fills the ItemManager in blocks that follow the import packages: epic, legendary (starting
     * with the four element armour pieces), rare, special and uncommon. Most items take only the
     * manager. The license, planter and book entries pass extra arguments, so several entries can
     * share one class but differ by an id.
     */
    @Override
    public void registerItems(ElementsManager manager) {
        // All items below are added to this single ItemManager.
        ItemManager items = manager.getItems();
        items.registerItem(new BossFruit(manager));
        items.registerItem(new CherryCake(manager));
        items.registerItem(new CompressedLump(manager));
        items.registerItem(new CrystalGlass(manager));
        items.registerItem(new DragonEgg(manager));
        items.registerItem(new FarmingFruit(manager));
        items.registerItem(new FishingFruit(manager));
        items.registerItem(new ForagingFruit(manager));
        // Creates one IllegalLicense per FarmSlotType constant, so the item count follows the
        // enum. Adding a slot type adds a license item with no change here, and an empty enum
        // would add none.
        for (FarmSlotListener.FarmSlotType slotType : FarmSlotListener.FarmSlotType.values()) {
            items.registerItem(new IllegalLicense(manager, slotType));
        }
        items.registerItem(new JuicyPumpkinPie(manager));
        items.registerItem(new LifeFruit(manager));
        items.registerItem(new MiningFruit(manager));
        items.registerItem(new PortalWand(manager));
        items.registerItem(new ShrinkWand(manager));
        items.registerItem(new TurtleScute(manager));

        // Legendary tier begins here, led by the four element armour pieces.
        items.registerItem(new ElementBoots(manager));
        items.registerItem(new ElementChestplate(manager));
        items.registerItem(new ElementHelmet(manager));
        items.registerItem(new ElementLeggings(manager));
        items.registerItem(new AlliumGHG(manager));
        items.registerItem(new AmethystPickaxe(manager));
        items.registerItem(new BarrierWand(manager));
        items.registerItem(new BlizzorsGemstone(manager));
        items.registerItem(new BossCookie(manager));
        items.registerItem(new DigdaSplitter(manager));
        items.registerItem(new Excalibur(manager));
        items.registerItem(new ExtensionRod(manager));
        items.registerItem(new ExtraLargeBossCookie(manager));
        items.registerItem(new FuxelsAdoptionPapers(manager));
        items.registerItem(new GiantWardenShred(manager));
        items.registerItem(new HayGolemShred(manager));
        items.registerItem(new HellSausage(manager));
        items.registerItem(new HoneyGolemElixir(manager));
        items.registerItem(new HugosConcertTicket(manager));
        items.registerItem(new HypeOMeter(manager));
        items.registerItem(new Hypetrain(manager));
        items.registerItem(new IceWallFragment(manager));
        items.registerItem(new LargeBossCookie(manager));
        items.registerItem(new MelonGolemShell(manager));
        items.registerItem(new MoshPit(manager));
        items.registerItem(new OnLog(manager));
        items.registerItem(new PoseidonsTrident(manager));
        items.registerItem(new PumpkinEssence(manager));
        items.registerItem(new RattlingDragonScale(manager));
        items.registerItem(new Rolex(manager));
        items.registerItem(new SkyWarsKing(manager));
        items.registerItem(new SkyWartFragment(manager));
        items.registerItem(new SolarFlower(manager));
        items.registerItem(new SpatialLargeGreenery(manager));
        items.registerItem(new SpiceFlowerBud(manager));
        items.registerItem(new TheShredder(manager));
        items.registerItem(new TpSword(manager));
        items.registerItem(new WetLump(manager));

        // Rare tier begins here.
        items.registerItem(new Bacteria(manager));
        items.registerItem(new CompressedBamboo(manager));
        items.registerItem(new CompressedSeaweed(manager));
        items.registerItem(new CompressedSpice(manager));
        items.registerItem(new HealthPotion(manager));
        items.registerItem(new LargeHealthPotion(manager));
        items.registerItem(new LevelPotion(manager));
        items.registerItem(new MagicBowl(manager));
        items.registerItem(new ManaPotion(manager));
        items.registerItem(new ManaWand(manager));
        items.registerItem(new MysteriousPlanter(manager));
        // A generic planter set up entirely by its arguments: the id string, three integers, a
        // seed material, a crop material, a farmland material and a set of further block
        // materials. Set.of builds an unmodifiable set and throws IllegalArgumentException on
        // duplicate elements, so the two dirt types must stay distinct.
        items.registerItem(new SimplePlanter(manager, "torchflower", 12, 1, 2, Material.TORCHFLOWER_SEEDS,
                Material.TORCHFLOWER_CROP, Material.FARMLAND, Set.of(Material.DIRT, Material.COARSE_DIRT)));
        items.registerItem(new Sucker(manager));
        items.registerItem(new UnidentifiedLoader(manager));
        items.registerItem(new VillagerSoup(manager));

        // Special items: one bucket item followed by a series of SimpleBook instances.
        items.registerItem(new NemoBucket(manager));
        // Each SimpleBook is told apart only by its string id. Its title is a translatable
        // component whose key is built from the same id. The third argument is a literal text
        // component for some books and null for others, and the last argument is 1 for every book
        // here.
        items.registerItem(new SimpleBook(manager, "help",
                Component.translatable("elements.item.help"),
                Component.text("Marlin"), 1));
        // A null third argument is passed for this book and the next three.
        items.registerItem(new SimpleBook(manager, "the_tear_proof_cord",
                Component.translatable("elements.item.the_tear_proof_cord"), null, 1));
        items.registerItem(new SimpleBook(manager, "the_sturdy_hook",
                Component.translatable("elements.item.the_sturdy_hook"), null, 1));
        items.registerItem(new SimpleBook(manager, "the_association",
                Component.translatable("elements.item.the_association"), null, 1));
        items.registerItem(new SimpleBook(manager, "the_robust_rod",
                Component.translatable("elements.item.the_robust_rod"), null, 1));
        items.registerItem(new SimpleBook(manager, "pumpkin_golem_rage",
                Component.translatable("elements.item.pumpkin_golem_rage"), null, 1));
        items.registerItem(new SimpleBook(manager, "gemstones",
                Component.translatable("elements.item.gemstones"),
                Component.text("???"), 1));
        items.registerItem(new SimpleBook(manager, "zooological_research",
                Component.translatable("elements.item.zooological_research"),
                Component.text("???"), 1));
        items.registerItem(new SimpleBook(manager, "competition",
                Component.translatable("elements.item.competition"),
                Component.text("???"), 1));

        // Uncommon tier begins here.
        items.registerItem(new AmethystShard(manager));
        items.registerItem(new CutCarrots(manager));
        items.registerItem(new ElementAxe(manager));
        items.registerItem(new ElementHoe(manager));
        items.registerItem(new ElementRod(manager));
        items.registerItem(new ElementSword(manager));
        items.registerItem(new GrilledMushrooms(manager));
        items.registerItem(new HighlyHeatedSeeweed(manager));
        items.registerItem(new Seaweed(manager));
        items.registerItem(new SmokedBambooSprouts(manager));
        items.registerItem(new Spice(manager));
        items.registerItem(new UnidentifiedRod(manager));
    }

    /**
     * Registers entities by group: bosses, farmer trainees, the hub NPC, goal interaction boxes,
     * altar trigger boxes, magic NPCs, boss portals, stat displays, switching traders, fixed
     * traders and a few helpers. The shop repair boxes are the only group whose size comes from
     * config rather than being fixed in code.
     */
    @Override
    public void registerEntities(ElementsManager manager) {
        // All entities below go into this one EntityManager.
        EntityManager entities = manager.getEntities();
        entities.registerEntity(new AllayBoss(manager));
        entities.registerEntity(new PandaBoss(manager));
        entities.registerEntity(new PoseidonBoss(manager));
        entities.registerEntity(new SilverfishBoss(manager));
        entities.registerEntity(new SnifferBoss(manager));
        entities.registerEntity(new SnowmanBoss(manager));

        entities.registerEntity(new AmethystFarmerTrainee(manager));
        entities.registerEntity(new BambooFarmerTrainee(manager));
        entities.registerEntity(new KelpFarmerTrainee(manager));
        entities.registerEntity(new PumpkinFarmerTrainee(manager));

        entities.registerEntity(new Clementius(manager));

        entities.registerEntity(new AmethystVillagerInteractionBox(manager));
        entities.registerEntity(new BambooVillagerInteractionBox(manager));
        entities.registerEntity(new CommunityCenterInteractionBox(manager));
        entities.registerEntity(new FishPondInteractionBox(manager));
        entities.registerEntity(new FirstHubExtensionInteractionBox(manager));
        entities.registerEntity(new FinalInteractionBox(manager));
        entities.registerEntity(new KelpVillagerInteractionBox(manager));
        entities.registerEntity(new PumpkinVillagerInteractionBox(manager));
        entities.registerEntity(new RecyclerInteractionBox(manager));
        entities.registerEntity(new SecondHubExtensionInteractionBox(manager));

        // One altar trigger box per boss type, matching the six boss entities above.
        entities.registerEntity(new AllayAltarBox(manager));
        entities.registerEntity(new PandaAltarBox(manager));
        entities.registerEntity(new PoseidonAltarBox(manager));
        entities.registerEntity(new SilverfishAltarBox(manager));
        entities.registerEntity(new SnifferAltarBox(manager));
        entities.registerEntity(new SnowmanAltarBox(manager));

        entities.registerEntity(new Albus(manager));
        entities.registerEntity(new Elementius(manager));
        entities.registerEntity(new Filius(manager));
        entities.registerEntity(new Severus(manager));
        entities.registerEntity(new Sinus(manager));

        // One portal entity per boss type, again six.
        entities.registerEntity(new AllayBossPortal(manager));
        entities.registerEntity(new PandaBossPortal(manager));
        entities.registerEntity(new PoseidonBossPortal(manager));
        entities.registerEntity(new SilverfishBossPortal(manager));
        entities.registerEntity(new SnifferBossPortal(manager));
        entities.registerEntity(new SnowmanBossPortal(manager));

        entities.registerEntity(new Leaderboard(manager));
        entities.registerEntity(new ServerStats(manager));

        entities.registerEntity(new AnimalBreeder(manager));
        entities.registerEntity(new Archeologist(manager));
        entities.registerEntity(new Builder(manager));

        entities.registerEntity(new BambooFarmer(manager));
        entities.registerEntity(new CrystalCollector(manager));
        entities.registerEntity(new Diver(manager));
        entities.registerEntity(new Mason(manager));
        entities.registerEntity(new PumpkinFarmer(manager));
        entities.registerEntity(new SpiceTrader(manager));

        entities.registerEntity(new AllayBossPortalBox(manager));
        entities.registerEntity(new Nemo(manager));
        entities.registerEntity(new PumpkinEnergy(manager));
        entities.registerEntity(new RecyclerInputBox(manager));
        // The torchflower interaction box is registered here with the helpers, not with the other
        // goal interaction boxes above.
        entities.registerEntity(new TorchflowerVillagerInteractionBox(manager));

        // Builds one ShopRepairingInteractionBox per entry in the CONFIG_SHOP_REPAIRS map, using
        // the key as its id and passing the entry's data. For example, a map with three entries
        // yields three boxes, and an empty map yields none. The map is read once at registration
        // time. onConfigReload rebuilds goals only, not these boxes.
        for (Map.Entry<String, ShopRepairingInteractionBox.Data> entry : manager.getConfig(ConfigKeys24.CONFIG_SHOP_REPAIRS).entrySet()) {
            entities.registerEntity(new ShopRepairingInteractionBox(manager, entry.getKey(), entry.getValue()));
        }
    }

    /**
     * Registers six recipe objects with the RecipeManager, each built with the manager.
     */
    @Override
    public void registerRecipes(ElementsManager manager) {
        // All recipes go into this one RecipeManager.
        RecipeManager recipes = manager.getRecipes();
        recipes.register(new CutCarrotsRecipe(manager));
        recipes.register(new FishingRodRecipe(manager));
        recipes.register(new GrilledMushroomsRecipe(manager));
        recipes.register(new HighlyHeatedSeeweedRecipe(manager));
        recipes.register(new SmokedBambooSproutsRecipe(manager));
        recipes.register(new VillagerSoupRecipe(manager));
    }

    /**
     * Registers twelve quests: four farmer trainee quests, five magic NPC quests, and three
     * further quests. Several of these pair by name with entities registered in registerEntities.
     */
    @Override
    public void registerQuests(ElementsManager manager) {
        // All quests go into this one QuestManager.
        QuestManager quests = manager.getQuests();
        quests.register(new AmethystFarmerTraineeQuest(manager));
        quests.register(new BambooFarmerTraineeQuest(manager));
        quests.register(new KelpFarmerTraineeQuest(manager));
        quests.register(new PumpkinFarmerTraineeQuest(manager));

        quests.register(new AlbusQuest(manager));
        quests.register(new ElementiusQuest(manager));
        quests.register(new FiliusQuest(manager));
        quests.register(new SeverusQuest(manager));
        quests.register(new SinusQuest(manager));

        quests.register(new ClementiusQuest(manager));
        quests.register(new TechnicianQuest(manager));
        quests.register(new TitusQuest(manager));
    }

    /**
     * Replaces every InteractionBoxGoal with a fresh set built from CONFIG_GOALS and leaves goals
     * of any other type in place. Because old interaction goals are removed first, repeated calls
     * do not pile up duplicates. For example, with 3 old interaction goals and 5 config entries,
     * the call unregisters 3 and registers 5, leaving 5 interaction goals plus the untouched
     * others.
     */
    @Override
    public void registerGoals(ElementsManager manager) {
        GoalManager goals = manager.getGoals();
        // Iterates over a copy because unregisterGoal changes the manager's collection during the
        // loop, and changing the live collection mid-iteration could raise
        // ConcurrentModificationException. List.copyOf also throws NullPointerException if the
        // collection contains a null.
        for (AbstractGoal goal : List.copyOf(goals.getGoals())) {
            // Only InteractionBoxGoal instances are removed; every other goal is skipped and stays
            // registered.
            if (!(goal instanceof InteractionBoxGoal)) {
                continue;
            }
            goals.unregisterGoal(goal);
        }
        // Goals are added in the order the config lists them. An empty goal list leaves no
        // interaction-box goals at all.
        for (GoalConfig config : manager.getConfig(ConfigKeys24.CONFIG_GOALS)) {
            goals.registerGoal(new InteractionBoxGoal(manager, config));
        }
    }

    /**
     * Registers four skills. Mining, farming and foraging use their 24 variants, while fishing
     * uses the plain FishingSkill.
     */
    @Override
    public void registerSkills(ElementsManager manager) {
        // All skills go into this one SkillManager.
        SkillManager skills = manager.getSkills();
        skills.registerSkill(new MiningSkill24(manager));
        skills.registerSkill(new FarmingSkill24(manager));
        skills.registerSkill(new ForagingSkill24(manager));
        skills.registerSkill(new FishingSkill(manager));
    }

    /**
     * Registers seven auto-compact rules. Cobblestone and basalt are shared static constants,
     * while the other five are built per call by AutoCompacts24 factory methods that take the
     * manager.
     */
    @Override
    public void registerAutoCompacts(ElementsManager manager) {
        // All rules go into this one AutoCompactManager.
        AutoCompactManager autoCompacts = manager.getAutoCompacts();
        autoCompacts.registerAutoCompact(AutoCompact.COBBLESTONE);
        autoCompacts.registerAutoCompact(AutoCompact.BASALT);
        autoCompacts.registerAutoCompact(AutoCompacts24.kelp(manager));
        autoCompacts.registerAutoCompact(AutoCompacts24.pumpkin(manager));
        autoCompacts.registerAutoCompact(AutoCompacts24.amethyst(manager));
        autoCompacts.registerAutoCompact(AutoCompacts24.bamboo(manager));
        autoCompacts.registerAutoCompact(AutoCompacts24.spice(manager));
    }

    /**
     * Registers the four block-themed dimensions with the DimensionManager, each built with the
     * manager.
     */
    @Override
    public void registerDimensions(ElementsManager manager) {
        // All dimensions go into this one DimensionManager.
        DimensionManager dimensions = manager.getDimensions();
        dimensions.registerDimension(new NetherBlockDimension(manager));
        dimensions.registerDimension(new OceanBlockDimension(manager));
        dimensions.registerDimension(new SkyBlockDimension(manager));
        dimensions.registerDimension(new StoneBlockDimension(manager));
    }

    /**
     * Registers one amethyst world container and, for each id from 0 to BOSS_WORLD_COUNT − 1, one
     * container per boss type. Each boss type therefore gets BOSS_WORLD_COUNT containers that
     * differ only by the id passed in.
     */
    @Override
    public void registerWorlds(ElementsManager manager) {
        // All world containers go into this one WorldManagerContainer.
        WorldManagerContainer worlds = manager.getWorlds();
        worlds.registerContainer(new AmethystBlockWorldManager(manager));
        // With BOSS_WORLD_COUNT at 4, ids 0, 1, 2 and 3 each create six containers, one per boss,
        // for 24 boss containers. A count of zero would skip the loop and leave only the amethyst
        // world.
        for (int id = 0; id < BOSS_WORLD_COUNT; id++) {
            worlds.registerContainer(new AllayBossWorldManager(manager, id));
            worlds.registerContainer(new PandaBossWorldManager(manager, id));
            worlds.registerContainer(new PoseidonBossWorldManager(manager, id));
            worlds.registerContainer(new SilverfishBossWorldManager(manager, id));
            worlds.registerContainer(new SnifferBossWorldManager(manager, id));
            worlds.registerContainer(new SnowmanBossWorldManager(manager, id));
        }
    }
}
