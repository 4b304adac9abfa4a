// Stand-in for Minecraft's net.minecraft.world.item.ShearsItem with Forge's handling of shearable
// entities: shears a ready IForgeShearable, drops what it gives and wears the shears by one.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.IForgeShearable;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity entity, InteractionHand hand) {
        if (!(entity instanceof IForgeShearable target)) return InteractionResult.PASS;
        if (entity.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (!target.isShearable(stack, entity.m_9236_(), entity.m_20183_())) return InteractionResult.PASS;
        target.onSheared(player, stack, entity.m_9236_(), entity.m_20183_(), 0).forEach(entity::m_19983_);
        stack.m_41622_(1, player, p -> {});
        return InteractionResult.SUCCESS;
    }
}
