// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain: the memories of Brain-driven mobs.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /**
     * Any type is kept, never expiring; Minecraft keeps only registered types.
     */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) { memories.put(type, value); }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); }
}
