// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the game's sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11691_ = register("entity.bee.loop");
    public static final SoundEvent f_11750_ = register("entity.chicken.ambient");
    public static final SoundEvent f_11751_ = register("entity.chicken.death");
    public static final SoundEvent f_11752_ = register("entity.chicken.egg");
    public static final SoundEvent f_11753_ = register("entity.chicken.hurt");
    public static final SoundEvent f_11754_ = register("entity.chicken.step");
    public static final SoundEvent f_11770_ = register("item.bottle.fill");
    public static final SoundEvent f_11785_ = register("entity.cat.ambient");
    public static final SoundEvent f_11787_ = register("entity.cat.death");
    public static final SoundEvent f_11791_ = register("entity.cat.hurt");
    public static final SoundEvent f_11792_ = register("entity.cat.purr");
    public static final SoundEvent f_11830_ = register("entity.cow.ambient");
    public static final SoundEvent f_11831_ = register("entity.cow.death");
    public static final SoundEvent f_11832_ = register("entity.cow.hurt");
    public static final SoundEvent f_11833_ = register("entity.cow.milk");
    public static final SoundEvent f_11834_ = register("entity.cow.step");
    public static final SoundEvent f_11877_ = register("entity.egg.throw");
    public static final SoundEvent f_11910_ = register("entity.generic.death");
    public static final SoundEvent f_11915_ = register("entity.generic.hurt");
    public static final SoundEvent f_11971_ = register("entity.horse.ambient");
    public static final SoundEvent f_11972_ = register("entity.horse.angry");
    public static final SoundEvent f_11973_ = register("entity.horse.armor");
    public static final SoundEvent f_11977_ = register("entity.horse.gallop");
    public static final SoundEvent f_11980_ = register("entity.horse.land");
    public static final SoundEvent f_12035_ = register("entity.horse.step");
    public static final SoundEvent f_12036_ = register("entity.horse.step_wood");
    public static final SoundEvent f_12230_ = register("entity.parrot.fly");
    public static final SoundEvent f_12233_ = register("entity.pig.ambient");
    public static final SoundEvent f_12234_ = register("entity.pig.death");
    public static final SoundEvent f_12235_ = register("entity.pig.hurt");
    public static final SoundEvent f_12297_ = register("entity.rabbit.ambient");
    public static final SoundEvent f_12341_ = register("entity.sheep.ambient");
    public static final SoundEvent f_12342_ = register("entity.sheep.death");
    public static final SoundEvent f_12343_ = register("entity.sheep.hurt");
    public static final SoundEvent f_12344_ = register("entity.sheep.shear");
    public static final SoundEvent f_12352_ = register("entity.rabbit.death");
    public static final SoundEvent f_12353_ = register("entity.rabbit.hurt");
    public static final SoundEvent f_12354_ = register("entity.rabbit.jump");
    public static final SoundEvent f_12617_ = register("entity.wolf.ambient");
    public static final SoundEvent f_12618_ = register("entity.wolf.death");
    public static final SoundEvent f_12619_ = register("entity.wolf.growl");
    public static final SoundEvent f_12621_ = register("entity.wolf.hurt");
    public static final SoundEvent f_12622_ = register("entity.wolf.pant");
    public static final SoundEvent f_12624_ = register("entity.wolf.step");
    public static final SoundEvent f_12625_ = register("entity.wolf.whine");
    public static final SoundEvent f_144170_ = register("entity.goat.ram_impact");

    /**
     * Only wraps the id in a new event; Minecraft's register also enters it in the built-in sound
     * event registry, which this stub never does.
     */
    private static SoundEvent register(String id) {
        return SoundEvent.m_262824_(new ResourceLocation(id));
    }

    private SoundEvents() {}
}
