// Stand-in for Forge's net.minecraftforge.event.level.ExplosionEvent.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;

    public ExplosionEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() { return level; }

    /** An explosion is about to destroy the affected blocks. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affected;

        /**
         * Blocks are passed in here; Forge's Detonate reads them from its Explosion, along with
         * entities.
         */
        public Detonate(Level level, List<BlockPos> affected) {
            super(level);
            this.affected = affected;
        }

        public List<BlockPos> getAffectedBlocks() { return affected; }
    }
}
