package com.example.examplemod.hybrid;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.IForgeShearable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** One hybrid creature; its kind decides size, health, speed, food and abilities. */
public class HybridEntity extends TamableAnimal implements IForgeShearable, GeoEntity {
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);
    // Game tick the running action began, synced so a tracking copy plays the clip in step.
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TEXTURE_VARIANT =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> SADDLED =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SHEARED =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<ItemStack> CARRIED =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135033_);
    // Which of its attack clips the running swing plays, so a tracking copy plays the same one.
    private static final EntityDataAccessor<Integer> ATTACK_VARIANT =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);

    private final HybridKind kind;
    private final HybridAbilities abilities;
    private final HybridProducts products;
    private final CluckhornIdle cluckhorn;
    private final CluckclawBedGoal bedGoal;
    private final HybridSounds sounds;
    private final HybridLocomotion locomotion = new HybridLocomotion();
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    // False until a variant is rolled, set or loaded, so it is rolled at most once.
    private boolean variantKnown;
    private boolean honeyReady;
    // Set by this hopping kind's own jump and cleared on landing.
    private boolean hopping;
    // A beehive's opening limits the body while it goes in, shrunk by this share meanwhile. Both
    // start at 0, as the size is first asked for before the fields are initialised.
    private int hiveOpening;
    private float hiveShrink;

    public HybridEntity(EntityType<? extends HybridEntity> type, Level level, HybridKind kind) {
        super(type, level);
        this.kind = kind;
        this.abilities = new HybridAbilities(this);
        this.products = new HybridProducts(this);
        this.cluckhorn = kind == HybridKind.CLUCKHORN ? new CluckhornIdle(this) : null;
        this.bedGoal = kind == HybridKind.CLUCKCLAW ? new CluckclawBedGoal(this) : null;
        this.sounds = new HybridSounds(this);
        if (kind.flying()) m_20242_(true);
        // Goals are added here rather than in m_8099_, which runs before the kind is known.
        if (!level.f_46443_) {
            f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
            if (crow() != null) f_21345_.m_25352_(2, crow().actionGoal());
            if (kind.defensive()) {
                f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.2, true));
                if (kind.companion()) {
                    f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
                    f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
                }
                f_21346_.m_25352_(3, new HurtByTargetGoal(this));
            }
            if (bedGoal != null) f_21345_.m_25352_(4, bedGoal);
            f_21345_.m_25352_(5, new TemptGoal(this, 1.1, kind.temptingFood(), false));
            if (kind.tameable()) f_21345_.m_25352_(6, new FollowOwnerGoal(this, 1.0, 10.0F, 2.0F, false));
            if (cluckhorn != null) f_21345_.m_25352_(7, cluckhorn.goal());
            if (kind.flying()) f_21345_.m_25352_(7, abilities.idleGoal());
            if (kind == HybridKind.CLUCKCLAW) f_21345_.m_25352_(7, abilities.cluck().goal());
            if (HybridProducts.woolProducer(kind)) f_21345_.m_25352_(8, products.grassGoal());
            f_21345_.m_25352_(9, new WaterAvoidingRandomStrollGoal(this, 1.0));
        }
    }

    public HybridKind getKind() {
        return kind;
    }

    public static AttributeSupplier.Builder attributes(HybridKind kind) {
        AttributeSupplier.Builder builder = Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, kind.health)
                .m_22268_(Attributes.f_22279_, kind.speed);
        return kind.defensive() ? builder.m_22268_(Attributes.f_22281_, 3.0) : builder;
    }

    HybridAbilities abilities() { return abilities; }
    HybridProducts products() { return products; }
    CluckhornIdle cluckhorn() { return cluckhorn; }
    CrowfangBehavior crow() { return abilities.crow(); }
    CluckclawBedGoal bedGoal() { return bedGoal; }
    boolean bedActive() { return bedGoal != null && bedGoal.active(); }
    int abilityPhase() { return abilities.phase(); }
    boolean crowSitting() { return crow() != null && m_21827_(); }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTION, 0);
        this.f_19804_.m_135372_(ACTION_START, 0);
        this.f_19804_.m_135372_(TEXTURE_VARIANT, 0);
        this.f_19804_.m_135372_(SADDLED, false);
        this.f_19804_.m_135372_(SHEARED, false);
        this.f_19804_.m_135372_(CARRIED, ItemStack.f_41583_);
        this.f_19804_.m_135372_(ATTACK_VARIANT, 0);
    }

    public int action() {
        return this.f_19804_.m_135370_(ACTION);
    }

    public long actionStart() {
        return this.f_19804_.m_135370_(ACTION_START);
    }

    public void beginAbilityAction(int action) {
        this.f_19804_.m_135381_(ACTION_START, (int) m_9236_().m_46467_());
        this.f_19804_.m_135381_(ACTION, action);
    }

    public void clearAbilityAction() {
        this.f_19804_.m_135381_(ACTION, 0);
    }

    /** The animation clip of the running action, or "" when none runs. */
    public String animationAction() {
        if (crow() != null && action() >= CrowfangBehavior.SIT_DOWN && action() <= CrowfangBehavior.SWOOP) return crow().clip();
        return switch (action()) {
            case HybridAbilities.ATTACK -> kind == HybridKind.CLUCKCLAW ? (attackVariant() == 0 ? "peck" : "scratch") : kind.action;
            case HybridAbilities.HURT -> "hurt";
            case HybridAbilities.CHARGE -> "charge";
            case HybridAbilities.FETCH -> "fetch";
            case HybridAbilities.DODGE -> "dodge";
            case HybridAbilities.SNEEZE -> "sneeze";
            case HybridAbilities.SWARM -> "swarm";
            case HybridAbilities.COUNTER -> "counter";
            case HybridAbilities.DANCE -> "dance";
            case HybridAbilities.NAP -> "nap";
            case HybridAbilities.LANDING -> "heavy_landing";
            case HybridAbilities.HIVE -> "hive";
            case 19 -> "groom";
            case 20 -> "preen";
            case CluckhornIdle.SCRATCH_GROUND -> "scratch_ground";
            default -> "";
        };
    }

    int attackVariant() { return this.f_19804_.m_135370_(ATTACK_VARIANT); }
    void setAttackVariant(int variant) { this.f_19804_.m_135381_(ATTACK_VARIANT, variant); }

    /** The Cluckclaw's scratch lands later and lasts longer than its peck. */
    int meleeContactTick() {
        return kind == HybridKind.CLUCKCLAW && attackVariant() == 1 ? 9 : kind.contactTick;
    }

    int meleeDurationTicks() {
        return kind == HybridKind.CLUCKCLAW && attackVariant() == 1 ? 23 : kind.actionTicks;
    }

    /** Starts the attack clip; the damage lands at its contact tick. */
    @Override
    public boolean m_7327_(Entity target) {
        return target instanceof LivingEntity living && abilities.melee(living);
    }

    /** Alive here, not this hybrid, its rider, its owner or a pet of the same owner, and no creative player. */
    boolean validAbilityTarget(LivingEntity target) {
        return target != null && target != this && target.m_6084_() && target.m_9236_() == m_9236_()
                && !m_20197_().contains(target) && !m_21830_(target)
                && !(target instanceof Player player && (player.m_5833_() || player.m_7500_()))
                && !(target instanceof TamableAnimal pet && pet.m_21805_() != null && pet.m_21805_().equals(m_21805_()));
    }

    /** The target's box is within the kind's melee reach across and a block up or down. */
    boolean contactRange(LivingEntity target) {
        AABB box = target.m_20191_();
        double dx = Math.max(0, Math.max(box.f_82288_ - m_20185_(), m_20185_() - box.f_82291_));
        double dz = Math.max(0, Math.max(box.f_82290_ - m_20189_(), m_20189_() - box.f_82293_));
        double dy = Math.max(0, Math.max(box.f_82289_ - (m_20186_() + m_20206_()), m_20186_() - box.f_82292_));
        return dx * dx + dz * dz <= kind.meleeReach() * kind.meleeReach() && dy <= 1.0;
    }

    /** Hurts the target as this hybrid's attack and pushes it away, along push when one is given. */
    boolean abilityHit(LivingEntity target, float damage, float knockback, Vec3 push) {
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit && knockback > 0) {
            Vec3 away = push.m_82556_() > 0 ? push : target.m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1);
            target.m_20256_(target.m_20184_().m_82549_(away.m_82541_().m_82490_(knockback)).m_82520_(0, 0.1, 0));
        }
        return hit;
    }

    /** The rider's attack key: the Ramsteed charges, other defensive kinds swing at what is ahead. */
    boolean requestRiderAttack(Player rider) {
        if (m_9236_().f_46443_ || rider.m_20202_() != this || !kind.defensive()) return false;
        if (kind == HybridKind.RAMSTEED) return abilities.startCharge();
        // The nearest creature in reach ahead, the one the swing can land on.
        LivingEntity target = m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(kind.meleeReach() + 1),
                this::validAbilityTarget).stream().filter(this::contactRange).filter(abilities::ahead)
                .min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
        return abilities.melee(target);
    }

    void playChargeImpact() {
        sounds.impact();
    }

    /** The Crowfang's jump at its cue: up and a little ahead. */
    void crowPhysicalJump() {
        super.m_6135_();
        double radians = Math.toRadians(m_146908_());
        m_20256_(m_20184_().m_82520_(-Math.sin(radians) * 0.15, 0, Math.cos(radians) * 0.15));
    }

    public int textureVariant() {
        return this.f_19804_.m_135370_(TEXTURE_VARIANT);
    }

    public void setTextureVariant(int variant) {
        this.f_19804_.m_135381_(TEXTURE_VARIANT, HybridTextureVariants.sanitize(kind, variant));
        variantKnown = true;
    }

    /** Rolls the variant with this mob's own random the first time only. */
    public void initializeTextureVariant() {
        if (!variantKnown) setTextureVariant(HybridTextureVariants.choose(kind, m_217043_()));
    }

    public boolean isSaddled() { return this.f_19804_.m_135370_(SADDLED); }
    public void setSaddled(boolean saddled) { this.f_19804_.m_135381_(SADDLED, saddled); }
    public boolean isSheared() { return this.f_19804_.m_135370_(SHEARED); }
    public void setSheared(boolean sheared) { this.f_19804_.m_135381_(SHEARED, sheared); }
    public boolean honeyReady() { return honeyReady; }
    public void setHoneyReady(boolean ready) { honeyReady = ready; }
    public ItemStack carriedItem() { return this.f_19804_.m_135370_(CARRIED); }
    void setCarriedItem(ItemStack stack) { this.f_19804_.m_135381_(CARRIED, stack); }

    /** A flying kind in the air and sinking, with no action of its own running. */
    public boolean isGliding() {
        return kind.flying() && !m_20096_() && action() == 0 && m_20184_().f_82480_ < -0.01;
    }

    /** A hopping kind in the air after its own jump. */
    public boolean physicsHop() {
        return hopping;
    }

    /** Limits the body to a beehive's opening, scaled while it goes in. */
    void setHiveDimensions(int opening, float scale) {
        hiveOpening = opening;
        hiveShrink = 1.0F - scale;
        m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions size = super.m_6972_(pose).m_20388_(1.0F - hiveShrink);
        return hiveOpening > 0 && Math.max(size.f_20377_, size.f_20378_) > hiveOpening
                ? EntityDimensions.m_20395_(Math.min(size.f_20377_, hiveOpening), Math.min(size.f_20378_, hiveOpening)) : size;
    }

    String walkClip() {
        return locomotion.groundClip();
    }

    /** The Crowfang's own jump waits for its clip's cue; other kinds leap at once. */
    @Override
    protected void m_6135_() {
        if (crow() != null && !m_9236_().f_46443_) {
            crow().requestJump();
            return;
        }
        super.m_6135_();
        hopping = kind.hopping();
        sounds.jump();
    }

    @Override
    protected SoundEvent m_7515_() { return sounds.ambient(); }
    @Override
    protected SoundEvent m_7975_(DamageSource source) { return sounds.hurt(); }
    @Override
    protected SoundEvent m_5592_() { return sounds.death(); }
    @Override
    public int m_8100_() { return sounds.interval(); }
    @Override
    protected float m_6121_() { return sounds.volume(); }
    @Override
    public float m_6100_() { return sounds.pitch(); }
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) { sounds.step(pos, state); }

    @Override
    public void m_8119_() {
        Vec3 before = m_20182_();
        super.m_8119_();
        if (m_20096_()) hopping = false;
        locomotion.sample(m_20182_().m_82546_(before).m_165924_(), kind.flying() ? 0.18 : kind.runAnimationSpeed() * 0.63);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_) {
            abilities.tick();
            products.tick();
            sounds.tick();
            if (kind.flying() && m_6142_() && action() == 0 && m_20068_()) hover();
        }
    }

    /** The Crowfang's flight, pounce and recovery move it themselves. */
    @Override
    public void m_7023_(Vec3 input) {
        if (crow() == null || !crow().ownsMovement()) super.m_7023_(input);
    }

    /** A flying kind drifts to a block above the ground beneath it. */
    private void hover() {
        for (int down = 0; down <= 4; down++) {
            BlockPos pos = m_20183_().m_6625_(down);
            var shape = m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos);
            if (shape.m_83281_()) continue;
            double target = pos.m_123342_() + shape.m_83299_().get(0).f_82292_ + 1.0;
            m_6478_(MoverType.SELF, new Vec3(0, Math.max(-0.05, Math.min(0.05, target - m_20186_())), 0));
            return;
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // A hurt cuts off whatever the hybrid was doing and plays the hurt clip.
        if (hurt && m_6084_() && !m_9236_().f_46443_) {
            abilities.cancel();
            abilities.begin(HybridAbilities.HURT);
        }
        return hurt;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        InteractionResult result = products.interact(player, hand);
        if (result != InteractionResult.PASS) return result;
        if (!m_21824_() && kind.tameable() && kind.food(stack)) {
            if (!m_9236_().f_46443_) {
                m_142075_(player, hand, stack);
                m_21828_(player);
                m_21573_().m_26573_();
                m_6710_(null);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (!m_21824_() || !player.m_20148_().equals(m_21805_())) return super.m_6071_(player, hand);
        result = HybridMountArmor.interact(this, player, hand);
        if (result != InteractionResult.PASS) return result;
        if (stack.m_150930_(Items.f_42450_)) {
            if (isSaddled() || m_6162_() || !kind.rideable() || !HybridSaddle.supported(kind)) return InteractionResult.PASS;
            if (!m_9236_().f_46443_) {
                setSaddled(true);
                m_142075_(player, hand, stack);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (kind.food(stack)) {
            if (!m_9236_().f_46443_) {
                m_142075_(player, hand, stack);
                m_21153_(m_21223_() + 4.0F);
                abilities.fed(player);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (!stack.m_41619_()) return super.m_6071_(player, hand);
        // The owner's empty hand mounts a saddled adult mount, else toggles sitting and following.
        if (isSaddled() && kind.rideable() && !m_6162_() && !player.m_36341_()) {
            if (!m_9236_().f_46443_) player.m_20329_(this);
        } else if (!m_9236_().f_46443_) {
            m_21839_(!m_21827_());
            m_21573_().m_26573_();
            m_6710_(null);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public boolean isShearable(ItemStack item, Level level, BlockPos pos) {
        return products.shearable();
    }

    @Override
    public List<ItemStack> onSheared(@Nullable Player player, ItemStack item, Level level, BlockPos pos, int fortune) {
        return products.shear(player);
    }

    /** Eating grass regrows the wool. */
    @Override
    public void m_8035_() {
        setSheared(false);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        super.m_8061_(slot, stack);
        HybridMountArmor.refresh(this);
    }

    @Override
    public void m_146762_(int age) {
        super.m_146762_(age);
        HybridMountArmor.refresh(this);
    }

    @Override
    public LivingEntity m_6688_() {
        return isSaddled() && m_146895_() instanceof Player player ? player : null;
    }

    @Override
    protected void m_274498_(Player rider, Vec3 input) {
        m_146922_(rider.m_146908_());
        f_20883_ = f_20885_ = m_146908_();
    }

    @Override
    protected Vec3 m_274312_(Player rider, Vec3 input) {
        return new Vec3(rider.f_20900_ * 0.5, 0.0, rider.f_20902_ <= 0 ? rider.f_20902_ * 0.25 : rider.f_20902_);
    }

    @Override
    protected float m_245547_(Player rider) {
        return (float) m_21133_(Attributes.f_22279_);
    }

    @Override
    public double m_6048_() {
        return HybridSaddle.supported(kind) ? HybridSaddle.passengerOffset(kind) : super.m_6048_();
    }

    /** Seats the rider on the saddle's anchor, turned with the body. */
    @Override
    public void m_7332_(Entity passenger) {
        if (!HybridSaddle.supported(kind)) {
            super.m_7332_(passenger);
            return;
        }
        Vec3 seat = HybridSaddle.horizontalOffset(kind, f_20883_);
        passenger.m_6034_(m_20185_() + seat.f_82479_, m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_() + seat.f_82481_);
    }

    /** The saddle and the mount armour drop once; the slots are emptied first. */
    @Override
    protected void m_5907_() {
        super.m_5907_();
        if (isSaddled()) {
            setSaddled(false);
            m_19998_(Items.f_42450_);
        }
        HybridMountArmor.drop(this);
        if (!carriedItem().m_41619_()) {
            m_19983_(carriedItem());
            setCarriedItem(ItemStack.f_41583_);
        }
    }

    /** The Crowfang sits down or stands up through its transition clips; a flying kind comes down to sit. */
    @Override
    public void m_21839_(boolean sitting) {
        super.m_21839_(sitting);
        if (kind.flying()) m_20242_(!sitting);
        if (crow() != null && !m_9236_().f_46443_) crow().command(sitting);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        initializeTextureVariant();
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        // Hybrids are born of two other species and do not breed among themselves.
        return null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (HybridTextureVariants.supported(kind)) tag.m_128405_(HybridTextureVariants.NBT_KEY, textureVariant());
        tag.m_128379_("HybridSaddled", isSaddled());
        if (!carriedItem().m_41619_()) tag.m_128365_("HybridCarried", carriedItem().m_41739_(new CompoundTag()));
        products.save(tag);
        if (bedGoal != null) bedGoal.save(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only an int is a variant; text, fractions and longs read as the base texture. A full save
        // (it has a UUID) without the key predates variants and keeps the base texture, while a
        // partial spawn tag leaves the variant to be rolled.
        if (tag.m_128425_(HybridTextureVariants.NBT_KEY, 3)) setTextureVariant(tag.m_128451_(HybridTextureVariants.NBT_KEY));
        else if (tag.m_128441_(HybridTextureVariants.NBT_KEY) || tag.m_128403_("UUID")) setTextureVariant(0);
        setSaddled(tag.m_128471_("HybridSaddled"));
        setCarriedItem(ItemStack.m_41712_(tag.m_128469_("HybridCarried")));
        products.load(tag);
        if (bedGoal != null) bedGoal.load(tag);
        abilities.reload();
    }

    /**
     * One controller: the running action's clip once, else the movement clip looped; a flying kind
     * in the air flies or glides. Clips are "animation.<kind id>.<clip>" in the kind's file.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 3, state -> {
            String action = animationAction();
            if (!action.isEmpty()) {
                String name = "animation." + kind.id + "." + action;
                // The Crowfang's sitting, flying and gliding clips loop while their action runs.
                boolean loop = crow() != null && CrowfangBehavior.looping(action());
                return state.setAndContinue(loop ? RawAnimation.begin().thenLoop(name) : RawAnimation.begin().thenPlay(name));
            }
            String clip = kind.flying() && !m_20096_() ? (isGliding() ? "glide" : "fly") : walkClip();
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation." + kind.id + "." + clip));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
