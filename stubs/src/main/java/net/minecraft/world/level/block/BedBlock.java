// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock: a bed half, nine sixteenths high.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<Direction> f_54117_ = new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<BedPart> f_49440_ = new Property<>("part", List.of(BedPart.FOOT, BedPart.HEAD));

    public BedBlock() {
        super(m_49796_(0, 0, 0, 16, 9, 16), SoundType.f_56736_, 0.2F);
    }

    @Override protected List<Property<?>> properties() { return List.of(f_54117_, f_49440_); }
}
