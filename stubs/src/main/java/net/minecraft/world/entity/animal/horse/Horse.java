// Stand-in for Minecraft's net.minecraft.world.entity.animal.horse.Horse: a parent species, fed golden
// carrots or golden apples.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Horse extends Animal {
    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42677_) || stack.m_150930_(Items.f_42436_); }
    /**
     * The partner is ignored: unlike Minecraft, a donkey partner gives no mule, and no looks or
     * stats are inherited.
     */
    @Override public Horse m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20457_.m_20615_(level); }
}
