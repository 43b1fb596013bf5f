// Part of the stand-in server: a player's state: inventories and screens, levels, permissions, death and respawn, and what the player is shown.
package org.bukkit.craftbukkit.entity;

import com.destroystokyo.paper.event.player.PlayerPostRespawnEvent;
import com.destroystokyo.paper.profile.PlayerProfile;
import io.papermc.paper.adventure.BossBarImplementationImpl;
import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.bossbar.BossBarImplementation;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.inventory.CraftContainer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.inventory.CraftMerchant;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPotionEffectEvent.Cause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryCloseEvent.Reason;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

/** Its open screen is the NMS player's containerMenu; everything shown goes through CraftServer.show. */
public class PlayerState extends LivingState {
    private final String name;
    private final PlayerProfile profile;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Set<BossBar> bossBars = new LinkedHashSet<>();
    private CraftInventoryPlayer inventory;
    private CraftInventory enderChest;
    private int level;
    private float exp;
    private Location respawnLocation;
    // The server tick of the death, -1 while alive: the player respawns on a later tick.
    private int deathTick = -1;

    PlayerState(ServerPlayer handle, UUID id, String name) {
        super(handle, null, id);
        this.name = name;
        this.profile = new Profile(id, name);
        this.props.put("foodLevel", 20);
        this.props.put("saturation", 5F);
        this.props.put("gameMode", GameMode.SURVIVAL);
        handle.connection = new ServerGamePacketListenerImpl() {
            @Override
            public void handleContainerClose(ServerboundContainerClosePacket packet, Reason reason) { PlayerState.this.closeInventory(reason); }

            @Override
            public void send(ClientboundOpenScreenPacket packet) { PlayerState.this.showScreen(packet.title(), PlayerState.this.getOpenInventory().getTopInventory()); }
        };
    }

    private record Profile(UUID id, String name) implements PlayerProfile {
    }

    @Override
    public ServerPlayer getHandle() { return (ServerPlayer) this.handle; }

    /**
     * Nothing reaches a client: messages, titles, sounds, screens, books and block changes all
     * become lines passed to CraftServer.show.
     */
    public void show(String line) { CraftServer.get().show((Player) this.self, line); }

    private static String plain(Component component) { return CraftServer.plain(component); }

    public String getName() { return this.name; }

    @Override
    public Component name() { return Component.text(this.name); }

    public Component teamDisplayName() { return this.name(); }

    public PlayerProfile getPlayerProfile() { return this.profile; }

    // Online while the server lists the player.
    public boolean isConnected() { return Bukkit.getPlayer(this.getUniqueId()) == this.self; }

    public boolean isOnline() { return this.isConnected(); }

    public Player getPlayer() { return this.isConnected() ? (Player) this.self : null; }

    @Override
    public boolean isValid() { return super.isValid() && this.isConnected(); }

    // Set by the server when it reads the player's saved data back.
    public void setPlayedBefore(boolean playedBefore) { this.props.put("playedBefore", playedBefore); }

    // Every permission is granted (an operator) unless a test revokes it.
    public boolean hasPermission(String permission) { return this.permissions.getOrDefault(permission, true); }

    public void setPermission(String permission, boolean value) { this.permissions.put(permission, value); }

    /**
     * Only the entity's visibleByDefault flag is checked; unlike the server, hiding an entity from
     * this one player, as hideEntity does, plays no part.
     */
    public boolean canSee(Entity entity) { return !Boolean.FALSE.equals(CraftEntities.state(entity).get("visibleByDefault")); }

    @Override
    protected boolean allowTeleport(TeleportCause cause) { return new PlayerTeleportEvent((Player) this.self, cause).callEvent(); }

    @Override
    public double getEyeHeight() { return 1.62 * this.scale(); }

    public int getLevel() { return this.level; }

    public void setLevel(int level) { this.level = level; }

    public void setExp(float exp) { this.exp = exp; }

    public void giveExpLevels(int amount) { this.level = Math.max(0, this.level + amount); }

    // Points fill the bar of the current level; a full bar is a level up (and negative points go back down).
    public void giveExp(int amount, boolean applyMending) {
        this.exp += (float) amount / expToLevel(this.level);
        while (this.exp < 0 && this.level > 0) {
            this.level--;
            this.exp = 1 + this.exp * expToLevel(this.level + 1) / expToLevel(this.level);
        }
        this.exp = Math.max(0, this.exp);
        while (this.exp >= 1) {
            this.exp = (this.exp - 1) * expToLevel(this.level) / expToLevel(this.level + 1);
            this.level++;
        }
    }

