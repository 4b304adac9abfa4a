// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: a crop with ages 0 to 7.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;

public class CropBlock extends Block {
    public static final Property<Integer> f_52244_ = new Property<>("age", List.of(0, 1, 2, 3, 4, 5, 6, 7));

    public CropBlock() {
        super(Shapes.m_83040_(), SoundType.f_56740_, 0.0F);
    }

    @Override protected List<Property<?>> properties() { return List.of(f_52244_); }

    public int m_7419_() { return 7; }
    public int m_52305_(BlockState state) { return state.m_61143_(f_52244_); }
    /**
     * Ages above 7 are capped here, while the game sets the age as given and throws if it lies
     * outside 0 to 7.
     */
    public BlockState m_52289_(int age) { return m_49966_().m_61124_(f_52244_, Math.min(age, m_7419_())); }
    public boolean m_52307_(BlockState state) { return m_52305_(state) >= m_7419_(); }
}
