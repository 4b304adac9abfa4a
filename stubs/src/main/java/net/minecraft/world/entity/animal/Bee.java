// Stand-in for Minecraft's net.minecraft.world.entity.animal.Bee: a flying bee that may be angry for a while;
// a parent species, fed flowers.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Bee extends Animal {
    /**
     * Not saved here, unlike the game's anger time.
     */
    private int angerTime;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public static AttributeSupplier.Builder m_27865_() {
        // Lacks the game's 48 follow range and flying speed.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.3);
    }

    public void m_7870_(int ticks) { angerTime = ticks; }
    public boolean m_21660_() { return angerTime > 0; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (angerTime > 0) angerTime--;
    }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_204117_(ItemTags.f_13149_); }
    @Override public Bee m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20550_.m_20615_(level); }
}
