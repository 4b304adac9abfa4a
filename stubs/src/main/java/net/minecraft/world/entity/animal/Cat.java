// Stand-in for Minecraft's net.minecraft.world.entity.animal.Cat: a cat that may lie on a bed; a parent
// species, fed cod or salmon.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cat extends TamableAnimal {
    private boolean lying, relaxed;

    public Cat(EntityType<? extends Cat> type, Level level) {
        super(type, level);
    }

    public boolean m_28164_() { return lying; }
    public boolean m_28165_() { return relaxed; }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_); }
    @Override public Cat m_142606_(ServerLevel level, AgeableMob partner) { return null; }
}
