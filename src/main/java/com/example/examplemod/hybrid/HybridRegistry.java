/*
 * Builds one entity type and one spawn egg for each kind in HybridRoster.ENABLED under the
 * crossbreed namespace, and keeps them in enum-keyed maps that other code looks up by kind. The
 * static block fills both deferred registers when the class initializes. Calling register
 * therefore fills them before they attach to the mod bus.
 */
package com.example.examplemod.hybrid;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class HybridRegistry {
    public static final DeferredRegister<EntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "crossbreed");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "crossbreed");

    public static final Map<HybridKind, RegistryObject<EntityType<HybridEntity>>>
            ENTITIES = new EnumMap<>(HybridKind.class);

    public static final Map<HybridKind, RegistryObject<Item>>
            EGGS = new EnumMap<>(HybridKind.class);

    static {
        // Kinds missing from ENABLED get no entry, so ENTITIES.get and EGGS.get return null for
        // them.
        for (HybridKind kind : HybridRoster.ENABLED) {
            // Each factory captures its kind, so every HybridEntity it creates carries that kind.
            // The builder takes the kind's width and height.
            RegistryObject<EntityType<HybridEntity>> entity = TYPES.register(kind.id,
                    () -> EntityType.Builder.<HybridEntity>m_20704_(
                                    (type, level) -> new HybridEntity(type, level, kind),
                                    MobCategory.CREATURE)
                            .m_20699_(kind.width, kind.height)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("crossbreed:" + kind.id));
            ENTITIES.put(kind, entity);
            // The egg is given the entity RegistryObject rather than a resolved type. Flying kinds
            // get the first base color and all others the second, with a shared spot color.
            EGGS.put(kind, ITEMS.register(kind.id + "_spawn_egg",
                    () -> new ForgeSpawnEggItem(
                            entity,
                            kind.flying() ? 0xE5AF32 : 0x8C6243,
                            0xDED4B7,
                            new Item.Properties())));
        }
    }

    public static void register(IEventBus bus) {
        RoostersteedEgg.register();
        CluckhornEgg.register();
        TYPES.register(bus);
        ITEMS.register(bus);
    }

    private HybridRegistry() {}
}
