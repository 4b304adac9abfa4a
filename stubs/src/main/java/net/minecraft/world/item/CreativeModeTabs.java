// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs: the tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");

    /** Stand-in plumbing: every tab, in the order the loader builds them. */
    public static final List<ResourceKey<CreativeModeTab>> TABS = List.of(f_256731_, f_256968_);

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(name));
    }

    private CreativeModeTabs() {}
}
