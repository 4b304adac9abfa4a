// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: the bus of the mod
// being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus bus;

    public FMLJavaModLoadingContext(IEventBus bus) {
        this.bus = bus;
    }

    public static FMLJavaModLoadingContext get() { return current; }

    /** Stand-in plumbing: the loader sets the context while it constructs a mod. */
    public static void set(FMLJavaModLoadingContext context) { current = context; }

    public IEventBus getModEventBus() { return bus; }
}
