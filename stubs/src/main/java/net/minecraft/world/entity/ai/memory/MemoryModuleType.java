// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType: a kind of Brain memory.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.ai.behavior.EntityTracker;

/**
 * Only three types here; the game registers many more.
 */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>();
    public static final MemoryModuleType<EntityTracker> f_26371_ = new MemoryModuleType<>();
    public static final MemoryModuleType<AgeableMob> f_26375_ = new MemoryModuleType<>();
}
