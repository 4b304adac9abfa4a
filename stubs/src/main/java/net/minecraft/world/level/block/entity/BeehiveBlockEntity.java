// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BeehiveBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no bees, unlike the game's hive entity.
 */
public class BeehiveBlockEntity extends BlockEntity {
    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
