// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: a registry refusing duplicate ids.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final List<V> ids = new ArrayList<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override public synchronized void register(ResourceLocation id, V value) {
        if (values.containsKey(id) || keys.containsKey(value)) throw new IllegalStateException("Duplicate registration " + id);
        values.put(id, value);
        keys.put(value, id);
        ids.add(value);
    }

    /**
     * Gives null for an unknown id, while Forge's block and item registries give their default
     * entry instead.
     */
    @Override public synchronized V getValue(ResourceLocation id) { return values.get(id); }
    @Override public synchronized ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public synchronized boolean containsKey(ResourceLocation id) { return values.containsKey(id); }
    @Override public synchronized Collection<V> getValues() { return List.copyOf(values.values()); }

    /** The value's number, as the network codecs write it. */
    public synchronized int getID(V value) { return ids.indexOf(value); }
    public synchronized V getValue(int id) { return id >= 0 && id < ids.size() ? ids.get(id) : null; }
}
