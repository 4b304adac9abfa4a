// Stand-in for Minecraft's net.minecraft.world.level.block.BeehiveBlock: a hive facing one way, with its
// block entity.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;

public class BeehiveBlock extends Block {
    public static final Property<Direction> f_49563_ = new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    public BeehiveBlock() {
        super(Shapes.m_83144_(), SoundType.f_56736_, 0.6F);
    }

    /**
     * Only facing is defined, and the game's hive also has a honey level from 0 to 5, so asking
     * this state for it throws.
     */
    @Override protected List<Property<?>> properties() { return List.of(f_49563_); }
    @Override public boolean hasBlockEntity() { return true; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BeehiveBlockEntity(pos, state); }
}
