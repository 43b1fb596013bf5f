/*
 * Fills parts of the main and settings menus according to each player's quest progress, and
 * handles clicks on the main menu. Menus raise an update event for each named component. Each
 * handler here reacts only to its own menu type and component name, writing items into fixed
 * inventory slots once a quest has advanced far enough. The click handler then opens the shop
 * selection or collections menu for two of those slots. The status head built for the titus
 * component gathers skill levels, unlocked farm slots and active timed effects, rendered through
 * the EffectInstance record.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.ExternalShopsConfig;
import dev.evvivio.elements.events.ElementsMenuClickEvent;
import dev.evvivio.elements.events.ElementsMenuUpdateEvent;
import dev.evvivio.elements.items.builtin.epic.BossFruit;
import dev.evvivio.elements.items.builtin.rare.LevelPotion;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MainMenu;
import dev.evvivio.elements.menu.SettingsMenu;
import dev.evvivio.elements.menu.collections.CollectionsMainMenu;
import dev.evvivio.elements.menu.shop.ShopSelectionMenu;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.builtin.ClementiusQuest;
import dev.evvivio.elements.quests.builtin.TechnicianQuest;
import dev.evvivio.elements.quests.builtin.TitusQuest;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.util.ItemUtil;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.NumberConversions;

/**
 * Mixes in ItemUtil for createItem; getManager returns the manager passed to the constructor.
 */
public class MenuListener implements Listener, ItemUtil {

    private final ElementsManager manager;

    public MenuListener(ElementsManager manager) {
        this.manager = manager;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }

    /**
     * Builds the active-effect list for the status lore: the level potion adds its remaining time,
     * the boss fruit appears with a zero duration, and each skill's fruit is added only when that
     * skill has both a multiplier and an expiry.
     */
    private List<EffectInstance> collectActiveEffects(Player player) {
        List<EffectInstance> effects = new ArrayList<>(5);
        this.manager.getItems().getItem(LevelPotion.class).getExpiry(player)
                .map(expiry -> Duration.between(Instant.now(), expiry))
                .map(duration -> new EffectInstance("level_potion", duration))
                .ifPresent(effects::add);

        if (this.manager.getItems().getItem(BossFruit.class).hasActive(player)) {
            effects.add(new EffectInstance("boss_fruit"));
        }

        for (AbstractSkill skill : this.manager.getSkills()) {
            // The multiplier becomes a bonus percentage, so 1.25 turns into round(25.0) = 25 and
            // 1.0 into 0; it is passed as the extra translation argument after the time parts.
            SkillFruitListener.getMultiplier(player, this.manager, skill.getType())
                    .map(mul -> NumberConversions.round((mul - 1F) * 100F))
                    .flatMap(mul -> SkillFruitListener.getExpiry(player, this.manager, skill.getType())
                            .map(expiry -> Duration.between(Instant.now(), expiry))
                            .map(expiry -> Map.entry(mul, expiry)))
                    .map(data -> new EffectInstance(skill.getId() + "_fruit",
                            data.getValue(), TranslationArgument.numeric(data.getKey())))
                    .ifPresent(effects::add);
        }
        return effects;
    }

    @EventHandler
    public void onMainTechnicianUpdate(ElementsMenuUpdateEvent event) {
        // Each update event carries one component name, so this handler acts only on the
        // technician component of the main menu.
        if (!(event.getMenu() instanceof MainMenu) || !"technician".equals(event.getComponentName())) return;

        AbstractQuest technicianQuest = this.manager.getQuests().getQuest(TechnicianQuest.class);
        int technicianProgress = technicianQuest.getProgress(event.getPlayer());

        // Collections unlock in slot 13 at technician progress 4 and the hub item in slot 23 at 7;
        // below 4 neither slot is touched here.
        if (technicianProgress >= 4) {
            event.getInventory().setItem(13, this.createItem(Material.DIAMOND_PICKAXE, meta -> {
                meta.displayName(Component.translatable("elements.menu.main-menu.item.collections"));
                meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            }));
        }

        if (technicianProgress >= 7) {
            event.getInventory().setItem(23, this.createItem(Material.NETHER_STAR, meta -> {
                meta.displayName(Component.translatable("elements.menu.main-menu.item.hub"));
            }));
        }
    }

