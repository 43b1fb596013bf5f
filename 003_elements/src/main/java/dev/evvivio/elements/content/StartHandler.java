/*
 * Runs a scripted intro sequence in the hub world, one server tick at a time. The constructor
 * turns the "start" config into an ordered list of animation parts, and a repeating scheduler task
 * runs them from the front on each tick. A part that reports it is finished is removed and the
 * next one runs in the same tick; the first part that is not finished ends that tick. Parts share
 * a Context map that holds spawned entities by id (each figure name and "mason"), so a spawn step
 * must come before any move or removal step that looks that id up. A shared tick counter sets the
 * deadlines of delay parts, and the sequence ends by firing ElementsStartEvent.
 */
package dev.evvivio.elements.content;

import dev.evvivio.cloudcore.util.BlockBBox;
import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKey;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.interaction.AbstractInteractionBox;
import dev.evvivio.elements.entities.builtin.interaction.goals.ShopRepairingInteractionBox;
import dev.evvivio.elements.entities.builtin.trader.Mason;
import dev.evvivio.elements.events.ElementsStartEvent;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.world.NbtSchematic;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;
import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TextDisplay;
import org.bukkit.entity.Villager;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

/**
 * Basically handles all the cinematics and story-related things
 */
public final class StartHandler implements ItemUtil {

    /**
     * Config key "start"; when the section is absent its value comes from Config.createDefault.
     */
    public static final ConfigKey<Config> CONFIG_START = ConfigKey.configKey(Config::createDefault, Config.class, "start");

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    /**
     * Volume above 1 widens the distance at which clients hear the sound, so the explosion reaches
     * players across the hub.
     */
    private static final Sound EXPLODE_SOUND = Sound.sound()
            .type(Key.key("entity.generic.explode"))
            .volume(1000f)
            .pitch(0.85f)
            .build();

    private final ElementsManager manager;
    /**
     * Counts only the task runs in which the server ticked normally. DelayPart deadlines are
     * measured against it, so frozen ticks do not use up a delay.
     */
    private int tick = 0;
    /**
     * Holds entities spawned by one part for later parts, keyed by figure name or "mason".
     */
    private final Context context = new Context();
    /**
     * Mutable list that tick() consumes from the front. Each part also keeps its own progress
     * (delay deadlines, queues), so one list serves a single run of the sequence.
     */
    private final List<AnimationPart> parts;

