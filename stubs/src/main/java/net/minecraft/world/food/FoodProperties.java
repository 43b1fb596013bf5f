// Stand-in for net.minecraft.world.food.FoodProperties, from the Minecraft server: only what Elements calls.
package net.minecraft.world.food;

// What eating an item gives.
public record FoodProperties() {
}
