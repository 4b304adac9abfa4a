// Stand-in for Forge's net.minecraftforge.common.ForgeHooks: the hooks that post events for the game.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ForgeHooks {
    /** False when a listener canceled the attack. */
    public static boolean onLivingAttack(LivingEntity entity, DamageSource source, float amount) {
        // Posts for players too, unlike Forge's hook, which returns true for a Player without
        // posting.
        return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, source, amount));
    }

    public static boolean onCropsGrowPre(Level level, BlockPos pos, BlockState state, boolean grow) {
        BlockEvent.CropGrowEvent.Pre event = new BlockEvent.CropGrowEvent.Pre(level, pos, state);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.ALLOW || event.getResult() == Event.Result.DEFAULT && grow;
    }

    public static void onCropsGrowPost(Level level, BlockPos pos, BlockState state) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.CropGrowEvent.Post(level, pos, state));
    }

    private ForgeHooks() {}
}