    public StartHandler(ElementsManager manager) {
        this.manager = manager;

        Config config = manager.getConfig(CONFIG_START);

        this.parts = Stream.concat(Stream.<AnimationPart>of(
                // ext_spawn_figures
                new DelayPart(Duration.ofSeconds(3)),
                new SimplePart(() -> {
                    // Spawned figures are invulnerable, silent and without AI, so only MovePart
                    // teleports move them. Non-persistent and not removed when far away means they
                    // last for this run only.
                    World world = manager.getHubWorld().getWorld();
                    for (FigureConfig figure : config.figures) {
                        Entity entity = world.spawnEntity(figure.spawnPos().toLocation(world), figure.entityType());
                        entity.setInvulnerable(true);
                        entity.setSilent(true);
                        entity.setPersistent(false);
                        if (entity instanceof LivingEntity livingEntity) {
                            livingEntity.setRemoveWhenFarAway(false);
                            livingEntity.setAI(false);

                            EntityEquipment equipment = livingEntity.getEquipment();
                            if (equipment != null) {
                                // Clears any equipment the entity spawns with.
                                equipment.clear();
                            }
                        }
                        // Stored under the figure name, which the grab, destroy and teleport-out
                        // parts later look up.
                        this.context.put(figure.name(), entity);
                    }
                }),
                // ext_intro
                new BroadcastPart("elements.commands.start.story.magicians.intro"),
                new DelayPart(Duration.ofSeconds(12)),
                // ext_energy_core
                new BroadcastPart("elements.commands.start.story.magicians.energy-core"),
                // ext_grab
                new ParallelPart(config.figures.stream().<AnimationPart>map(figure -> new ContainerPart(figure.grabPath().stream()
                        .<AnimationPart>map(pos -> new MoveAndClearPart(figure.name(), pos)).toList())).toList()),
                // ext_enderman_ref
                new BroadcastPart("elements.commands.start.story.magicians.enderman-ref"),
                new DelayPart(Duration.ofSeconds(7)),
                // ext_give_lessen
                new BroadcastPart("elements.commands.start.story.magicians.give-lessen"),
                // ext_evoker_destroy
                new ContainerPart(config.figures.stream()
                        .filter(figure -> !figure.destroys().isEmpty())
                        .flatMap(figure -> Stream.concat(figure.destroys().stream()
                                .flatMap(destroy -> Stream.concat(
                                        destroy.path().stream().map(pos -> new MovePart(figure.name(), pos)),
                                        Stream.of(
                                                new BroadcastPart(destroy.preMessage()),
                                                new DelayPart(Duration.ofSeconds(3)),
                                                new SimplePart(() -> {
                                                    // The SchematicPart is built and run inside this
                                                    // step, so the schematic file is read only when the
                                                    // step executes. That also puts the block placement
                                                    // and the effects below in the same tick.
                                                    SchematicPart schematicPart = new SchematicPart(destroy.schematic());
                                                    schematicPart.exec();

                                                    // The bounding box of the placed schematic gives the
                                                    // centre where the explosion particles and sound are
                                                    // played.
                                                    BlockBBox box = schematicPart.schematic.createBox(schematicPart.getBlock());
                                                    World world = box.getWorld();
                                                    // Ten explosion emitters spread with offsets 1, 1, 1
                                                    // and speed 0 around the centre.
                                                    world.spawnParticle(Particle.EXPLOSION_EMITTER, box.getCenterX(), box.getCenterY(), box.getCenterZ(), 10, 1, 1, 1, 0.);
                                                    world.playSound(EXPLODE_SOUND, box.getCenterX(), box.getCenterY(), box.getCenterZ());
                                                }),
                                                new BroadcastPart(destroy.postMessage())
                                        )
                                )),
                                Stream.of(new MovePart(figure.name(), figure.destroys().getLast()
                                        .path().getLast().rotate(180, 0)))))
                        .toList()),
                // ext_mason_intro
                new DelayPart(Duration.ofSeconds(4)),
                new BroadcastPart("elements.commands.start.story.magicians.everyone-enslaved"),
                new DelayPart(Duration.ofSeconds(9)),
                new BroadcastPart("elements.commands.start.story.magicians.mason-intro"),
                new SimplePart(() -> {
                    // The Mason is looked up by class and spawned at masonSpawn. It is stored as
                    // "mason" for the MoveParts built from masonPath.
                    Mason mason = this.manager.getEntities().getEntity(Mason.class);
                    World world = this.manager.getHubWorld().getWorld();
                    Villager masonEntity = mason.spawn(config.masonSpawn().toLocation(world));
                    this.context.put("mason", masonEntity);
                }),
                // ext_evoker_tp
                new DelayPart(Duration.ofSeconds(9)),
                new BroadcastPart("elements.commands.start.story.magicians.get-to-work"),
                new ContainerPart(config.figures().stream()
                        .<AnimationPart>map(figure -> new SimplePart(() -> {
                            // Each figure leaves with portal particles at its bounding-box centre
                            // and is removed from the world and from the context. The wrapping
                            // ContainerPart runs one child per tick, so the three default figures
                            // vanish on three consecutive ticks.
                            Entity entity = this.context.get(figure.name(), Entity.class);
                            Location particleLoc = entity.getBoundingBox().getCenter().toLocation(entity.getWorld());
                            entity.getWorld().spawnParticle(Particle.PORTAL, particleLoc.x(), particleLoc.y(), particleLoc.z(), 100, 0., 0., 0., .1);
                            entity.remove();
                            this.context.remove(figure.name());
                        })).toList()),
                new DelayPart(Duration.ofSeconds(7)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.magicians-gone"),
                new DelayPart(Duration.ofSeconds(3)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.no-slaves"),
                new DelayPart(Duration.ofSeconds(6)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.stupid-magicians"),
                new DelayPart(Duration.ofSeconds(9)),
                // ext_mason_help
                new BroadcastPart("elements.commands.start.story.magicians.mason.there-is-help"),
                new DelayPart(Duration.ofSeconds(8)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.i-am-the-help"),
                new DelayPart(Duration.ofSeconds(7)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.titus-is-important"),
                new SimplePart(() -> {
                    // The repair box is looked up by id and spawned only when it is a
                    // ShopRepairingInteractionBox. Any other result, null included, is skipped
                    // without a message.
                    AbstractEntity<?> repairBox = this.manager.getEntities().getEntity("titus_repair_box");
                    if (repairBox instanceof ShopRepairingInteractionBox repairingInteractionBox) {
                        World world = this.manager.getHubWorld().getWorld();
                        repairingInteractionBox.spawn(world);
                    }
                }),
                new DelayPart(Duration.ofSeconds(8)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.titus-needs-repairing"),
                new DelayPart(Duration.ofSeconds(9)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.we-need-to-hurry"),
                new DelayPart(Duration.ofSeconds(6)),
                new BroadcastPart("elements.commands.start.story.magicians.mason.waiting-for-you"),
                new ContainerPart(config.masonPath().stream().<AnimationPart>map(pos -> new MovePart("mason", pos)).toList()),
                new BroadcastPart("elements.commands.start.story.magicians.mason.hurry-now"),
                // ext_complete_hub_extension
                new SimplePart(() -> {
                    // Every configured position becomes smooth quartz, whatever block it held
                    // before.
                    World world = this.manager.getHubWorld().getWorld();
                    BlockData newData = Material.SMOOTH_QUARTZ.createBlockData();
                    for (BlockPosition pos : config.removedBedrockPositions) {
                        world.setBlockData(pos.blockX(), pos.blockY(), pos.blockZ(), newData);
                    }
                }),
                // ext_add_interaction_boxes
                new SimplePart(() -> {
                    // An id with no registered entity is logged and skipped, and the remaining
                    // boxes are still placed.
                    World world = this.manager.getHubWorld().getWorld();
                    for (Map.Entry<BlockPosition, String> entry : config.interactionBoxes.entrySet()) {
                        AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(entry.getValue());
                        if (entityObj == null) {
                            LOGGER.error("Can't spawn interaction box entity {} at {}, not registered", entry.getValue(), entry.getKey());
                            continue;
                        }

                        BlockPosition pos = entry.getKey();
                        // Each box gets the marker block at its position. The entity is spawned
                        // 0.5 in from the block corner on x and z and 2 blocks higher, which
                        // centres it over the block.
                        world.setBlockData(pos.blockX(), pos.blockY(), pos.blockZ(), AbstractInteractionBox.MARKER_BLOCK);
                        entityObj.spawn(pos.toLocation(world).add(.5, 2., .5));
                    }
                }),
                // ext_add_text_displays
                new ContainerPart(config.texts.stream().<AnimationPart>map(text -> new SimplePart(() -> {
                    // The display is configured in the spawn callback, before it joins the world,
                    // and its scale is set as a uniform scale matrix. One display is created per
                    // tick because the wrapper is a ContainerPart.
                    World hubWorld = this.manager.getHubWorld().getWorld();
                    Location spawnLoc = text.position().toLocation(hubWorld);
                    hubWorld.spawn(spawnLoc, TextDisplay.class, false, display -> {
                        display.setShadowed(true);
                        display.text(text.text());
                        display.setTransformationMatrix(new Matrix4f().scale(text.scale()));
                    });
                })).toList()),
                // ext_publish
                new SimplePart(() -> new ElementsStartEvent(this.manager).callEvent())
        ), Stream.of()).collect(Collectors.toList());
    }

    /**
     * Starts after 10 ticks and then runs every tick. The task is passed to tick so it can cancel
     * itself.
     */
    public void execute() {
        Bukkit.getScheduler().runTaskTimer(this.manager.getPlugin(), this::tick, 10, 1);
    }

    /**
     * Runs parts in order and drops each one that finishes. Instant parts such as broadcasts and
     * simple actions therefore chain within one tick until a delay or move is reached. Example: at
     * counter 0 the first DelayPart(3s) sets its deadline to 60 and stops the loop. At counter 60
     * it finishes, the figures spawn, the intro is broadcast, and the 12-second delay sets its
     * deadline to 60 + 240 = 300.
     */
    private void tick(BukkitTask task) {
        // While the tick manager is frozen or stepping, neither the parts nor the counter advance.
        if (!Bukkit.getServerTickManager().isRunningNormally()) {
            return;
        }

        for (Iterator<AnimationPart> it = this.parts.iterator(); it.hasNext(); ) {
            AnimationPart part = it.next();
            if (!part.exec()) {
                break;
            }
            it.remove();
        }

        // The counter increases after the parts run, so a DelayPart of N ticks first executed at
        // counter t finishes at counter t + N.
        this.tick += 1;
        // Once the last part has finished the timer stops. An empty list would stop it on the
        // first run.
        if (this.parts.isEmpty()) {
            task.cancel();
        }
    }

    /**
     * Supplies the manager required by ItemUtil.
     */
    @Override
    public ElementsManager getManager() {
        return this.manager;
    }

    /**
     * Mutable map from id to object. get throws IllegalArgumentException for an unknown id and
     * ClassCastException when the stored object does not fit the requested type; put replaces any
     * earlier object under the same id.
     */
    record Context(Map<String, Object> context) {

        Context() {
            this(new HashMap<>());
        }

        public <T> T get(String id, Class<T> type) {
            Object obj = this.context.get(id);

            if (obj == null) {
                throw new IllegalArgumentException("Invalid context id: " + id);
            }

            return type.cast(obj);
        }

        public void put(String id, Object object) {
            this.context.put(id, object);
        }

        public void remove(String id) {
            this.context.remove(id);
        }
    }

    /**
     * exec returns true once the part is finished. The caller repeats calls on later ticks while
     * it returns false and drops it after true.
     */
    @FunctionalInterface
    private interface AnimationPart {
        boolean exec();
    }

    /**
     * Places one schematic with its anchor block at the given position in the hub world, finishing
     * in a single call.
     */
    private class SchematicPart implements AnimationPart {

        private final BlockPosition position;
        private final NbtSchematic schematic;

        public SchematicPart(BlockPosition position, NbtSchematic schematic) {
            this.position = position;
            this.schematic = schematic;
        }

        /**
         * Reads the schematic straight away, so constructing this part already loads the file from
         * the classpath.
         */
        private SchematicPart(SchematicConfig config) {
            this(config.position(), config.readSchematic());
        }

        @Override
        public boolean exec() {
            this.schematic.place(this.getBlock());
            return true;
        }

        /**
         * Resolves the anchor block in the current hub world on each call. The destroy step also
         * uses it to size the explosion box.
         */
        public Block getBlock() {
            World world = StartHandler.this.manager.getHubWorld().getWorld();
            return world.getBlockAt(this.position.blockX(), this.position.blockY(), this.position.blockZ());
        }
    }

    /**
     * Sends one message to everyone and finishes at once. The string constructor makes a
     * translatable component from the key.
     */
    private record BroadcastPart(Component message) implements AnimationPart {

        public BroadcastPart(String i18nKey) {
            this(Component.translatable(i18nKey));
        }

        @Override
        public boolean exec() {
            Bukkit.broadcast(this.message);
            return true;
        }
    }

    /**
     * Runs an arbitrary action once and finishes at once. Most one-off world changes in the
     * sequence use it.
     */
    private record SimplePart(Runnable runnable) implements AnimationPart {

        @Override
        public boolean exec() {
            this.runnable.run();
            return true;
        }
    }

    /**
     * Runs all children side by side and finishes when every child has finished.
     */
    private record ParallelPart(List<AnimationPart> parts) implements AnimationPart {

        /**
         * Copies the list, because removeIf needs a mutable list and the inputs are built with
         * Stream.toList.
         */
        private ParallelPart {
            parts = new ArrayList<>(parts);
        }

        @Override
        public boolean exec() {
            // Every unfinished child runs on each call and finished ones are dropped. An empty
            // list finishes on the first call.
            this.parts.removeIf(AnimationPart::exec);
            return this.parts.isEmpty();
        }
    }

    /**
     * Waits a fixed duration counted from its first exec call, not from construction.
     */
    private class DelayPart implements AnimationPart {

        private final Duration delay;
        private @Nullable Integer finalTick;

        public DelayPart(Duration delay) {
            this.delay = delay;
        }

        @Override
        public boolean exec() {
            if (this.finalTick == null) {
                // The deadline is fixed on the first call. At 50 ms per tick, 3 seconds becomes 60
                // ticks, so from counter 100 the part waits until 160. A zero duration finishes on
                // its first call.
                this.finalTick = StartHandler.this.tick + Tick.tick().fromDuration(this.delay);
            }
            return this.finalTick <= StartHandler.this.tick;
        }
    }

    /**
     * Runs children one after another, in order.
     */
    private record ContainerPart(Queue<AnimationPart> parts) implements AnimationPart {

        private ContainerPart(List<AnimationPart> parts) {
            this(new ArrayDeque<>(parts));
        }

        @Override
        public boolean exec() {
            // An empty queue counts as finished.
            AnimationPart head = this.parts.peek();
            if (head == null) {
                return true;
            }
            // Only the head runs on each call, so even instant children take one call each. Three
            // SimpleParts need three calls: the first two return false and the third returns true.
            if (!head.exec()) {
                return false;
            }

            this.parts.remove();
            return this.parts.isEmpty();
        }
    }

    /**
     * A MovePart that, before each step, removes Display entities within about 2 blocks of the
     * point one block above the entity's feet. Each removal shows a burst of large smoke, so
     * displays along the whole path are cleared as the figure passes.
     */
    private class MoveAndClearPart extends MovePart {

        public MoveAndClearPart(String entityId, EntityPosition target) {
            super(entityId, target);
        }

        @Override
        public boolean exec() {
            Entity entity = StartHandler.this.context.get(this.entityId, Entity.class);

            for (Display display : entity.getWorld().getNearbyEntitiesByType(Display.class,
                    entity.getLocation().add(0, 1, 0), 2. + Vector.getEpsilon())) {
                display.remove();
                Particle.LARGE_SMOKE.builder().allPlayers().location(display.getLocation()).extra(0.2).count(100).spawn();
            }

            return super.exec();
        }
    }

    /**
     * Walks a context entity towards a target by teleporting it a fixed distance on each call.
     */
    private class MovePart implements AnimationPart {

        /**
         * Blocks moved per tick; with the snap threshold below, this decides how many ticks a walk
         * takes.
         */
        private static final double STEP_SIZE_PER_TICK = 0.25;

        protected final String entityId;
        private final EntityPosition target;

        public MovePart(String entityId, EntityPosition target) {
            this.entityId = entityId;
            this.target = target;
        }

        @Override
        public boolean exec() {
            Entity entity = StartHandler.this.context.get(this.entityId, Entity.class);
            Location entityLoc = entity.getLocation();

            Vector entityLocVec = entityLoc.toVector();
            Vector targetVec = this.target.toVector();
            // Squared 3D distance; 0.0625 is 0.25 squared, so the snap happens when the entity is
            // closer than one step.
            double targetDistSqrt = entityLocVec.distanceSquared(targetVec);

            // Example: a target 1 block away along an axis takes four steps to reach distance 0.
            // The fifth call snaps exactly onto the target and returns true. A target at the
            // current position snaps on the first call, which is how the spawn points and the
            // final turn set facing only.
            if (targetDistSqrt < 0.0625) {
                Location targetLoc = this.target.toLocation(entityLoc.getWorld());
                entity.teleport(targetLoc, PlayerTeleportEvent.TeleportCause.PLUGIN);
                if (entity instanceof LivingEntity livingEntity) {
                    // Body yaw is set to the target's yaw, so a living entity turns to the
                    // configured facing on arrival.
                    livingEntity.setBodyYaw(targetLoc.getYaw());
                }
                return true;
            }

            // Each step keeps the entity's current yaw and pitch; facing changes only on the snap.
            Vector direction = targetVec.subtract(entityLocVec).normalize().multiply(STEP_SIZE_PER_TICK);
            entity.teleport(entityLoc.add(direction), PlayerTeleportEvent.TeleportCause.PLUGIN);
            return false;
        }
    }

    /**
     * Layout of the "start" section: the figures, where the mason spawns and walks, the title
     * texts, the blocks opened up, and the interaction boxes to place.
     */
    @ConfigSerializable
    public record Config(
            List<FigureConfig> figures,
            EntityPosition masonSpawn,
            List<EntityPosition> masonPath,
            List<TextConfig> texts,
            List<BlockPosition> removedBedrockPositions,
            Map<BlockPosition, String> interactionBoxes
    ) {

        /**
         * Defaults: three figures (only the middle one destroys anything), a two-point mason walk,
         * two title lines, six blocks to replace with quartz and two interaction boxes.
         */
        public static Config createDefault() {
            return new Config(
                    List.of(FigureConfig.createLeftSideCharacter(), FigureConfig.createMainCharacter(), FigureConfig.createRightSideCharacter()),
                    EntityPosition.entity(-28.5, 80., -30.5, -90, 0f),
                    List.of(
                            EntityPosition.entity(-22.5, 80., -30.5, 180f, 0f),
                            EntityPosition.entity(-22.5, 80., -41.5, 0f, 0f)
                    ),
                    List.of(
                            new TextConfig(Component.translatable("elements.texts.hub.project-title"), EntityPosition.entity(-22.5, 90., -43.5), 5f),
                            new TextConfig(Component.translatable("elements.texts.hub.project-progress", Component.text("??").decorate(TextDecoration.OBFUSCATED)), EntityPosition.entity(-22.5, 88.7, -43.5), 4.2f)
                    ),
                    List.of(
                            Position.block(-29, 79, -42),
                            Position.block(-27, 79, -42),
                            Position.block(-25, 79, -42),
                            Position.block(-21, 79, -42),
                            Position.block(-19, 79, -42),
                            Position.block(-17, 79, -42)
                    ),
                    Map.of(
                            Position.block(-45, 80, -23), "first_hub_extension_box",
                            Position.block(-23, 80, -1), "community_center_box"
                    )
            );
        }
    }

    /**
     * name is the context id. grabPath is walked with MoveAndClearPart. Each destroy adds a walk,
     * messages and a schematic; after the destroys the figure turns at the last point via
     * rotate(180, 0).
     */
    @ConfigSerializable
    public record FigureConfig(String name, EntityType entityType, EntityPosition spawnPos, List<EntityPosition> grabPath, List<DestroyConfig> destroys) {

        /**
         * Spawns at the same coordinates as its first grab point, so the first move only snaps and
         * sets the yaw.
         */
        public static FigureConfig createLeftSideCharacter() {
            return new FigureConfig("left-side-character", EntityType.PILLAGER, EntityPosition.entity(-24.5, 80., -39.5),
                    List.of(
                            EntityPosition.entity(-24.5, 80., -39.5, 90f, 0f),
                            EntityPosition.entity(-39.5, 80., -39.5, 0f, 0f),
                            EntityPosition.entity(-39.5, 80., -5.5, -90f, 0f),
                            EntityPosition.entity(-29.5, 80., -5.5, 180f, 0f),
                            EntityPosition.entity(-29.5, 80., -34.5, -90f, 0f)
                    ), List.of());
        }

        /**
         * Four destroys, each beginning where the previous walk ended.
         */
        public static FigureConfig createMainCharacter() {
            return new FigureConfig("main-character", EntityType.EVOKER, EntityPosition.entity(-22.5, 80., -39.5),
                    List.of(
                            EntityPosition.entity(-22.5, 80., -39.5, 180, 0f),
                            EntityPosition.entity(-22.5, 80., -42.5, 90, 0f),
                            EntityPosition.entity(-42.5, 80., -42.5, 0, 0f),
                            EntityPosition.entity(-42.5, 80., -2.5, -90, 0f),
                            EntityPosition.entity(-2.5, 80., -2.5, 180, 0f),
                            EntityPosition.entity(-2.5, 80., -42.5, 90, 0f),
                            EntityPosition.entity(-16.5, 80., -42.5, 0, 0f)
                    ),
                    List.of(
                            new DestroyConfig(
                                    List.of(EntityPosition.entity(-16.5, 80., -28.5, -90, 0f)),
                                    Component.translatable("elements.commands.start.story.magicians.mystery-ref"),
                                    Component.translatable("elements.commands.start.story.magicians.mystery-gone"),
                                    new SchematicConfig(Position.block(-14, 79, -32), "mystery_broken")
                            ),
                            new DestroyConfig(
                                    List.of(EntityPosition.entity(-16.5, 80., -28.5, 0, 0f), EntityPosition.entity(-16.5, 80., -16.5, -90, 0f)),
                                    Component.translatable("elements.commands.start.story.magicians.gaius-ref"),
                                    Component.translatable("elements.commands.start.story.magicians.gaius-gone"),
                                    new SchematicConfig(Position.block(-14, 79, -18), "gaius_broken")
                            ),
                            new DestroyConfig(
                                    List.of(EntityPosition.entity(-16.5, 80., -16.5, 90, 0f), EntityPosition.entity(-28.5, 80., -16.5, 90, 0f)),
                                    Component.translatable("elements.commands.start.story.magicians.clementius-ref"),
                                    Component.translatable("elements.commands.start.story.magicians.clementius-gone"),
                                    new SchematicConfig(Position.block(-38, 79, -18), "clementius_broken")
                            ),
                            new DestroyConfig(
                                    List.of(EntityPosition.entity(-28.5, 80., -16.5, 180, 0f), EntityPosition.entity(-28.5, 80., -28.5, 90, 0f)),
                                    Component.translatable("elements.commands.start.story.magicians.titus-ref"),
                                    Component.translatable("elements.commands.start.story.magicians.titus-gone"),
                                    new SchematicConfig(Position.block(-38, 79, -32), "titus_broken")
                            )
                    ));
        }

        /**
         * Mirrors the left-side figure across the spawn row.
         */
        public static FigureConfig createRightSideCharacter() {
            return new FigureConfig("right-side-character", EntityType.PILLAGER, EntityPosition.entity(-20.5, 80., -39.5), List.of(
                    EntityPosition.entity(-20.5, 80., -39.5, -90f, 0f),
                    EntityPosition.entity(-5.5, 80., -39.5, 0f, 0f),
                    EntityPosition.entity(-5.5, 80., -5.5, 90f, 0f),
                    EntityPosition.entity(-15.5, 80., -5.5, 180f, 0f),
                    EntityPosition.entity(-15.5, 80., -34.5, 90f, 0f)
            ), List.of());
        }
    }

    /**
     * One destruction: the path is walked first, then preMessage, a 3-second pause, the schematic
     * with the explosion, and postMessage.
     */
    @ConfigSerializable
    public record DestroyConfig(List<EntityPosition> path, Component preMessage, Component postMessage, SchematicConfig schematic) {
    }

    /**
     * A schematic file name plus the block where its anchor is placed.
     */
    @ConfigSerializable
    public record SchematicConfig(BlockPosition position, String schematicName) {

        /**
         * Reads the schematic again on each call before placing it.
         */
        public void place(World world) {
            Block block = world.getBlockAt(this.position.blockX(), this.position.blockY(), this.position.blockZ());
            this.readSchematic().place(block);
        }

        /**
         * Loads a compressed schematic from "/schematics/<name>.schem" on the classpath.
         */
        public NbtSchematic readSchematic() {
            return NbtSchematic.readCompressedClasspath("/schematics/" + this.schematicName + ".schem");
        }
    }

    /**
     * One text display: the component, its position, and a uniform scale factor applied through
     * the transformation matrix.
     */
    @ConfigSerializable
    public record TextConfig(Component text, EntityPosition position, float scale) {
    }
}
