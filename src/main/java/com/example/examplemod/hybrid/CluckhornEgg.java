/*
 * A thrown egg that reuses all of RoostersteedEgg's throw and impact handling. It changes only the
 * item it shows and the hybrid kind it hatches. TYPE registers it under "cluckhorn_egg" with a
 * 0.25 by 0.25 size, and ITEM is a ThrowableEggItem built on TYPE.
 */
package com.example.examplemod.hybrid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

/** Thrown Cluckhorn egg: the Roostersteed egg's throw and impact, hatching Cluckhorns. */
public class CluckhornEgg extends RoostersteedEgg {
    public static final RegistryObject<EntityType<CluckhornEgg>> TYPE = HybridRegistry.TYPES.register(
            "cluckhorn_egg",
            () -> EntityType.Builder.<CluckhornEgg>m_20704_(CluckhornEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("cluckhorn_egg"));

    /**
     * Because the item is given TYPE, using it launches this entity rather than a Roostersteed
     * egg.
     */
    public static final RegistryObject<Item> ITEM = HybridRegistry.ITEMS.register(
            "cluckhorn_egg", () -> new RoostersteedEgg.ThrowableEggItem(TYPE));

    /** Calling this initializes the class, which runs the static TYPE and ITEM registrations. */
    public static void register() {
    }

    public CluckhornEgg(EntityType<? extends CluckhornEgg> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item m_7881_() {
        return ITEM.get();
    }

    /**
     * Impact handling in RoostersteedEgg asks for this kind, so Cluckhorns hatch here.
     */
    @Override
    protected HybridKind offspringKind() {
        return HybridKind.CLUCKHORN;
    }
}
