// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock: a bed half, nine sixteenths high, slept
// in at night.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BedBlock extends Block {
    public static final Property<Direction> f_54117_ = new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<BedPart> f_49440_ = new Property<>("part", List.of(BedPart.FOOT, BedPart.HEAD));

    public BedBlock() {
        super(m_49796_(0, 0, 0, 16, 9, 16), SoundType.f_56736_, 0.2F);
    }

    @Override protected List<Property<?>> properties() { return List.of(f_54117_, f_49440_); }

    /** At night the player lies down in the bed's head half; by day nothing happens. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // By day this gives PASS, where the game's bed answers SUCCESS with a message, and the
        // game also checks for monsters, an occupied bed and dimensions where beds explode.
        if (level.m_46461_()) return InteractionResult.PASS;
        player.m_5802_(state.m_61143_(f_49440_) == BedPart.HEAD ? pos : pos.m_121945_(state.m_61143_(f_54117_)));
        return InteractionResult.SUCCESS;
    }
}
