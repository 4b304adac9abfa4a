// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: how a buffer draws; here only the
// texture it binds.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    /** Entity cutout without culling. */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType(texture); }

    /** Stand-in plumbing: the texture it binds. */
    public ResourceLocation texture() { return texture; }
}
