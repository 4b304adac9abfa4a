package com.example.examplemod.hybrid;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** What every GameTest holder does first in the shared hybrid_arena. */
public final class HybridGameTests {
    /**
     * Removes every entity but players that an earlier test left in the box out to (13, 9, 13), lays
     * the stone floor at y=1 across x and z 0..12 again and empties y 2..7 above it.
     */
    public static void clearArena(GameTestHelper helper) {
        AABB area = new AABB(helper.m_177449_(BlockPos.f_121853_), helper.m_177449_(new BlockPos(13, 9, 13)));
        helper.m_177100_().m_6443_(Entity.class, area, entity -> !(entity instanceof Player)).forEach(Entity::m_146870_);
        for (int x = 0; x <= 12; x++) {
            for (int z = 0; z <= 12; z++) {
                helper.m_177107_(x, 1, z, Blocks.f_50069_);
                for (int y = 2; y <= 7; y++) helper.m_177107_(x, y, z, Blocks.f_50016_);
            }
        }
    }

    private HybridGameTests() {
    }
}
