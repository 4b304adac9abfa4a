/*
 * Hooks game events into the hybrid pets' abilities on the server. A damaged hybrid may cancel the
 * hit by dodging. A tossed or newly spawned item entity with a player owner goes to `thrown`,
 * which tags the item with the thrower and offers it to nearby owned BUZZHOWL pets. Bees that join
 * a server level get an extra goal from HybridBeeHints, and are removed from it when they leave.
 * Unloading a server level clears per-level state in HybridAbilities and HybridBeeHints.
 */
package com.example.examplemod.hybrid;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbreed")
public final class HybridAbilityEvents {

    /**
     * LOWEST priority runs this after other handlers. Zero-damage attacks are ignored, and the hit
     * is cancelled only when the hybrid's abilities report a dodge for this damage source.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void attack(LivingAttackEvent event) {
        if (event.getAmount() > 0 && event.getEntity() instanceof HybridEntity hybrid && hybrid.abilities().dodge(event.getSource())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void toss(ItemTossEvent event) {
        thrown(event.getPlayer(), event.getEntity());
    }

    /**
     * Returns at once on the client or when the stack is not the one fetchable item. Otherwise it
     * stores the thrower's UUID in the item's persistent data under "HybridThrower" before any pet
     * is asked.
     */
    public static void thrown(Player player, ItemEntity item) {
        if (player.m_9236_().f_46443_ || !item.m_32055_().m_150930_(Items.f_42398_)) {
            return;
        }
        item.getPersistentData().m_128362_("HybridThrower", player.m_20148_());
        // The nearest eligible pet that accepts the fetch takes it.
        player.m_9236_().m_6443_(HybridEntity.class, item.m_20191_().m_82400_(24.0D),
                pet -> pet.getKind() == HybridKind.BUZZHOWL && !pet.m_21525_() && pet.m_21830_(player))
                .stream()
                .sorted(Comparator.comparingDouble(pet -> pet.m_20280_(item)))
                .anyMatch(pet -> pet.abilities().startFetch(item, player));
    }

    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof ItemEntity item && item.m_19749_() instanceof Player player) {
            thrown(player, item);
        }
        if (event.getEntity() instanceof Bee bee) {
            // Every bee that joins a server level gets the hint goal at priority 9.
            bee.f_21345_.m_25352_(9, HybridBeeHints.goal(bee));
        }
    }

    @SubscribeEvent
    public static void leave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof Bee bee) HybridBeeHints.leave(bee);
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            HybridAbilities.unload(level);
            HybridBeeHints.unload(level);
        }
    }

    private HybridAbilityEvents() {}
}
