package com.example.examplemod.hybrid;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** One hybrid creature; its kind decides size, health, speed, food and abilities. */
public class HybridEntity extends TamableAnimal {
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);
    // Game tick the running action began, synced so a tracking copy plays the clip in step.
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TEXTURE_VARIANT =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);

    private final HybridKind kind;
    // False until a variant is rolled, set or loaded, so it is rolled at most once.
    private boolean variantKnown;

    public HybridEntity(EntityType<? extends HybridEntity> type, Level level, HybridKind kind) {
        super(type, level);
        this.kind = kind;
    }

    public HybridKind getKind() {
        return kind;
    }

    public static AttributeSupplier.Builder attributes(HybridKind kind) {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, kind.health)
                .m_22268_(Attributes.f_22279_, kind.speed);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTION, 0);
        this.f_19804_.m_135372_(ACTION_START, 0);
        this.f_19804_.m_135372_(TEXTURE_VARIANT, 0);
    }

    public int action() {
        return this.f_19804_.m_135370_(ACTION);
    }

    public long actionStart() {
        return this.f_19804_.m_135370_(ACTION_START);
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
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only an int is a variant; text, fractions and longs read as the base texture. A full save
        // (it has a UUID) without the key predates variants and keeps the base texture, while a
        // partial spawn tag leaves the variant to be rolled.
        if (tag.m_128425_(HybridTextureVariants.NBT_KEY, 3)) setTextureVariant(tag.m_128451_(HybridTextureVariants.NBT_KEY));
        else if (tag.m_128441_(HybridTextureVariants.NBT_KEY) || tag.m_128403_("UUID")) setTextureVariant(0);
    }
}
