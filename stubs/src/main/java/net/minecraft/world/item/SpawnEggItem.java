// Stand-in for Minecraft's net.minecraft.world.item.SpawnEggItem: used on a block, spawns its entity
// against the clicked face and uses up one egg.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    /**
     * Always null in this stub; Minecraft's egg gives its own entity type, or the one named in the
     * stack's tag.
     */
    public EntityType<?> m_43228_(CompoundTag tag) { return null; }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        BlockPos clicked = context.m_8083_();
        BlockPos pos = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_121945_(context.m_43719_());
        if (m_43228_(stack.m_41783_()).m_20592_(level, stack, context.m_43723_(), pos, MobSpawnType.SPAWN_EGG, true, false) != null) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
