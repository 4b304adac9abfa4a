package com.example.examplemod.hybrid;

import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;

/** Which vanilla animals may court a partner of another species. */
public final class HybridParentConditions {
    /** Parent species whose AI runs on a Brain rather than on goals alone. */
    private static final Set<EntityType<?>> BRAIN_DRIVEN = Set.of(EntityType.f_147035_, EntityType.f_147039_,
            EntityType.f_217012_, EntityType.f_243976_, EntityType.f_271264_);

    /** Alive, adult, in love, free to move and not sitting on its owner's order. */
    public static boolean eligible(Animal animal) {
        return animal.m_6084_() && !animal.m_213877_() && !animal.m_6162_() && animal.m_27593_()
                && !animal.m_20160_() && !animal.m_20159_() && !animal.m_21523_()
                && !(animal instanceof TamableAnimal tame && tame.m_21827_());
    }

    public static boolean brainDriven(Animal animal) {
        return BRAIN_DRIVEN.contains(animal.m_6095_());
    }

    private HybridParentConditions() {}
}
