package com.example.examplemod;

import com.example.examplemod.hybrid.HybridEntity;
import com.example.examplemod.hybrid.HybridKind;
import com.example.examplemod.hybrid.HybridRegistry;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded as the game loads it, and a fresh level with a stone floor at y 0 and one player. */
public final class Arena {
    public static final ModLoader MODS = ModLoader.load(Dist.DEDICATED_SERVER, "com.example.examplemod");
    public final ServerLevel level = new ServerLevel(new MinecraftServer());
    public final ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "tester"));

    public Arena() {
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++) level.m_46597_(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_());
        player.m_6034_(0.5, 1, -6.5);
        level.m_7967_(player);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, 1, z);
        level.m_7967_(entity);
        return entity;
    }

    public HybridEntity hybrid(HybridKind kind, double x, double z) {
        return spawn(HybridRegistry.ENTITIES.get(kind).get(), x, z);
    }

    /** A copy of the entity made from its synced values as they cross the wire to a tracking client. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T trackingCopy(T entity) {
        T copy = (T) entity.m_6095_().m_20615_(level);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        try {
            new ClientboundSetEntityDataPacket(entity.m_19879_(), entity.m_20088_().m_252804_()).m_5779_(buffer);
            copy.m_20088_().m_135356_(new ClientboundSetEntityDataPacket(buffer).f_133144_());
        } finally {
            buffer.release();
        }
        return copy;
    }

    /** The player holds the stack and uses it on the top face of the floor block at x, z. */
    public InteractionResult useOnFloor(ItemStack stack, int x, int z) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(x + 0.5, 1, z + 0.5), Direction.UP, new BlockPos(x, 0, z), false)));
    }

    /** The player holds the stack and interacts with the entity. */
    public InteractionResult useOn(ItemStack stack, Entity entity) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player.m_36157_(entity, InteractionHand.MAIN_HAND);
    }
}
