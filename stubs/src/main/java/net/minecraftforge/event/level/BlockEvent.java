// Stand-in for Forge's net.minecraftforge.event.level.BlockEvent: block breaks and crop growth.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    /**
     * The state argument is dropped and there is no getState, unlike Forge's BlockEvent, which
     * keeps the state and returns it.
     */
    public BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }

    /** A player breaks a block; canceling keeps it. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() { return player; }
    }

    public static class CropGrowEvent extends BlockEvent {
        public CropGrowEvent(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }

        /** Before a crop grows: DENY stops it, ALLOW forces it. */
        public static class Pre extends CropGrowEvent {
            public Pre(Level level, BlockPos pos, BlockState state) {
                super(level, pos, state);
            }
        }

        /** After a crop grew. */
        public static class Post extends CropGrowEvent {
            public Post(Level level, BlockPos pos, BlockState state) {
                super(level, pos, state);
            }
        }
    }
}
