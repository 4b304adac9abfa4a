// Stand-in for Minecraft's net.minecraft.world.level.block.Block: shape, sound, hardness, fluid and
// block entity of a kind of block, and what a player's use of it does.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block {
    private final VoxelShape shape;
    private final SoundType sound;
    private final float destroySpeed;
    private final FluidState fluid;
    private BlockState defaultState;

    public Block(VoxelShape shape, SoundType sound, float destroySpeed, FluidState fluid) {
        this.shape = shape;
        this.sound = sound;
        this.destroySpeed = destroySpeed;
        this.fluid = fluid;
    }

    public Block(VoxelShape shape, SoundType sound, float destroySpeed) {
        this(shape, sound, destroySpeed, FluidState.EMPTY);
    }

    /** The box in sixteenths of a block, as the game writes block shapes. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** The properties of this block's states; none for a plain block. */
    protected List<Property<?>> properties() { return List.of(); }

    public BlockState m_49966_() {
        if (defaultState == null) {
            Map<Property<?>, Comparable<?>> values = new HashMap<>();
            for (Property<?> property : properties()) values.put(property, property.m_6908_().get(0));
            defaultState = new BlockState(this, values);
        }
        return defaultState;
    }

    public boolean isAir() { return this == Blocks.f_50016_; }
    public FluidState fluid() { return fluid; }
    public float destroySpeed() { return destroySpeed; }
    public SoundType soundType() { return sound; }
    public VoxelShape collisionShape(BlockState state) { return shape; }
    public boolean hasBlockEntity() { return false; }
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    /** A player uses the block; a plain block does nothing. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @Override public String toString() { return String.valueOf(ForgeRegistries.BLOCKS.getKey(this)); }
}