    private static int expToLevel(int level) { return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2; }

    public void setRespawnLocation(Location location) { this.respawnLocation = location == null ? null : location.clone(); }

    public CraftInventoryPlayer getInventory() {
        if (this.inventory == null) {
            this.inventory = new CraftInventoryPlayer((HumanEntity) this.self);
        }
        return this.inventory;
    }

    public Inventory getEnderChest() {
        if (this.enderChest == null) {
            this.enderChest = new CraftInventory((HumanEntity) this.self, InventoryType.ENDER_CHEST, 27, Component.translatable("container.enderchest"));
        }
        return this.enderChest;
    }

    public InventoryView getOpenInventory() { return this.getHandle().containerMenu.getBukkitView(); }

    public void openInventory(Inventory inventory) {
        this.open(new CraftInventoryView((HumanEntity) this.self, inventory, ((CraftInventory) inventory).title()));
    }

    /**
     * force is ignored; the screen opens the same whether or not another player is trading with
     * this merchant.
     */
    public void openMerchant(Merchant merchant, boolean force) {
        CraftInventory screen = (CraftInventory) ((CraftMerchant) merchant).getInventory();
        if (this.open(new CraftInventoryView((HumanEntity) this.self, screen, screen.title()))) {
            List<MerchantRecipe> offers = ((CraftMerchant) merchant).getRecipes();
            for (int i = 0; i < offers.size(); i++) {
                List<String> pay = offers.get(i).getIngredients().stream().map(CraftEntities::describe).toList();
                this.show("  trade " + i + ": " + String.join(" + ", pay) + " -> " + CraftEntities.describe(offers.get(i).getResult()));
            }
        }
    }

    // A new screen closes the open one first; InventoryOpenEvent may refuse it.
    private boolean open(CraftInventoryView view) {
        ServerPlayer handle = this.getHandle();
        if (handle.containerMenu != handle.inventoryMenu) {
            this.closeInventory(Reason.OPEN_NEW);
        }
        if (!new InventoryOpenEvent(view).callEvent()) {
            return false;
        }
        handle.containerMenu = new CraftContainer(view, handle.nextContainerCounter());
        this.showScreen(view.title(), view.getTopInventory());
        return true;
    }

