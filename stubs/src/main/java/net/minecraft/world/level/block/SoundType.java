// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: a block's step sound and pitch.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F);
    public static final SoundType f_56763_ = new SoundType("ladder", 1.0F);
    public static final SoundType f_244244_ = new SoundType("bamboo_wood", 1.0F);
    public static final SoundType f_243772_ = new SoundType("nether_wood", 1.0F);
    public static final SoundType f_271497_ = new SoundType("cherry_wood", 1.0F);
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F);
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F);
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F);

    private final float pitch;
    private final SoundEvent step;

    /**
     * Only a step sound, block.<material>.step, is made, while the game's sound types also carry
     * volume and break, place, hit and fall sounds.
     */
    public SoundType(String material, float pitch) {
        this.pitch = pitch;
        this.step = SoundEvent.m_262824_(new ResourceLocation("block." + material + ".step"));
    }

    public float m_56774_() { return pitch; }
    public SoundEvent m_56776_() { return step; }
}
