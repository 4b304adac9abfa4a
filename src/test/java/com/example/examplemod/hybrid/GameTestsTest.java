package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraftforge.gametest.GameTestHolder;
import org.junit.jupiter.api.Test;

class GameTestsTest {
    /**
     * Each holder's generator returns its uniquely named tests in the arena. The tests that check the
     * mod's geometry, animations and saddle manifest then run, up to the first step that needs the
     * game's GameTest runner.
     */
    @Test
    @SuppressWarnings("unchecked")
    void everyHolderGeneratesItsTestsAndTheResourceTestsPass() throws ReflectiveOperationException {
        Arena arena = new Arena();
        Set<String> names = new HashSet<>();
        int ran = 0;
        for (Class<?> holder : List.of(CluckclawGameTests.class, CluckhornGameTests.class, CrowfangGameTests.class, HybridAbilityGameTests.class,
                HybridArmorGameTests.class, HybridCollisionGameTests.class, HybridProductGameTests.class,
                HybridRegressionGameTests.class, HybridSaddleGameTests.class, HybridSoundGameTests.class,
                HybridTextureVariantGameTests.class)) {
            assertEquals("crossbreed", holder.getAnnotation(GameTestHolder.class).value());
            Method generator = List.of(holder.getMethods()).stream().filter(m -> m.isAnnotationPresent(GameTestGenerator.class)).findFirst().get();
            Collection<TestFunction> tests = (Collection<TestFunction>) generator.invoke(null);
            assertTrue(!tests.isEmpty(), holder.getSimpleName());
            for (TestFunction test : tests) {
                assertTrue(names.add(test.testName()) && test.structureName().equals("crossbreed:hybrid_arena"), test.testName());
                if (!test.batchName().matches("armor_pose_.*|collision_.*|regression_.*_posed_.*|saddle_(pose_.*|manifest.*)")) continue;
                try {
                    test.function().accept(new GameTestHelper(arena.level, BlockPos.f_121853_));
                } catch (UnsupportedOperationException runnerNeeded) {
                    // The rest is scheduled on the game's runner.
                }
                ran++;
            }
        }
        assertEquals(6 + 10 + 2 + 14 + 1, ran);
    }
}
