/*
 * Registers the mod's items in the crossbreed namespace through a deferred register. Its one entry
 * is a spawn egg for the LITTLE_FIRE entity type, built with two colour values. register must be
 * given the mod event bus so the deferred entries reach the item registry.
 */
package com.example.examplemod.items;

import com.example.examplemod.entity.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "crossbreed");

    /**
     * The registry name is little_fire_egg. The entity is passed as ModEntities.LITTLE_FIRE itself
     * rather than its value, so the type can be resolved later.
     */
    public static final RegistryObject<Item> LITTLE_FIRE_SPAWN_EGG =
            ITEMS.register("little_fire_egg",
                    () -> new ForgeSpawnEggItem(
                            ModEntities.LITTLE_FIRE,
                            0xD57E36,   // base color (orange)
                            0x1D0D00,   // spot color (dark red)
                            new Item.Properties()
                    )
            );

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
