// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: data kept at a block,
// with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private final CompoundTag persistentData = new CompoundTag();
    private boolean changed;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public CompoundTag getPersistentData() { return persistentData; }
    /**
     * Only sets a flag, while the game also marks the chunk for saving and updates comparators.
     */
    public void m_6596_() { changed = true; }
}
