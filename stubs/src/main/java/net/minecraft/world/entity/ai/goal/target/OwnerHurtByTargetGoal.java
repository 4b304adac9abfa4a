// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal: a tame
// animal targets what last hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal pet;
    private int handled = -1;

    public OwnerHurtByTargetGoal(TamableAnimal pet) {
        super(pet);
        this.pet = pet;
    }

    @Override public boolean m_8036_() {
        LivingEntity owner = pet.m_269323_();
        // Skips the game's wantsToAttack check, which lets each pet species refuse a target.
        return pet.m_21824_() && !pet.m_21827_() && owner != null && owner.m_21213_() != handled && m_26150_(owner.m_21188_());
    }

    @Override public void m_8056_() {
        LivingEntity owner = pet.m_269323_();
        handled = owner.m_21213_();
        pet.m_6710_(owner.m_21188_());
    }
}
