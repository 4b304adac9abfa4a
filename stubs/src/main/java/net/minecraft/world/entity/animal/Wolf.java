// Stand-in for Minecraft's net.minecraft.world.entity.animal.Wolf: a tamable parent species, fed meat.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_30425_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 2.0);
    }

    @Override public boolean m_6898_(ItemStack stack) {
        return stack.m_41720_().m_41473_() != null && stack.m_41720_().m_41473_().m_38746_();
    }

    /**
     * The partner and taming are ignored: unlike Minecraft, a tame parent's pup is not made tame
     * under the same owner.
     */
    @Override public Wolf m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20499_.m_20615_(level); }
}
