// Stand-in for Minecraft's net.minecraft.tags.BlockTags, with Forge's create.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13041_ = create(new ResourceLocation("flowers"));
    public static final TagKey<Block> f_13038_ = create(new ResourceLocation("beds"));

    public static TagKey<Block> create(ResourceLocation name) {
        return TagKey.m_203882_(Registries.f_256747_, name);
    }

    private BlockTags() {}
}
