/*
 * Maps each hybrid kind to an entity texture and picks a weighted random variant index for the
 * three kinds that have variants. choose draws an index, sanitize forces a stored index back into
 * range, and texture turns an index into a ResourceLocation. Other kinds fall back to one texture
 * per kind.
 */
package com.example.examplemod.hybrid;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class HybridTextureVariants {
    public static final String NBT_KEY = "HybridTextureVariant";

    // Relative chance of each texture variant, indexed like the texture arrays.
    private static final int[] CROWFANG_WEIGHTS = {1, 1, 1, 1};
    private static final int[] CLUCKCLAW_WEIGHTS = {1, 1, 1, 1};
    private static final int[] ROOSTERSTEED_WEIGHTS = {1, 1, 1, 1};

    private static final ResourceLocation[] CROWFANG = textures(
            "crowfang", "crowfang_ashen", "crowfang_russet", "crowfang_midnight");
    private static final ResourceLocation[] CLUCKCLAW = textures(
            "cluckclaw", "cluckclaw_black", "cluckclaw_silver_tabby",
            "cluckclaw_calico");
    private static final ResourceLocation[] ROOSTERSTEED = textures(
            "roostersteed", "roostersteed_white_gold", "roostersteed_copper_black",
            "roostersteed_speckled_brown");

    public static boolean supported(HybridKind kind) {
        return kind == HybridKind.CROWFANG
                || kind == HybridKind.CLUCKCLAW
                || kind == HybridKind.ROOSTERSTEED;
    }

    /**
     * The bound 4 matches the length of every weight and texture array, so those arrays must stay
     * four long. An index out of that range, or any unsupported kind, becomes 0: variant 7 on
     * CROWFANG gives the plain crowfang texture.
     */
    public static int sanitize(HybridKind kind, int variant) {
        return supported(kind) && variant >= 0 && variant < 4 ? variant : 0;
    }

    /**
     * Treats the weights as consecutive ranges. With {1,1,1,1} the total is 4, and a roll of 2
     * drops to 1, 0 and then -1 at index 2, which is returned.
     */
    static int choose(HybridKind kind, RandomSource random) {
        if (!supported(kind)) {
            return 0;
        }
        int[] weights = kind == HybridKind.CROWFANG ? CROWFANG_WEIGHTS
                : kind == HybridKind.CLUCKCLAW ? CLUCKCLAW_WEIGHTS : ROOSTERSTEED_WEIGHTS;
        int total = 0;
        for (int weight : weights) {
            total += weight;
        }
        // All-zero weights leave nothing to roll, so the base variant is used.
        if (total <= 0) {
            return 0;
        }
        int roll = random.m_188503_(total);
        for (int id = 0; id < weights.length; id++) {
            roll -= weights[id];
            if (roll < 0) {
                return id;
            }
        }
        return 0;
    }

    /**
     * The index is sanitized first, so a corrupt stored value can never index past an array.
     */
    public static ResourceLocation texture(HybridKind kind, int variant) {
        int id = sanitize(kind, variant);
        if (kind == HybridKind.CROWFANG) {
            return CROWFANG[id];
        }
        if (kind == HybridKind.CLUCKCLAW) {
            return CLUCKCLAW[id];
        }
        if (kind == HybridKind.ROOSTERSTEED) {
            return ROOSTERSTEED[id];
        }
        // A kind without variants uses textures/entity/<id>.png in the crossbreed namespace.
        return location(kind.id);
    }

    private static ResourceLocation location(String id) {
        return new ResourceLocation("crossbreed", "textures/entity/" + id + ".png");
    }

    private static ResourceLocation[] textures(String... names) {
        ResourceLocation[] textures = new ResourceLocation[names.length];
        for (int i = 0; i < names.length; i++) {
            textures[i] = location(names[i]);
        }
        return textures;
    }

    private HybridTextureVariants() {
    }
}