    @EventHandler
    public void onMainTitusUpdate(ElementsMenuUpdateEvent event) {
        if (!(event.getMenu() instanceof MainMenu) || !"titus".equals(event.getComponentName())) return;

        AbstractQuest titusQuest = this.manager.getQuests().getQuest(TitusQuest.class);
        int titusProgress = titusQuest.getProgress(event.getPlayer());

        // From titus progress 1, the player's own head in slot 26 summarizes name, experience
        // level, every skill level, unlocked farm slot types and active effects.
        if (titusProgress >= 1) {
            event.getInventory().setItem(26, this.createItem(SkullMeta.class, Material.PLAYER_HEAD, meta -> {
                meta.setPlayerProfile(event.getPlayer().getPlayerProfile());
                meta.displayName(Component.translatable("elements.menu.main-menu.item.status"));

                List<Component> lore = new ArrayList<>();
                lore.add(Component.translatable("elements.menu.main-menu.item.status.name",
                        event.getPlayer().teamDisplayName()));
                lore.add(Component.translatable("elements.menu.main-menu.item.status.level",
                        Component.text(event.getPlayer().getLevel())));
                lore.add(Component.translatable("elements.menu.main-menu.item.status.skill-title"));
                for (AbstractSkill skill : this.manager.getSkills()) {
                    int level = this.manager.getSkills().getSkillLevel(event.getPlayer(), skill);
                    lore.add(Component.translatable(
                            "elements.menu.main-menu.item.status." + skill.getId(),
                            Component.text(level)));
                }

                // Only farm slot types whose unlock goal is finished are listed, each with used
                // and raw maximum slots as numeric arguments; when none is finished, the farm
                // section and its title are left out.
                List<FarmSlotListener.FarmSlotType> slotTypes = Arrays.stream(FarmSlotListener.FarmSlotType.values())
                        .filter(slotType -> this.manager.getGoals().isFinished(slotType.getGoalId()))
                        .toList();
                if (!slotTypes.isEmpty()) {
                    lore.add(Component.translatable("elements.menu.main-menu.item.status.farmslots-title"));
                    for (FarmSlotListener.FarmSlotType slotType : slotTypes) {
                        lore.add(Component.translatable(
                                "elements.menu.main-menu.item.status." + slotType.getId(),
                                new ComponentLike[]{
                                        TranslationArgument.numeric(slotType.getUsedFarmSlots(this.manager, event.getPlayer())),
                                        TranslationArgument.numeric(slotType.getMaxFarmSlotsRaw(this.manager, event.getPlayer()))}));
                    }
                }

                List<EffectInstance> effects = this.collectActiveEffects(event.getPlayer());
                // The effects title is added only when at least one effect is active.
                if (!effects.isEmpty()) {
                    lore.add(Component.translatable("elements.menu.main-menu.item.status.effects"));
                    for (EffectInstance effect : effects) {
                        lore.add(effect.toLore());
                    }
                }

                meta.lore(lore);
            }));
        }
    }

