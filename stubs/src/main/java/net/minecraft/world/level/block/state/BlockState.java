// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
    public boolean m_60795_() { return block.isAir(); }
    public FluidState m_60819_() { return block.fluid(); }
    public boolean m_278721_() { return !block.fluid().m_76178_(); }
    public boolean m_155947_() { return block.hasBlockEntity(); }
    public float m_60800_(Level level, BlockPos pos) { return block.destroySpeed(); }
    public VoxelShape m_60812_(Level level, BlockPos pos) { return block.collisionShape(this); }
    public SoundType getSoundType(Level level, BlockPos pos, Entity entity) { return block.soundType(); }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        return (T) values.get(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> Optional<T> m_61145_(Property<T> property) {
        return Optional.ofNullable((T) values.get(property));
    }

    /**
     * Any value is accepted once the property exists, while the game throws when the value is not
     * one of the property's values.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        // Each call builds a new state, so states here must be compared with equals, while the
        // game's states are shared instances, one per combination of values.
        return new BlockState(block, changed);
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return "Block{" + block + "}" + values; }
}
