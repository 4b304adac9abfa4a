/*
 * Checks the client side of the hybrids: a client load registers renderers and the attack key,
 * every resource the code names for enabled kinds is on the classpath, and rendering through the
 * registered renderer picks the expected texture, geometry, bone scale and animation clip. Each
 * render goes through the private render helper, which reloads the client, clears the drawn list
 * and records the texture path of each buffer the renderer asks for, so assertions read textures
 * in draw order. The controller and clip helpers read the main animation controller, so they are
 * called after a render to see the clip that render chose.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;
import com.example.examplemod.entity.ModEntities;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

/** The client's side: renderers, key, resources and what the renderers draw. */
class ClientTest {
    /**
     * A new arena for each test instance; JUnit 5 by default makes one instance per test method,
     * so entities don't carry over between tests.
     */
    private final Arena arena = new Arena();
    // The textures of the buffers the last render asked for, in order.
    private final List<String> drawn = new ArrayList<>();

    /** The renderer the client registered for the type. */
    private static Object renderer(EntityType<?> type) {
        // Builds a new renderer on every call from the provider the client stored for the type,
        // using a fresh context.
        return EntityRenderersEvent.RegisterRenderers.RENDERERS.get(type).m_174009_(new EntityRendererProvider.Context());
    }

    /**
     * Reads a classpath resource as a JSON object, first asserting it exists with the path as the
     * failure message; try-with-resources closes the stream, and a top level that isn't an object
     * makes Gson throw.
     */
    private static JsonObject json(String path) throws Exception {
        try (InputStream in = ClientTest.class.getResourceAsStream("/" + path)) {
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void aClientLoadRegistersRenderersAndTheAttackKey() {
        // Must come first: the assertions below read the renderer and key-mapping lists this
        // client load fills.
        ModLoader.load(Dist.CLIENT, "com.example.examplemod");
        // Every enabled kind uses the one HybridRenderer class, while the two egg projectiles draw
        // as thrown items and the little fire draws nothing.
        for (HybridKind kind : HybridRoster.ENABLED) assertInstanceOf(HybridRenderer.class, renderer(HybridRegistry.ENTITIES.get(kind).get()));
        assertInstanceOf(ThrownItemRenderer.class, renderer(RoostersteedEgg.TYPE.get()));
        assertInstanceOf(ThrownItemRenderer.class, renderer(CluckhornEgg.TYPE.get()));
        assertInstanceOf(NoopRenderer.class, renderer(ModEntities.LITTLE_FIRE.get()));
        assertTrue(RegisterKeyMappingsEvent.MAPPINGS.contains(HybridControls.ATTACK));
    }

    /** Every file the code names for the enabled kinds is there, and the JSON ones parse. */
    @Test
    void theModsResourcesAreOnTheClasspath() throws Exception {
        assertTrue(new String(getClass().getResourceAsStream("/META-INF/mods.toml").readAllBytes(), StandardCharsets.UTF_8)
                .contains("modId=\"crossbreed\""));
        assertTrue(json("pack.mcmeta").getAsJsonObject("pack").has("pack_format"));
        JsonObject lang = json("assets/crossbreed/lang/en_us.json");
        // Translation keys to check: the two key-binding names plus entity.<namespace>:<path> and
        // item.<namespace>:<path> for every registered type and item.
        List<String> names = new ArrayList<>(List.of("key.crossbreed.mount_attack", "key.categories.crossbreed"));
        ForgeRegistries.ENTITY_TYPES.getValues().forEach(type -> names.add("entity." + ForgeRegistries.ENTITY_TYPES.getKey(type)));
        ForgeRegistries.ITEMS.getValues().forEach(item -> names.add("item." + ForgeRegistries.ITEMS.getKey(item)));
        // Only names containing crossbreed are checked, with the colon turned into a dot, so
        // entity.crossbreed:x must appear in en_us.json as entity.crossbreed.x.
        for (String name : names) assertTrue(!name.contains("crossbreed") || lang.has(name.replace(':', '.')), name);
        HybridModel model = new HybridModel();
        List<ResourceLocation> files = new ArrayList<>();
        // Each of the mod's items has its model: a spawn egg on the game's template, any other flat with its texture.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // Items outside the crossbreed namespace are skipped, since their models are not this
            // mod's files.
            if (!id.m_135827_().equals("crossbreed")) continue;
            JsonObject itemModel = json("assets/crossbreed/models/item/" + id.m_135815_() + ".json");
            boolean egg = item instanceof SpawnEggItem;
            // Spawn eggs must use the game's template parent and give no texture of their own, so
            // they add no file to check.
            assertEquals(egg ? "minecraft:item/template_spawn_egg" : "minecraft:item/generated", itemModel.get("parent").getAsString(), id.toString());
            if (egg) continue;
            ResourceLocation layer = new ResourceLocation(itemModel.getAsJsonObject("textures").get("layer0").getAsString());
            // A layer0 of ns:item/x becomes ns:textures/item/x.png, whose presence is checked in
            // the final loop.
            files.add(new ResourceLocation(layer.m_135827_(), "textures/" + layer.m_135815_() + ".png"));
        }
        for (HybridKind kind : HybridRoster.ENABLED) {
            HybridEntity hybrid = arena.hybrid(kind, 0.5, 0.5);
            // Texture variants 0 to 3 are each asked for their texture resource.
            for (int variant = 0; variant < 4; variant++) {
                hybrid.setTextureVariant(variant);
                files.add(model.getTextureResource(hybrid));
            }
            files.addAll(List.of(model.getModelResource(hybrid), model.getAnimationResource(hybrid)));
            // Shearing can switch the geometry resource, so the sheared model is added too; if a
            // kind returns the same path, it is simply checked twice.
            hybrid.setSheared(true);
            files.add(model.getModelResource(hybrid));
            // Saddle and mount-armour geometry are only expected for kinds that report support.
            if (HybridSaddle.supported(kind)) files.addAll(List.of(HybridSaddle.geometry(kind), HybridSaddle.texture(kind)));
            if (HybridMountArmor.supported(kind)) files.add(HybridMountArmor.geometry(kind));
            // Three armour items go in the chest slot in turn; a null texture means that item has
            // no armour look for the kind and adds nothing.
            for (var armor : List.of(Items.f_42651_, Items.f_42652_, Items.f_42653_)) {
                hybrid.m_8061_(EquipmentSlot.CHEST, new ItemStack(armor));
                if (HybridMountArmor.texture(hybrid) != null) files.add(HybridMountArmor.texture(hybrid));
            }
        }
        for (ResourceLocation file : files) {
            // A resource location maps to assets/<namespace>/<path>; JSON files must also parse,
            // while other files need only exist.
            String path = "assets/" + file.m_135827_() + "/" + file.m_135815_();
            if (path.endsWith(".json")) json(path);
            else assertNotNull(getClass().getResource("/" + path), path);
        }
    }

    /** Renders through the renderer the client registered, and returns its model. */
    private GeoModel<HybridEntity> render(HybridEntity entity) {
        // Reloads the client on each render so the renderer map is filled whatever order the tests
        // run in.
        ModLoader.load(Dist.CLIENT, "com.example.examplemod");
        // The cast means only hybrid entities can be rendered with this helper.
        HybridRenderer renderer = (HybridRenderer) renderer(entity.m_6095_());
        // Cleared first so drawn holds only this render's buffer textures.
        drawn.clear();
        // The buffer source records the texture path of each render type it is asked for and
        // returns an empty vertex consumer, so geometry is discarded and only the order of
        // textures is kept.
        renderer.m_7392_(entity, 0.0f, 0.0f, new PoseStack(), type -> {
            drawn.add(type.texture().m_135815_());
            return new VertexConsumer() {};
        }, 0xF000F0);
        // The returned model keeps the bone and animation state this render left, which the tests
        // then read.
        return renderer.getGeoModel();
    }

    private static AnimationController<HybridEntity> controller(HybridEntity entity) {
        // Looks up the entity's animation manager by the id the entity returns and takes the
        // controller named main.
        return entity.getAnimatableInstanceCache().<HybridEntity>getManagerForId(entity.m_19879_()).getAnimationControllers().get("main");
    }

    private static Animation clip(HybridEntity entity) {
        // The clip the main controller is on now, so it reflects the latest render.
        return controller(entity).getCurrentAnimation();
    }

    @Test
    void eachEntityGetsItsGeometryTextureAndEveryClipItPlays() {
        // Texture variant 2 of the Cluckclaw is the silver tabby, so exactly one buffer with that
        // texture is drawn.
        HybridEntity cat = arena.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
        cat.setTextureVariant(2);
        render(cat);
        assertEquals(List.of("textures/entity/cluckclaw_silver_tabby.png"), drawn);
        // With attack variant 1, starting the attack action makes the next render play the scratch
        // clip.
        cat.setAttackVariant(1);
        cat.beginAbilityAction(HybridAbilities.ATTACK);
        render(cat);
        assertEquals("animation.cluckclaw.scratch", clip(cat).name());
        HybridEntity woolcow = arena.hybrid(HybridKind.WOOLCOW, 2.5, 0.5);
        woolcow.setSheared(true);
        // A sheared Woolcow's model resource points at its sheared geometry file.
        assertEquals("geo/entity/woolcow_sheared.geo.json", render(woolcow).getModelResource(woolcow).m_135815_());
        // Every action the kind runs has its clip: attack, hurt, charge, grooming, ground scratching, the Crowfang's,
        // dodge and counter, fetch, sneeze, swarm, dance, nap, landing and hive.
        for (HybridKind kind : HybridRoster.ENABLED) {
            // Each kind spawns at x 4.5, clear of the Cluckclaw at 0.5 and the Woolcow at 2.5.
            HybridEntity hybrid = arena.hybrid(kind, 4.5, 0.5);
            hybrid.m_6853_(false);
            render(hybrid);
            // With no action running, the base clip is fly for flying kinds and idle for the rest.
            assertEquals("animation." + kind.id + (kind.flying() ? ".fly" : ".idle"), clip(hybrid).name());
            // Action numbers each kind must have a clip for; for the Ramsteed, actions 1, 2 and 4
            // are started in turn, and other enabled kinds get 2, plus 1 when defensive.
            String actions = switch (kind) {
                case RAMSTEED -> "1 2 4";
                case CLUCKCLAW -> "1 2 5 9 19 20";
                case BUZZHOWL -> "1 2 3 6 8 11";
                case HONEYHORN -> "1 2 10 11 12 13";
                case CLUCKHORN -> "2 31";
                case CROWFANG -> "1 2 21 22 23 24 25 26 27 28 29 30";
                default -> kind.defensive() ? "1 2" : "2";
            };
            for (String action : actions.split(" ")) {
                // Each action is begun and then rendered before the clip is read, so the
                // controller has picked up the new action.
                hybrid.beginAbilityAction(Integer.parseInt(action));
                render(hybrid);
                // The message names the kind and its animation action, so a missing clip shows
                // which one lacks it.
                assertNotNull(clip(hybrid), kind.id + " " + hybrid.animationAction());
                // Only the Crowfang's sitting, flying and gliding clips loop.
                assertEquals(kind == HybridKind.CROWFANG && List.of("22", "26", "27").contains(action) ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE,
                        controller(hybrid).getCurrentRawAnimation().getAnimationStages().get(0).loopType());
            }
        }
    }

    @Test
    void babyHeadsAreScaledAndRabbitKindsStandOnTheGround() {
        // A baby Haresteed's head is drawn at twice its height and an adult's at 1; a baby
        // Cluckhorn's head is 1.5 wide.
        HybridEntity hare = arena.hybrid(HybridKind.HARESTEED, 0.5, 0.5);
        hare.m_6863_(true);
        assertEquals(2.0f, render(hare).getAnimationProcessor().getBone("head").getScaleY());
        hare.m_6863_(false);
        assertEquals(1.0f, render(hare).getAnimationProcessor().getBone("head").getScaleY());
        HybridEntity chick = arena.hybrid(HybridKind.CLUCKHORN, 2.5, 0.5);
        chick.m_6863_(true);
        assertEquals(1.5f, render(chick).getAnimationProcessor().getBone("head").getScaleX());
        // A hind leg kicked back dips the foot; standing, the lowest vertex is put back on the ground.
        HybridEntity bristlehop = arena.hybrid(HybridKind.BRISTLEHOP, 4.5, 0.5);
        bristlehop.m_6853_(true);
        GeoModel<HybridEntity> model = render(bristlehop);
        // The bones are edited between renders; the test relies on the next render working on
        // these same bone objects.
        GeoBone root = (GeoBone) model.getAnimationProcessor().getBone("root");
        model.getAnimationProcessor().getBone("leg_back_left").setRotX(0.5f);
        // Lifting the root 3 units with a hind leg kicked back means the next render must move the
        // root to bring the lowest vertex back to 0.
        root.setPosY(3.0f);
        render(bristlehop);
        // The lowest vertex ends at 0 within 1e-5 while the root itself is not at 0, so the
        // correction follows the posed leg rather than just zeroing the root.
        assertEquals(0.0f, HybridGrounding.minimumY(root), 1.0E-5f);
        assertNotEquals(0.0f, root.getPosY());
        // Resets the rotation so the kicked leg does not carry into later renders of the same
        // model.
        model.getAnimationProcessor().getBone("leg_back_left").setRotX(0.0f);
    }

    @Test
    void saddleAndArmourAreDrawnOnlyWhenShown() {
        HybridEntity ram = arena.hybrid(HybridKind.RAMSTEED, 0.5, 0.5);
        ram.setSaddled(true);
        // A carried item is set as well, yet only body, armour and saddle textures appear in the
        // drawn list.
        ram.setCarriedItem(new ItemStack(Items.f_42398_));
        ram.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42652_));
        render(ram);
        // Draw order is body first, then gold armour, then saddle.
        assertEquals(List.of("textures/entity/ramsteed.png", "textures/entity/armor/ramsteed_armor_gold.png",
                "textures/entity/saddles/ramsteed_saddle.png"), drawn);
        // Set as a baby, the same ram draws only its body, so saddle and armour are hidden.
        ram.m_6863_(true);
        render(ram);
        assertEquals(List.of("textures/entity/ramsteed.png"), drawn);
    }
}
