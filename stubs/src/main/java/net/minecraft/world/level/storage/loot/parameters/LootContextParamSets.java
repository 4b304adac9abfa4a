// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet f_81416_ = new LootContextParamSet();

    private LootContextParamSets() {}
}
