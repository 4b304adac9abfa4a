/*
 * Defines a thrown egg projectile and the item that throws it. The item's use plays a sound,
 * spawns the projectile on the server only, and takes one egg from the stack unless the player has
 * a certain ability flag. On impact the server sometimes hatches one or more baby hybrids of
 * offspringKind at a clear spot near the hit. It then sends event byte 3, which clients answer in
 * m_7822_ with particles, and removes the egg.
 */
package com.example.examplemod.hybrid;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.RegistryObject;

public class RoostersteedEgg extends ThrowableItemProjectile {
    /**
     * Registered lazily through a supplier, so the builder runs only when HybridRegistry.TYPES
     * fires.
     */
    public static final RegistryObject<EntityType<RoostersteedEgg>> TYPE = HybridRegistry.TYPES.register(
            "roostersteed_egg",
            () -> EntityType.Builder.<RoostersteedEgg>m_20704_(RoostersteedEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("roostersteed_egg"));

    /**
     * Gets the TYPE holder itself rather than its value, so the entity type is resolved only at
     * throw time via type.get().
     */
    public static final RegistryObject<Item> ITEM = HybridRegistry.ITEMS.register(
            "roostersteed_egg", () -> new ThrowableEggItem(TYPE));

    /** The egg item of both thrown kinds; type is the projectile it throws. */
    static class ThrowableEggItem extends Item {
        /**
         * A supplier of any subtype of egg, so the same item class can throw a subclass that
         * hatches another kind.
         */
        private final Supplier<? extends EntityType<? extends RoostersteedEgg>> type;

        ThrowableEggItem(Supplier<? extends EntityType<? extends RoostersteedEgg>> type) {
            super(new Item.Properties().m_41487_(16));
            this.type = type;
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(
                Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            // Pitch is .4 divided by a value between .8 and 1.2. A random draw of .5 gives .4/1.0
            // = .4.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11877_, SoundSource.PLAYERS, .5f,
                    .4f / (level.m_213780_().m_188501_() * .4f + .8f));
            // The entity is created and added only on the server. Clients just hear the sound, and
            // the spawn packet from m_5654_ brings the entity to them.
            if (!level.f_46443_) {
                RoostersteedEgg egg = type.get().m_20615_(level);
                egg.m_5602_(player);
                // The egg starts .1 below the player's eye height.
                egg.m_6034_(player.m_20185_(), player.m_20188_() - .1,
                        player.m_20189_());
                egg.m_37446_(stack);
                egg.m_37251_(player, player.m_146909_(), player.m_146908_(),
                        0f, 1.5f, 1f);
                level.m_7967_(egg);
            }
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            // Success is reported with the same client-side flag tested above.
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }

    /**
     * Empty, but calling it initializes the class, which runs the static TYPE and ITEM
     * registrations.
     */
    public static void register() {
    }

    public RoostersteedEgg(EntityType<? extends RoostersteedEgg> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item m_7881_() {
        return ITEM.get();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Subclasses override this to change which entry of HybridRegistry.ENTITIES is hatched.
     */
    protected HybridKind offspringKind() {
        return HybridKind.ROOSTERSTEED;
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Clients stop here, so hatching and removal happen only on the server.
        if (m_9236_().f_46443_) {
            return;
        }
        // Hatching chance is 1 in 8. Within that, 1 in 32 gives four chicks, so four chicks come
        // from 1 in 256 throws.
        if (f_19796_.m_188503_(8) == 0) {
            int count = f_19796_.m_188503_(32) == 0 ? 4 : 1;
            for (int index = 0; index < count; index++) {
                HybridEntity chick = null;
                RegistryObject<EntityType<HybridEntity>> childType =
                        HybridRegistry.ENTITIES.get(offspringKind());
                if (childType != null) {
                    chick = childType.get().m_20615_(m_9236_());
                }
                // A kind missing from the registry, or a failed create, skips that chick and does
                // not stop the loop.
                if (chick == null) {
                    continue;
                }
                chick.m_6863_(true);
                Vec3 spawn = m_20182_();
                if (result instanceof BlockHitResult block) {
                    // Push the spawn point out of the hit face so the chick doesn't start inside the block.
                    Vec3i normal = block.m_82434_().m_122436_();
                    // Sideways faces push out by half the chick's width plus .05. With width .4 on
                    // an east face that is .25 along x. A top face lifts by .05, and a bottom face
                    // drops by the chick's full height plus .05 so it sits below the block.
                    spawn = spawn.m_82520_(normal.m_123341_()
                                    * (chick.m_20205_() * .5 + .05),
                            normal.m_123342_() > 0 ? .05 : normal.m_123342_() < 0
                                    ? -chick.m_20206_() - .05 : 0,
                            normal.m_123343_() * (chick.m_20205_() * .5 + .05));
                }
                // Tries the impact point first and then four half-block offsets. The first clear
                // spot wins, and if none is clear this chick is not spawned.
                for (Vec3 offset : List.of(Vec3.f_82478_,
                        new Vec3(.5, 0, 0), new Vec3(-.5, 0, 0),
                        new Vec3(0, 0, .5), new Vec3(0, 0, -.5))) {
                    Vec3 target = spawn.m_82549_(offset);
                    if (!HybridAbilityWorld.clear(chick, target, 0)) {
                        continue;
                    }
                    chick.m_20219_(target);
                    // The variant is set after positioning and before the chick is added to the
                    // world.
                    chick.initializeTextureVariant();
                    m_9236_().m_7967_(chick);
                    break;
                }
            }
        }
        // Runs whether or not a chick hatched, so every impact shows particles and removes the
        // egg.
        m_9236_().m_7605_(this, (byte) 3);
        m_146870_();
    }

    @Override
    public void m_7822_(byte event) {
        // Event 3 is the impact event sent from m_6532_. It gives eight particles of the egg's
        // item, each with a random speed of up to ±.04 per axis.
        if (event == 3) {
            for (int index = 0; index < 8; index++) {
                m_9236_().m_7106_(new ItemParticleOption(
                        ParticleTypes.f_123752_, m_7846_()), m_20185_(),
                        m_20186_(), m_20189_(),
                        (f_19796_.m_188501_() - .5) * .08,
                        (f_19796_.m_188501_() - .5) * .08,
                        (f_19796_.m_188501_() - .5) * .08);
            }
            return;
        }
        super.m_7822_(event);
    }
}
