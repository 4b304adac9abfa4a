// Stand-in for Minecraft's net.minecraft.tags.TagKey: a named tag. The game's tags come from data
// packs; here the game's own members are added by Blocks and Items, and a tag of another namespace is
// read from data/<namespace>/tags/<blocks|items>/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> TAGS = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<Object> members = new HashSet<>();
    private boolean loaded;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) TAGS.computeIfAbsent(registry.m_135782_() + "#" + location, k -> new TagKey<>(registry, location));
    }


    /** Stand-in plumbing: adds one of the game's own members. */
    public TagKey<T> add(Object member) {
        members.add(member);
        return this;
    }

    /** Stand-in plumbing: whether the value is in this tag. */
    public synchronized boolean contains(Object value) {
        if (!loaded) {
            loaded = true;
            boolean blocks = (Object) registry == Registries.f_256747_;
            String path = "/data/" + location.m_135827_() + "/tags/" + (blocks ? "blocks/" : "items/") + location.m_135815_() + ".json";
            try (InputStream in = TagKey.class.getResourceAsStream(path)) {
                if (in != null) {
                    for (JsonElement entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject().getAsJsonArray("values")) {
                        ResourceLocation id = new ResourceLocation(entry.getAsString());
                        Object member = blocks ? ForgeRegistries.BLOCKS.getValue(id) : ForgeRegistries.ITEMS.getValue(id);
                        if (member != null) members.add(member);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(path, e);
            }
        }
        return members.contains(value);
    }

    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
