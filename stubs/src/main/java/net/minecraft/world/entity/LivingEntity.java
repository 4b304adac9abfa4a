// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, hurt and death with their
// sounds, attributes, equipment, gravity and friction, and riding by a controlling player.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float lastHurt;
    private float speed;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime, lastHurtMobTime;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    public float f_20883_;
    public float f_20885_;
    public float f_20900_;
    public float f_20902_;
    protected boolean f_20899_;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.m_22297_(type).instances();
        health = m_21233_();
        m_6210_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0, Math.min(m_21233_(), value)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public boolean m_6162_() { return false; }
    public float m_6134_() { return m_6162_() ? 0.5F : 1.0F; }
    @Override public EntityDimensions m_6972_(Pose pose) { return super.m_6972_(pose).m_20388_(m_6134_()); }
    public Brain<?> m_6274_() { return brain; }
    @Override public void m_5618_(float value) { f_20883_ = value; }
    @Override public void m_5616_(float value) { f_20885_ = value; }
    public boolean m_5803_() { return sleepingPos != null; }

    /** Lies down on the bed block, a little above its bottom, until woken. */
    public void m_5802_(BlockPos pos) {
        sleepingPos = pos;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        m_20256_(Vec3.f_82478_);
    }

    public void m_5796_() { sleepingPos = null; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_() && m_146892_().m_82557_(other.m_146892_()) < 128 * 128
                && m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTime; }

    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTime; }

    public void m_21335_(Entity victim) {
        if (victim instanceof LivingEntity living) lastHurtMob = living;
        lastHurtMobTime = f_19797_;
    }

    public void m_6703_(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTime = f_19797_;
    }

    /**
     * Forge's attack event may cancel the hit. Within the invulnerable time only a harder hit
     * counts, by its difference and silently; otherwise the hurt sound plays, or the death sound
     * when the hit kills.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Much of Minecraft's hurt is left out here: no armour, enchantment or absorption
        // reduction, no knockback or shield block, no source-specific invulnerability and no totem
        // check, and a sleeping entity is not woken.
        if (!ForgeHooks.onLivingAttack(this, source, amount) || m_213877_() || m_21224_()) return false;
        boolean fresh;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_21153_(health - (amount - lastHurt));
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_21153_(health - amount);
            f_20917_ = f_20916_ = 10;
            fresh = true;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.m_21335_(this);
        }
        if (m_21224_()) {
            SoundEvent death = m_5592_();
            if (fresh && death != null) m_5496_(death, m_6121_(), m_6100_());
            m_6667_(source);
        } else if (fresh) {
            m_6677_(source);
        }
        return true;
    }

    protected void m_6677_(DamageSource source) {
        SoundEvent sound = m_7975_(source);
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }

    public void m_6667_(DamageSource source) {
        // Only equipment and custom death loot drop here, with looting 0. Minecraft also drops the
        // loot table and experience, fires Forge's death event and keeps an entity from dying
        // twice.
        m_5907_();
        m_7472_(source, 0, true);
        m_9236_().m_7605_(this, (byte) 3);
    }

    protected void m_5907_() {}
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}

    protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_11915_; }
    protected SoundEvent m_5592_() { return SoundEvents.f_11910_; }
    protected float m_6121_() { return 1.0F; }

    public float m_6100_() {
        float spread = (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F;
        return m_6162_() ? spread + 1.5F : spread + 1.0F;
    }

    /**
     * Fixed here; Minecraft multiplies 0.42 by the jump factor of the block underfoot and adds
     * Jump Boost when jumping.
     */
    protected float m_6118_() { return 0.42F; }

    protected void m_6135_() {
        m_20334_(m_20184_().f_82479_, m_6118_(), m_20184_().f_82481_);
        f_19812_ = true;
    }

    public float m_6113_() { return speed; }
    public void m_7910_(float value) { speed = value; }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_() && ++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_()) m_8107_();
    }

    protected boolean m_6142_() { return !m_9236_().f_46443_; }
    protected void m_6140_() {}

    public void m_8107_() {
        if (m_21224_()) {
            f_20900_ = f_20902_ = 0;
            f_20899_ = false;
        } else if (m_6142_()) {
            m_6140_();
        }
        // There is no jump delay here, so a jumping entity leaps on every tick it is on the
        // ground; Minecraft waits 10 ticks between jumps and swims up in fluids.
        if (f_20899_ && m_20096_()) m_6135_();
        if (m_6688_() instanceof Player player && m_6084_()) {
            Vec3 input = m_274312_(player, new Vec3(player.f_20900_, 0, player.f_20902_));
            m_274498_(player, input);
            m_7910_(m_245547_(player));
            m_7023_(input);
        } else if (m_6142_()) {
            m_7023_(new Vec3(f_20900_, 0, f_20902_));
        }
    }

    protected void m_274498_(Player rider, Vec3 input) {}
    protected Vec3 m_274312_(Player rider, Vec3 input) { return Vec3.f_82478_; }
    protected float m_245547_(Player rider) { return m_6113_(); }

    /** Input pushes along the facing; then the move, gravity and friction. */
    public void m_7023_(Vec3 input) {
        // The push uses the full speed even in the air, where Minecraft uses a small flying speed.
        // Ground friction of 0.546 assumes default slipperiness (0.6 × 0.91) whatever block is
        // below, and fluids, climbing, slow falling and levitation are ignored.
        if (input.m_82556_() > 1.0E-7) {
            Vec3 push = (input.m_82556_() > 1 ? input.m_82541_() : input).m_82490_(m_6113_());
            double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
            m_20256_(m_20184_().m_82520_(push.f_82479_ * cos - push.f_82481_ * sin, 0, push.f_82481_ * cos + push.f_82479_ * sin));
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20334_(motion.f_82479_ * friction, (m_20068_() ? motion.f_82480_ : motion.f_82480_ - 0.08) * 0.98, motion.f_82481_ * friction);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only health and hurt time are saved here. Minecraft also stores attributes, effects and
        // more, so here a raised maximum health is lost on reload and health is clamped to the
        // default.
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
    }
}
