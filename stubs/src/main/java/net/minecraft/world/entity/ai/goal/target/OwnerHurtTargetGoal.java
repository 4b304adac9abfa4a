// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal: a tame
// animal targets what its owner last hit.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal pet;
    private int handled = -1;

    public OwnerHurtTargetGoal(TamableAnimal pet) {
        super(pet);
        this.pet = pet;
    }

    @Override public boolean m_8036_() {
        LivingEntity owner = pet.m_269323_();
        // Lacks the game's wantsToAttack test, so no species can decline this target.
        return pet.m_21824_() && !pet.m_21827_() && owner != null && owner.m_21215_() != handled && m_26150_(owner.m_21214_());
    }

    @Override public void m_8056_() {
        LivingEntity owner = pet.m_269323_();
        handled = owner.m_21215_();
        pet.m_6710_(owner.m_21214_());
    }
}
