// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a dropped stack that falls and
// remembers its thrower.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private UUID thrower;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }
    public void m_32052_(UUID id) { thrower = id; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public void m_32061_() { pickupDelay = 0; }
    public Entity m_19749_() { return thrower == null ? null : m_9236_().m_46003_(thrower); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        if (stack.m_41619_()) {
            m_146870_();
            return;
        }
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        // Ground friction is fixed here, whereas Minecraft uses the friction of the block below
        // times 0.98, so items slide further on ice.
        double friction = m_20096_() ? 0.588 : 0.98;
        m_20256_(m_20184_().m_82542_(friction, 0.98, friction));
        if (f_19797_ >= 6000) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Unlike Minecraft, only the stack and thrower are saved, so age and pickup delay start
        // over on load.
        tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        if (thrower != null) tag.m_128362_("Thrower", thrower);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
    }
}
