/*
 * Sells a potion effect that never expires, and each player can buy it only once. A purchase marks
 * the entry bought and applies the effect. setActive removes the effect by type and applies it
 * again only when active. The stored amplifier is zero-based, and the info text shows it one
 * higher.
 */
package dev.evvivio.elements.entities.builtin.hub.gaius;

import dev.evvivio.elements.ElementsManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentBuilder;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EffectShopEntry extends AbstractShopEntry {

    protected final PotionEffectType effectType;
    protected final int effectAmplifier;

    public EffectShopEntry(ElementsManager manager, String id, int price, PotionEffectType effectType) {
        this(manager, id, price, effectType, 0);
    }

    public EffectShopEntry(ElementsManager manager, String id, int price, PotionEffectType effectType, int effectAmplifier) {
        super(manager, id, price);
        this.effectType = effectType;
        this.effectAmplifier = effectAmplifier;
    }

    public PotionEffect buildEffect() {
        // A duration of -1 is the API's infinite duration. The effect is not ambient, shows no
        // particles, and shows its icon.
        return new PotionEffect(this.effectType, -1, this.effectAmplifier, false, false, true);
    }

    public void addEffect(Player player) {
        player.addPotionEffect(this.buildEffect());
    }

    public void removeEffect(Player player) {
        // Removes any effect of this type, including one that came from another source.
        player.removePotionEffect(this.effectType);
    }

    @Override
    public Component getInfo() {
        ComponentBuilder<?, ?> builder = Component.translatable().key(this.effectType);
        // With amplifier 0 the text shows just the effect name. With amplifier 1 it shows the name
        // followed by "2".
        if (this.effectAmplifier != 0) builder.appendSpace().append(Component.text(this.effectAmplifier + 1));
        return builder.build();
    }

    @Override
    public boolean canBuy(Player player) {
        return !this.hasBought(player);
    }

    @Override
    public boolean handleBuy(Player player) {
        this.setBought(player, true);
        this.addEffect(player);
        return true;
    }

    @Override
    public void setActive(Player player, boolean active) {
        super.setActive(player, active);
        // Removing first means a repeated activation leaves a single effect, and deactivation
        // leaves none.
        this.removeEffect(player);
        if (active) this.addEffect(player);
    }

    public PotionEffectType getEffectType() {
        return this.effectType;
    }

    public int getEffectAmplifier() {
        return this.effectAmplifier;
    }
}
