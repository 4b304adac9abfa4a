// Stand-in for Minecraft's net.minecraft.world.entity.animal.Pig: a parent species, fed carrots,
// potatoes or beetroots.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Lacks the game's saddle riding and its 10-health, 0.25-speed attribute builder.
 */
public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    @Override public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_42619_) || stack.m_150930_(Items.f_42620_) || stack.m_150930_(Items.f_42732_);
    }

    @Override public Pig m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20510_.m_20615_(level); }
}
