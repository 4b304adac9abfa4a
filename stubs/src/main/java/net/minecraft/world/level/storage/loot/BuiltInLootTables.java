// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.BuiltInLootTables.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public final class BuiltInLootTables {
    public static final ResourceLocation f_78724_ = new ResourceLocation("gameplay/cat_morning_gift");

    private BuiltInLootTables() {}
}
