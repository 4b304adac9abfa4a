// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootDataManager: the loot tables by id.
// The cat's morning gift is the one table the mod rolls.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = Map.of(BuiltInLootTables.f_78724_, new LootTable(List.of(Items.f_42402_)));

    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, new LootTable(List.of()));
    }
}