    @EventHandler
    public void onSettingsTitusUpdate(ElementsMenuUpdateEvent event) {
        if (!(event.getMenu() instanceof SettingsMenu menu) || !"titus".equals(event.getComponentName())) return;

        // The quest is looked up by id and may be missing; in that case progress counts as 0 and
        // no auto-compact option is shown.
        AbstractQuest titusQuest = event.getManager().getQuests().getQuest("titus");
        int titusProgress = titusQuest == null ? 0 : titusQuest.getProgress(event.getPlayer());

        // The settings index advances only when an option is actually placed, so options stay
        // packed: at progress 5 with no KELP entry, cobblestone takes 0, basalt 1 and pumpkin 2.
        int settingsIndex = 0;
        AutoCompact selectedType = AutoCompact.getSelectedType(event.getManager(), event.getPlayer());
        if (titusProgress >= 3) {
            menu.updateAutoCompactType(AutoCompact.COBBLESTONE, selectedType, settingsIndex++);
            menu.updateAutoCompactType(AutoCompact.BASALT, selectedType, settingsIndex++);
        }
        if (titusProgress >= 4) {
            AutoCompact compact = this.manager.getAutoCompacts().get("KELP");
            if (compact != null) menu.updateAutoCompactType(compact, selectedType, settingsIndex++);
        }
        if (titusProgress >= 5) {
            AutoCompact compact = this.manager.getAutoCompacts().get("PUMPKIN");
            if (compact != null) menu.updateAutoCompactType(compact, selectedType, settingsIndex++);
        }
        if (titusProgress >= 6) {
            AutoCompact compact = this.manager.getAutoCompacts().get("AMETHYST");
            if (compact != null) menu.updateAutoCompactType(compact, selectedType, settingsIndex++);
        }
        if (titusProgress >= 7) {
            AutoCompact compact = this.manager.getAutoCompacts().get("BAMBOO");
            if (compact != null) menu.updateAutoCompactType(compact, selectedType, settingsIndex++);
        }
        if (titusProgress >= 8) {
            AutoCompact compact = this.manager.getAutoCompacts().get("SPICE");
            if (compact != null) menu.updateAutoCompactType(compact, selectedType, settingsIndex++);
        }
    }

    @EventHandler
    public void onMainClementiusUpdate(ElementsMenuUpdateEvent event) {
        if (!(event.getMenu() instanceof MainMenu) || !"clementius".equals(event.getComponentName())) return;

        AbstractQuest clementiusQuest = this.manager.getQuests().getQuest(ClementiusQuest.class);
        int clementiusProgress = clementiusQuest.getProgress(event.getPlayer());

        // External shops appear in slot 8 from clementius progress 3, and only while the external
        // shops config is enabled.
        if (clementiusProgress >= 3) {
            ExternalShopsConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_EXTERNAL_SHOPS);
            if (config.enabled()) {
                event.getInventory().setItem(8, this.createItem(Material.CRAFTING_TABLE, meta -> {
                    meta.displayName(Component.translatable("elements.menu.main-menu.item.external-shops"));
                }));
            }
        }
    }

    @EventHandler
    public void onMainClick(ElementsMenuClickEvent event) {
        if (!(event.getMenu() instanceof MainMenu)) return;
        // Clicks on items that carry no item meta are ignored before the slot is examined.
        if (!event.getItemStack().hasItemMeta()) return;

        // Only slots 8 and 13 are handled here; clicks on other slots leave the event's result as
        // it was.
        switch (event.getClickedSlot()) {
            case 8: // external shops
                new ShopSelectionMenu(event.getManager(), event.getPlayer()).open();
                event.setResult(AbstractMenu.ClickResult.clickResultSuccess());
                break;
            case 13: // collections
                new CollectionsMainMenu(event.getManager(), event.getPlayer()).open();
                event.setResult(AbstractMenu.ClickResult.clickResultSuccess());
                break;
            default:
                break;
        }
    }

    /**
     * Effect line for the status lore: id picks the translation key suffix, duration supplies the
     * time parts and args holds any extra arguments.
     */
    private record EffectInstance(String id, Duration duration, TranslationArgument... args) {

        /**
         * Untimed effects such as the boss fruit use a zero duration, so all their time arguments
         * are 0.
         */
        private EffectInstance(String id, TranslationArgument... args) {
            this(id, Duration.ZERO, args);
        }

        /**
         * Arguments are ordered hours, minutes, seconds, then the extra arguments, so 1h 5m 30s
         * with a 25 percent bonus yields 1, 5, 30, 25; each part is taken within its unit, not as
         * a total.
         */
        public Component toLore() {
            List<TranslationArgument> args = new ArrayList<>(3);
            args.add(TranslationArgument.numeric(this.duration.toHoursPart()));
            args.add(TranslationArgument.numeric(this.duration.toMinutesPart()));
            args.add(TranslationArgument.numeric(this.duration.toSecondsPart()));
            args.addAll(Arrays.asList(this.args));
            return Component.translatable("elements.menu.main-menu.item.status." + this.id, args);
        }
    }
}
