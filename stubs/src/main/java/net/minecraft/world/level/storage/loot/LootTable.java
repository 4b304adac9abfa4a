// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable: one roll picks one of its items.
package net.minecraft.world.level.storage.loot;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<Item> pool;

    public LootTable(List<Item> pool) {
        this.pool = pool;
    }

    /**
     * Always gives one item chosen uniformly, unlike Minecraft's tables, which roll pools with
     * conditions.
     */
    public List<ItemStack> m_287195_(LootParams params) {
        if (pool.isEmpty()) return List.of();
        return List.of(new ItemStack(pool.get(params.level().m_213780_().m_188503_(pool.size()))));
    }
}