    private void showScreen(Component title, Inventory top) {
        this.show("[open] " + plain(title));
        ItemStack[] items = top.getContents();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null && !items[slot].isEmpty()) {
                this.show("  " + slot + ": " + CraftEntities.describe(items[slot]));
            }
        }
    }

    public void closeInventory() { this.closeInventory(Reason.PLUGIN); }

    // Back to the player's own screen (before InventoryCloseEvent, so a listener may open another); the cursor goes back to the inventory.
    public void closeInventory(Reason reason) {
        ServerPlayer handle = this.getHandle();
        if (handle.containerMenu == handle.inventoryMenu) {
            return;
        }
        CraftInventoryView view = (CraftInventoryView) handle.containerMenu.getBukkitView();
        handle.containerMenu = handle.inventoryMenu;
        new InventoryCloseEvent(view, (HumanEntity) this.self, reason).callEvent();
        if (!view.getCursor().isEmpty()) {
            this.drop(new ArrayList<>(this.getInventory().addItem(view.getCursor()).values()), this.getLocation());
            view.setCursor(null);
        }
        this.show("[close] " + plain(view.title()));
    }

    @Override
    protected void hurt(double damage) { this.show("[hurt] " + damage + ", health " + this.getHealth()); }

    // The inventory drops (unless the world keeps it), the level goes to the event's new level, effects are cleared.
    @Override
    protected void die(DamageSource source) {
        boolean keep = Boolean.TRUE.equals(this.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY));
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : keep ? new ItemStack[0] : this.getInventory().getContents()) {
            if (item != null && !item.isEmpty()) {
                drops.add(item.clone());
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent((Player) this.self, source, drops, Math.min(this.level * 7, 100), 0, keep, keep, true);
        if (!event.callEvent()) {
            this.living().setHealth((float) event.getReviveHealth());
            return;
        }
        this.deathTick = Bukkit.getCurrentTick();
        if (!event.getKeepInventory()) {
            this.getInventory().clear();
            event.getItemsToKeep().forEach(this.getInventory()::addItem);
        }
        this.drop(event.getDrops(), this.getLocation());
        if (!event.getKeepLevel()) {
            this.level = event.getNewLevel();
            this.exp = 0;
        }
        this.clearEffects(Cause.DEATH);
        this.show("[death]");
    }

    @Override
    public void tick() {
        super.tick();
        // A connected dead player respawns by itself on the first later tick; the server instead
        // waits for the client to press respawn, unless the immediate-respawn rule is on.
        if (this.isConnected() && this.deathTick >= 0 && Bukkit.getCurrentTick() > this.deathTick) {
            this.respawn();
        }
    }

    // At the respawn location if one is set (a bed spawn), else the main world's spawn, unless PlayerRespawnEvent moves it.
    private void respawn() {
        Location at = this.respawnLocation != null ? this.respawnLocation.clone() : Bukkit.getWorlds().getFirst().getSpawnLocation();
        PlayerRespawnEvent event = new PlayerRespawnEvent((Player) this.self, at, this.respawnLocation != null, false);
        event.callEvent();
        this.deathTick = -1;
        this.killer = null;
        this.living().setHealth((float) this.getMaxHealth());
        this.props.put("foodLevel", 20);
        this.props.put("saturation", 5F);
        this.moveTo(event.getRespawnLocation());
        Location now = this.getLocation();
        this.show("[respawn] " + this.getWorld().getKey() + " " + now.x() + " " + now.y() + " " + now.z());
        new PlayerPostRespawnEvent((Player) this.self).callEvent();
    }

    @SuppressWarnings("deprecation")
    public void sendMessage(Identity source, Component message, MessageType type) { this.show("[chat] " + plain(message)); }

    public void sendActionBar(Component message) { this.show("[actionbar] " + plain(message)); }

    /**
     * The title's fade and stay timings are dropped; only the text is shown.
     */
    public void showTitle(Title title) {
        String subtitle = plain(title.subtitle());
        this.show("[title] " + plain(title.title()) + (subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    // As on the server, a bar is shown through its server-side boss event; the screen holds the bars that event shows.
    public void showBossBar(BossBar bar) {
        boolean shown = this.shows(bar);
        BossBarImplementation.get(bar, BossBarImplementationImpl.class).playerShow(this.getHandle());
        this.bossBars.add(bar);
        if (!shown) {
            this.show("[bossbar] " + plain(bar.name()) + " " + Math.round(bar.progress() * 100) + "%");
        }
    }

    public void hideBossBar(BossBar bar) {
        boolean shown = this.shows(bar);
        BossBarImplementation.get(bar, BossBarImplementationImpl.class).playerHide(this.getHandle());
        this.bossBars.remove(bar);
        if (shown) {
            this.show("[bossbar] hidden: " + plain(bar.name()));
        }
    }

    private boolean shows(BossBar bar) { return BossBarImplementation.get(bar, BossBarImplementationImpl.class).isShownTo(this.getHandle()); }

    public Iterable<? extends BossBar> activeBossBars() { return this.bossBars.stream().filter(this::shows).toList(); }

    public void playSound(Sound sound) { this.show("[sound] " + sound.name().asString() + (sound.pitch() != 1F ? " pitch " + sound.pitch() : "")); }

    /**
     * The position is ignored; the server plays the sound from that point.
     */
    public void playSound(Sound sound, double x, double y, double z) { this.playSound(sound); }

    /**
     * The emitter is ignored; the sound is not tied to it as it would be on the server.
     */
    public void playSound(Sound sound, Sound.Emitter emitter) { this.playSound(sound); }

    /**
     * The entity and the volume are ignored.
     */
    public void playSound(Entity entity, org.bukkit.Sound sound, float volume, float pitch) { this.show("[sound] " + sound.getKey() + (pitch != 1F ? " pitch " + pitch : "")); }

    public void openBook(Book book) {
        this.show("[book] " + plain(book.title()));
        book.pages().forEach(page -> this.show("  " + plain(page)));
    }

    public void sendMultiBlockChange(Map<? extends Position, BlockData> changes) {
        changes.forEach((position, data) -> this.show("[block] " + (position instanceof BlockPosition block
                ? block.blockX() + " " + block.blockY() + " " + block.blockZ() : position) + " " + data.getAsString(false)));
    }

    @Override
    public String toString() { return "Player[" + this.name + "]"; }
}
