/*
 * Runs the mod headless as a dedicated server and exercises it inside one ServerLevel, with three
 * demonstrations in a fixed order. First a spawn egg is used on the floor. Then a chicken and a
 * cow are fed and the level runs so they can crossbreed. Last, sixteen Cluckhorn eggs are thrown.
 * The helpers spawn, feed and cluckhorns share the level and the player set up at the start, and
 * each demonstration prints what it finds near the player or the cow.
 */
package example;

import com.example.examplemod.hybrid.CluckhornEgg;
import com.example.examplemod.hybrid.HybridEntity;
import com.example.examplemod.hybrid.HybridKind;
import com.example.examplemod.hybrid.HybridRegistry;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Plays the game's part: loads the mod, builds a small world and lets a player use the mod's items. */
public final class CrossbreedExample {
    public static void main(String[] args) {
        ModLoader.load(Dist.DEDICATED_SERVER, "com.example.examplemod");
        ServerLevel level = new ServerLevel(new MinecraftServer());
        // x and z each run from -12 to 12 inclusive, so 25 by 25 = 625 positions at y 0 are set.
        // The egg's target (3, 0, 3) and the animals standing at y 1 all rest on this floor.
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++) level.m_46597_(new BlockPos(x, 0, z), Blocks.f_50440_.m_49966_());
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Player"));
        player.m_6034_(0.5, 1, 0.5);
        level.m_7967_(player);

        // A spawn egg used on the grass.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(HybridRegistry.EGGS.get(HybridKind.CROWFANG).get()));
        // The hit names block (3, 0, 3) and its top face, at point (3.5, 1, 3.5), which is on the
        // floor laid above.
        player.m_21205_().m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(3.5, 1, 3.5), Direction.UP, new BlockPos(3, 0, 3), false)));
        // Every HybridEntity that the query returns for the player's box with 16 is printed,
        // including its kind name, size, health and texture variant.
        level.m_45976_(HybridEntity.class, player.m_20191_().m_82400_(16)).forEach(hybrid -> System.out.println(
                "Spawn egg: " + hybrid.getKind().displayName + " " + hybrid.m_20205_() + "x" + hybrid.m_20206_()
                        + ", health " + hybrid.m_21223_() + ", texture variant " + hybrid.textureVariant()));

        // A chicken and a cow, each fed its food, court and have a Cluckhorn.
        Animal chicken = spawn(level, EntityType.f_20555_, -4);
        Animal cow = spawn(level, EntityType.f_20557_, 0);
        feed(player, chicken, new ItemStack(Items.f_42404_));
        feed(player, cow, new ItemStack(Items.f_42405_));
        // The level runs 200 ticks, and the supplier answers true on each of them, so courting and
        // birth can happen before the search below.
        for (int tick = 0; tick < 200; tick++) level.m_8793_(() -> true);
        // Only hybrids passing m_6162_ are reported as born. The cow's m_146764_ is printed as the
        // wait before the parents breed again.
        level.m_45976_(HybridEntity.class, cow.m_20191_().m_82400_(30)).stream().filter(HybridEntity::m_6162_)
                .forEach(baby -> System.out.println("Crossbreeding: a baby " + baby.getKind().displayName
                        + " was born; the parents wait " + cow.m_146764_() + " ticks before breeding again"));

        // Thrown Cluckhorn eggs: each is removed where it lands and sometimes hatches.
        long before = cluckhorns(level, player);
        // The stack of 16 holds one egg for each throw.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CluckhornEgg.ITEM.get(), 16));
        for (int throwCount = 0; throwCount < 16; throwCount++) {
            // The angle grows by 22.5 per throw, from 0 to 337.5, so the 16 throws cover a full
            // 360 turn. Throw 4, for example, goes at 90.
            player.m_146922_(throwCount * 22.5F);
            CluckhornEgg.ITEM.get().m_7203_(level, player, InteractionHand.MAIN_HAND);
            // Twenty ticks pass after each throw, so each egg can land before the next one is
            // thrown.
            for (int tick = 0; tick < 20; tick++) level.m_8793_(() -> true);
        }
        System.out.println("Thrown eggs: 16 thrown, " + player.m_21205_().m_41613_() + " left, "
                + (cluckhorns(level, player) - before) + " chicks hatched");
    }

    /**
     * Counts the CLUCKHORN hybrids returned for the player's box with 30, so the count includes
     * ones already there before the throws.
     */
    private static long cluckhorns(ServerLevel level, ServerPlayer player) {
        return level.m_45976_(HybridEntity.class, player.m_20191_().m_82400_(30)).stream()
                .filter(hybrid -> hybrid.getKind() == HybridKind.CLUCKHORN).count();
    }

    /**
     * Creates an animal of the given type, places it at (x, 1, 0.5) on the floor, adds it to the
     * level and returns it.
     */
    private static Animal spawn(ServerLevel level, EntityType<? extends Animal> type, double x) {
        Animal animal = type.m_20615_(level);
        animal.m_6034_(x, 1, 0.5);
        level.m_7967_(animal);
        return animal;
    }

    /**
     * The food replaces whatever the main hand held, and the interaction then uses that hand.
     */
    private static void feed(ServerPlayer player, Animal animal, ItemStack food) {
        player.m_21008_(InteractionHand.MAIN_HAND, food);
        player.m_36157_(animal, InteractionHand.MAIN_HAND);
    }

    private CrossbreedExample() {}
}
