// Stand-in for Minecraft's net.minecraft.world.entity.Mob: goal and target selectors, navigation, look
// control, attack target, ambient sounds and the NoAI flag.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected final PathNavigation f_21344_;
    protected final LookControl f_21365_;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    public int f_21363_;
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21344_ = new PathNavigation(this);
        f_21365_ = new LookControl(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22266_(Attributes.f_22277_);
    }

    protected void m_8099_() {}
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public int m_8132_() { return 40; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity value) { target = value; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean value) { noAi = value; }
    public boolean m_21523_() { return false; }
    public void m_8035_() {}
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    @Override protected boolean m_6142_() { return super.m_6142_() && !noAi; }

    @Override
    protected void m_6140_() {
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21365_.m_8128_();
        m_8024_();
    }

    protected void m_8024_() {}

    /**
     * Does nothing here; Minecraft's version also adds a random follow-range bonus and makes the
     * mob left-handed by a small chance.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean m_7327_(Entity target) {
        // Only the attack-damage attribute is dealt here; Minecraft adds enchantment damage,
        // knockback and fire aspect.
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    /** One roll in a thousand rises each tick, so the voice comes about once per interval. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && f_19796_.m_188503_(1000) < f_21363_++) {
            f_21363_ = -m_8100_();
            m_8032_();
        }
    }

    public int m_8100_() { return 80; }
    protected SoundEvent m_7515_() { return null; }

    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }

    /** Equipment whose drop chance is above 1 always drops; other slots roll. */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // Looting, the recently-hit flag and Curse of Vanishing are ignored here, and a rolled
        // item drops undamaged. Minecraft needs a recent player hit for rolled drops and wears
        // them down at random.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            if (!stack.m_41619_() && (chance > 1.0F || f_19796_.m_188501_() < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // A single Equipment list in slot order stands in for Minecraft's ArmorItems and HandItems
        // lists, and drop chances are not saved.
        ListTag items = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) items.add(m_6844_(slot).m_41739_(new CompoundTag()));
        tag.m_128365_("Equipment", items);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ListTag items = tag.m_128437_("Equipment", 10);
        for (int i = 0; i < items.size() && i < EquipmentSlot.values().length; i++) {
            m_8061_(EquipmentSlot.values()[i], ItemStack.m_41712_((CompoundTag) items.get(i)));
        }
        m_21557_(tag.m_128471_("NoAI"));
    }
}
