// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: what the mod being constructed registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One shared context, where Forge keeps one per thread.
     */
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    final List<ModConfig> configs = new ArrayList<>();
    String modId;

    public static ModLoadingContext get() { return CONTEXT; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
