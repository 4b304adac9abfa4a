// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: tame flag, owner and sitting order.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame, orderedToSit, inSittingPose;
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() { return tame; }
    public void m_7105_(boolean value) { tame = value; }
    public UUID m_21805_() { return owner; }
    public void m_21816_(UUID value) { owner = value; }

    public void m_21828_(Player player) {
        // No taming advancement is credited here; Minecraft triggers it when the player is a
        // server player.
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    public LivingEntity m_269323_() { return owner == null ? null : m_9236_().m_46003_(owner); }
    public boolean m_21830_(LivingEntity entity) { return entity == m_269323_(); }
    public boolean m_21827_() { return orderedToSit; }
    public void m_21839_(boolean value) { orderedToSit = value; }
    public void m_21837_(boolean value) { inSittingPose = value; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        m_7105_(owner != null);
        orderedToSit = tag.m_128471_("Sitting");
        m_21837_(orderedToSit);
    }
}
