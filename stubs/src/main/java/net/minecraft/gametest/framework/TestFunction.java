// Stand-in for Minecraft's net.minecraft.gametest.framework.TestFunction: one named test with its
// structure, time limit and body. The record's accessors are stand-in plumbing.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public record TestFunction(String batchName, String testName, String structureName, int maxTicks, long setupTicks,
                           boolean required, Consumer<GameTestHelper> function) {
}
