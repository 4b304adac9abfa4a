// Stand-in for Forge's mod loader (FML): finds the @Mod classes under a package, constructs each with its
// mod event bus, registers its @Mod.EventBusSubscriber classes on the FORGE or MOD bus (Dist.CLIENT ones
// only for a client load), then fires the registry, attribute, setup and creative tab events, and for a
// client load the client registration events. A JVM loads the mods once; a later client load adds the
// client part.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static ModLoader loaded;
    private final List<Class<?>> classes;
    private final Map<String, IEventBus> buses = new HashMap<>();
    private final Map<String, Object> mods = new HashMap<>();
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new HashMap<>();
    private boolean client;

    private ModLoader(List<Class<?>> classes) {
        this.classes = classes;
    }

    /** Loads the mods found under the package, once per JVM; CLIENT also runs the client part. */
    public static synchronized ModLoader load(Dist dist, String modPackage) {
        if (loaded == null) {
            loaded = new ModLoader(scan(modPackage));
            loaded.common();
        }
        if (dist == Dist.CLIENT && !loaded.client) {
            loaded.client = true;
            loaded.subscribe(Dist.CLIENT, true);
            loaded.post(new RegisterKeyMappingsEvent());
            loaded.post(new EntityRenderersEvent.RegisterRenderers());
        }
        return loaded;
    }

    public Object mod(String modId) { return mods.get(modId); }
    public List<ModConfig> configs() { return Collections.unmodifiableList(ModLoadingContext.get().configs); }
    public List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) { return tabs.getOrDefault(tab, List.of()); }

    private void common() {
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            IEventBus bus = BusBuilder.builder().build();
            buses.put(mod.value(), bus);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
            ModLoadingContext.get().modId = mod.value();
            try {
                mods.put(mod.value(), type.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
            }
        }
        subscribe(Dist.DEDICATED_SERVER, false);
        // Forge fires RegisterEvent for every registry; this loader fires it for blocks, items and
        // entity types only.
        post(new RegisterEvent(ForgeRegistries.BLOCKS));
        post(new RegisterEvent(ForgeRegistries.ITEMS));
        post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        post(new EntityAttributeCreationEvent());
        post(new FMLCommonSetupEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            post(event);
            tabs.put(tab, List.copyOf(event.getEntries()));
        }
    }

    /** Registers the subscribers for one side: common ones (any side) or client-only ones. */
    private void subscribe(Dist dist, boolean clientOnly) {
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null) continue;
            List<Dist> sides = List.of(subscriber.value());
            boolean onlyClient = sides.equals(List.of(Dist.CLIENT));
            // A subscriber marked only DEDICATED_SERVER is registered here even for a client load,
            // while Forge skips it on the physical client.
            if (onlyClient != clientOnly || !sides.contains(dist)) continue;
            // A MOD subscriber with no modid finds no bus here and is skipped, while Forge uses
            // the id of the mod whose files hold the class.
            IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? buses.get(subscriber.modid()) : MinecraftForge.EVENT_BUS;
            if (bus != null) bus.register(type);
        }
    }

    private void post(Event event) {
        buses.values().forEach(bus -> bus.post(event));
    }

    private static List<Class<?>> scan(String modPackage) {
        List<Class<?>> found = new ArrayList<>();
        String path = modPackage.replace('.', '/');
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(path))) {
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(entry -> entry.getName()).filter(name -> name.startsWith(path + "/")).forEach(names::add);
                    }
                } else {
                    walk(new File(url.toURI()), path, names);
                }
                for (String name : names) {
                    if (name.endsWith(".class")) found.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Failed to scan " + modPackage, e);
        }
        return found;
    }

    private static void walk(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) walk(file, prefix + "/" + file.getName(), names);
            else names.add(prefix + "/" + file.getName());
        }
    }
}
