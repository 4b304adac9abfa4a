// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.WalkTarget.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.Entity;

/**
 * Holds an entity only; the game's also takes positions.
 */
public record WalkTarget(Entity entity, float speedModifier, int closeEnoughDist) {
}
