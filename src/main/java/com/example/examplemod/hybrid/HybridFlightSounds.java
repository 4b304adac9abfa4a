/*
 * Plays a looping buzz that follows each hybrid for which HybridSounds.buzzing holds. ACTIVE maps
 * each entity to its sound by identity. At the end of every client tick, it first stops and prunes
 * stale sounds. Then, on every tenth player tick, it starts one sound for each nearby buzzing
 * hybrid not yet tracked, so no entity carries two buzzes. Each Buzz re-reads its position on
 * every sound tick and stops once buzzing ends or the entity's level is no longer the client's.
 */
package com.example.examplemod.hybrid;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbreed", value = Dist.CLIENT)
public final class HybridFlightSounds {
    private static final Map<HybridEntity, Buzz> ACTIVE = new IdentityHashMap<>();

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        SoundManager manager = client.m_91106_();
        // A fresh sound gets a grace period before it must be reported as playing.
        ACTIVE.entrySet().removeIf(entry -> {
            // An entry survives only while a level is loaded, the entity is in that level, it
            // still buzzes, its sound has not stopped, and the sound is either at most 40 ticks
            // old or active in the manager. A sound created at entity tick 100 is kept
            // unconditionally through tick 140.
            if (client.f_91073_ != null
                    && entry.getKey().m_9236_() == client.f_91073_
                    && HybridSounds.buzzing(entry.getKey())
                    && !entry.getValue().m_7801_()
                    && (entry.getKey().f_19797_ - entry.getValue().createdTick <= 40 || manager.m_120403_(entry.getValue()))) {
                return false;
            }
            // Stopping the sound through the manager before removal keeps a pruned sound from
            // playing on untracked.
            manager.m_120399_(entry.getValue());
            return true;
        });
        if (client.f_91073_ == null || client.f_91074_ == null || client.m_91104_() || client.f_91074_.f_19797_ % 10 != 0) {
            return;
        }
        for (Entity entity : client.f_91073_.m_104735_()) {
            if (entity instanceof HybridEntity hybrid
                    && HybridSounds.buzzing(hybrid)
                    && client.f_91074_.m_20280_(hybrid) <= 1024.0
                    && !ACTIVE.containsKey(hybrid)) {
                Buzz sound = new Buzz(hybrid);
                ACTIVE.put(hybrid, sound);
                manager.m_120367_(sound);
            }
        }
    }

    private static final class Buzz extends AbstractTickableSoundInstance {
        private final HybridEntity entity;
        private final int createdTick;

        Buzz(HybridEntity entity) {
            super(SoundEvents.f_11691_, SoundSource.NEUTRAL, RandomSource.m_216327_());
            this.entity = entity;
            this.createdTick = entity.f_19797_;
            // Looping with zero delay restarts the buzz immediately, and update runs here so the
            // sound starts at the entity's position.
            this.f_119578_ = true;
            this.f_119579_ = 0;
            update();
        }

        @Override
        public boolean m_7784_() {
            return true;
        }

        @Override
        public boolean m_7767_() {
            return HybridSounds.buzzing(entity);
        }

        private void update() {
            this.f_119575_ = entity.m_20185_();
            this.f_119576_ = entity.m_20186_();
            this.f_119577_ = entity.m_20189_();
            this.f_119573_ = entity.getKind() == HybridKind.HONEYHORN ? 0.13F : 0.17F;
            // Babies use the highest pitch whatever their kind; HONEYHORN adults are quieter and
            // lower-pitched than other kinds.
            this.f_119574_ = entity.m_6162_() ? 1.35F : entity.getKind() == HybridKind.HONEYHORN ? 0.85F : 1.05F;
        }

        @Override
        public void m_7788_() {
            if (m_7767_() && entity.m_9236_() == Minecraft.m_91087_().f_91073_) {
                update();
            } else {
                m_119609_();
            }
        }
    }
}
