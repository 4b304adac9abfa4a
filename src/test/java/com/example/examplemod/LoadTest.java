/*
 * Checks what loading the mod through Arena.MODS leaves behind: the entity types, spawn eggs and
 * other items in the registries, two creative tabs, the common config and its defaults, plus one
 * spawn egg used in play. Each test gets a fresh Arena from the field initializer. The first test
 * walks every enabled hybrid kind and matches it against its registered type, health and egg, then
 * checks the fixed items and the config. The second uses the little fire egg on the floor and
 * counts what appears.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.entity.custom.LittleFireEntity;
import com.example.examplemod.hybrid.CluckhornEgg;
import com.example.examplemod.hybrid.HybridAbilityConfig;
import com.example.examplemod.hybrid.HybridEntity;
import com.example.examplemod.hybrid.HybridKind;
import com.example.examplemod.hybrid.HybridRegistry;
import com.example.examplemod.hybrid.HybridRoster;
import com.example.examplemod.hybrid.RoostersteedEgg;
import com.example.examplemod.items.ModItems;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadTest {
    private final Arena arena = new Arena();

    /**
     * Every lookup here expects ids in the "crossbreed" namespace, whatever the package is called.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("crossbreed", path);
    }

    @Test
    void loaderRegistersTypesEggsItemsAttributesTabsAndConfig() {
        // One registered type per enabled kind, so an extra or a missing registration fails here
        // before the per-kind loop runs.
        assertEquals(HybridRoster.ENABLED.size(), HybridRegistry.ENTITIES.size());
        // The tab is turned into plain items once, so the contains checks below compare items and
        // ignore stack counts.
        List<Item> spawnEggTab = Arena.MODS.tabContents(CreativeModeTabs.f_256731_).stream().map(ItemStack::m_41720_).toList();
        for (HybridKind kind : HybridRoster.ENABLED) {
            // A real instance is built so the health read next comes from the attributes the type
            // was registered with.
            HybridEntity hybrid = HybridRegistry.ENTITIES.get(kind).get().m_20615_(arena.level);
            assertEquals(id(kind.id), ForgeRegistries.ENTITY_TYPES.getKey(hybrid.m_6095_()));
            assertEquals(kind.health, hybrid.m_21233_(), 1.0E-6);
            Item egg = HybridRegistry.EGGS.get(kind).get();
            // The egg path is the kind id plus "_spawn_egg", so a kind with id "x" needs
            // crossbreed:x_spawn_egg.
            assertEquals(id(kind.id + "_spawn_egg"), ForgeRegistries.ITEMS.getKey(egg));
            assertTrue(spawnEggTab.contains(egg), kind.id);
        }
        // Each of the two egg classes registers an item and an entity type under the same path.
        assertEquals(RoostersteedEgg.ITEM.get(), ForgeRegistries.ITEMS.getValue(id("roostersteed_egg")));
        assertEquals(CluckhornEgg.ITEM.get(), ForgeRegistries.ITEMS.getValue(id("cluckhorn_egg")));
        assertEquals(RoostersteedEgg.TYPE.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("roostersteed_egg")));
        assertEquals(CluckhornEgg.TYPE.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("cluckhorn_egg")));
        assertEquals(ModEntities.LITTLE_FIRE.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("little_fire")));
        // This egg's path is "little_fire_egg" and does not follow the "_spawn_egg" pattern of the
        // hybrid eggs.
        assertEquals(ModItems.LITTLE_FIRE_SPAWN_EGG.get(), ForgeRegistries.ITEMS.getValue(id("little_fire_egg")));
        assertTrue(spawnEggTab.contains(ModItems.LITTLE_FIRE_SPAWN_EGG.get()));
        // Exact list equality pins both contents and order: this tab holds just these two items,
        // the roostersteed egg first.
        assertEquals(List.of(RoostersteedEgg.ITEM.get(), CluckhornEgg.ITEM.get()),
                Arena.MODS.tabContents(CreativeModeTabs.f_256968_).stream().map(ItemStack::m_41720_).toList());
        assertTrue(Arena.MODS.configs().stream().anyMatch(config -> config.type() == ModConfig.Type.COMMON
                && config.spec() == HybridAbilityConfig.SPEC && config.modId().equals("crossbreed")));
        // Defaults in order: crop growth on, crop radius 3, crop cap 4, hive slots 3, hive rest
        // 2400, hive cooldown 2400, bee cap 3. List.equals compares boxed values, so a setting
        // that returned a different number type would fail even with the same value.
        assertEquals(List.of(true, 3, 4, 3, 2400, 2400, 3), List.of(HybridAbilityConfig.CROP_GROWTH.get(),
                HybridAbilityConfig.CROP_RADIUS.get(), HybridAbilityConfig.CROP_CAP.get(), HybridAbilityConfig.HIVE_SLOTS.get(),
                HybridAbilityConfig.HIVE_REST.get(), HybridAbilityConfig.HIVE_COOLDOWN.get(), HybridAbilityConfig.BEE_CAP.get()));
    }

    @Test
    void littleFireEggSpawnsOne() {
        ItemStack egg = new ItemStack(ModItems.LITTLE_FIRE_SPAWN_EGG.get());
        // Targets the top face of floor block (3, 0, 2), so the spawn is expected at x 3.5 and y
        // 1.0.
        arena.useOnFloor(egg, 3, 2);
        // A 20-block box around the player at (0.5, 1, -6.5) reaches the spawn point, so finding
        // exactly one rules out a double spawn.
        List<LittleFireEntity> fires = arena.level.m_45976_(LittleFireEntity.class, arena.player.m_20191_().m_82400_(20));
        assertEquals(1, fires.size());
        assertEquals(3.5, fires.get(0).m_20185_(), 1.0E-6);
        assertEquals(1.0, fires.get(0).m_20186_(), 1.0E-6);
        // The one-item stack must be used up by the spawn.
        assertTrue(egg.m_41619_());
    }
}
