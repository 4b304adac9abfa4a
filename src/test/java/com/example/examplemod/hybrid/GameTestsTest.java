/*
 * Runs every GameTest that the listed holder classes generate through GameTestRunner, and fails
 * once with a list of all failing tests. Each holder must carry the "crossbreed" GameTestHolder
 * value and expose a GameTestGenerator method, which is invoked without an instance. Test names
 * are collected in a set so a duplicate fails at once. A test that passes at the origin runs again
 * at 64, 0, 100, and the first failure message is the one recorded.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraftforge.gametest.GameTestHolder;
import org.junit.jupiter.api.Test;

class GameTestsTest {
    /** Every test the mod's holders generate runs on the GameTest runner and passes. */
    @Test
    @SuppressWarnings("unchecked")
    void everyGeneratedGameTestPasses() throws ReflectiveOperationException {
        // The mod loaded as the game loads it.
        assertNotNull(Arena.MODS);
        Set<String> names = new HashSet<>();
        List<String> failed = new ArrayList<>();
        for (Class<?> holder : List.of(CluckclawGameTests.class, CluckhornGameTests.class, CrowfangGameTests.class, HybridAbilityGameTests.class,
                HybridCollisionGameTests.class, HybridProductGameTests.class,
                HybridRegressionGameTests.class, HybridSaddleGameTests.class, HybridSoundGameTests.class,
                HybridTextureVariantGameTests.class)) {
            assertEquals("crossbreed", holder.getAnnotation(GameTestHolder.class).value());
            // findFirst().get() throws if a holder has no generator, so every listed holder needs
            // one.
            Method generator = List.of(holder.getMethods()).stream().filter(m -> m.isAnnotationPresent(GameTestGenerator.class)).findFirst().get();
            // invoke(null) requires the generator to be static, and the cast expects it to return
            // TestFunction objects.
            for (TestFunction test : (Collection<TestFunction>) generator.invoke(null)) {
                // Set.add returns false on a repeat, so two tests with the same name fail here,
                // with the name as the message.
                assertTrue(names.add(test.testName()), test.testName());
                String failure = GameTestRunner.run(test);
                // In the game a test's structure stands anywhere, so each one also runs away from the origin.
                if (failure == null) failure = GameTestRunner.run(test, new BlockPos(64, 0, 100));
                // Failures are gathered rather than asserted, so one run reports all of them.
                if (failure != null) failed.add(test.testName() + ": " + failure);
            }
        }
        // The message gives counts such as "2 of 40 failed", and the list equality shows each name
        // with its reason.
        assertEquals(List.of(), failed, failed.size() + " of " + names.size() + " failed");
    }
}
