// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: makes the level's damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Makes a new untyped source per call; Minecraft returns cached sources that carry damage
     * types.
     */
    public DamageSource m_269264_() { return new DamageSource("generic", null); }
    public DamageSource m_287172_() { return new DamageSource("genericKill", null); }
    public DamageSource m_269341_() { return new DamageSource("outOfWorld", null); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }
}
