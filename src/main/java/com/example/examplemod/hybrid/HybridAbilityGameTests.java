/*
 * Builds a batch of generated game tests that exercise hybrid creatures' abilities: fetching a
 * thrown stick, dodging and counter-leaping, pollen, swarm and dance celebrations, honey landings
 * and naps, bee hints, and mounted charges. generate passes each scenario through add, which wraps
 * it so HybridGameTests.clearArena runs on the helper before the scenario body. Scenarios spawn
 * creatures through spawn and owner, trigger abilities directly or by damaging the creature, then
 * schedule delayed checks with failure messages. The last scheduled callback ends each test.
 * Several scenarios change shared state (a game rule, the level data's time values, the Forge
 * event bus) and restore it in finally blocks.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class HybridAbilityGameTests {
    /**
     * The int given to add is each test's timeout, so every scheduled check in a scenario must
     * fall below it. For example, fetch_conservation checks at 95 within 110, honey_dance_hints at
     * 102 within 120, and charge_group_contact at 49 within 90.
     */
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        // The mode string picks the branch inside fetch. "full" and "full_creative" share the
        // startsWith("full") inventory fill, and only "full_creative" sets the extra player flag.
        add(tests, "fetch_conservation", 110, h -> fetch(h, "return"));
        add(tests, "fetch_reload", 110, h -> fetch(h, "reload"));
        add(tests, "fetch_death", 60, h -> fetch(h, "death"));
        add(tests, "fetch_interruption", 110, h -> fetch(h, "hurt"));
        add(tests, "fetch_full_inventory", 110, h -> fetch(h, "full"));
        add(tests, "fetch_full_creative_inventory", 110, h -> fetch(h, "full_creative"));
        add(tests, "dodge_counter_contact", 70, h -> dodge(h, "counter"));
        add(tests, "cluck_attack_while_walking", 60, HybridAbilityGameTests::walkingAttack);
        add(tests, "dodge_homing_long_range", 70, h -> dodge(h, "long"));
        add(tests, "dodge_pounce_distant", 70, h -> dodge(h, "distant"));
        add(tests, "dodge_pounce_wall", 70, h -> dodge(h, "wall"));
        add(tests, "dodge_pounce_cancel", 70, h -> dodge(h, "cancel"));
        add(tests, "dodge_pounce_reload", 70, h -> dodge(h, "reload"));
        add(tests, "dodge_pounce_moving_target", 70, h -> dodge(h, "moving"));
        add(tests, "dodge_short_window", 70, h -> dodge(h, "window"));
        add(tests, "dodge_unsafe_floor", 40, h -> dodge(h, "unsafe"));
        add(tests, "dodge_unavoidable", 40, h -> dodge(h, "void"));
        add(tests, "pollen_crossing_once", 40, HybridAbilityGameTests::pollenTiming);
        add(tests, "block_crop_permissions", 40, HybridAbilityGameTests::permissions);
        add(tests, "swarm_two_loops", 110, HybridAbilityGameTests::swarm);
        add(tests, "honey_landing_phases", 100, HybridAbilityGameTests::landing);
        add(tests, "honey_unsafe_landing", 40, HybridAbilityGameTests::unsafeLanding);
        add(tests, "honey_dance_hints", 120, HybridAbilityGameTests::dance);
        add(tests, "bee_hint_limits", 40, HybridAbilityGameTests::beeHints);
        add(tests, "honey_nap_hurt", 110, HybridAbilityGameTests::nap);
        add(tests, "charge_group_contact", 90, HybridAbilityGameTests::charge);
        add(tests, "charge_wall", 90, HybridAbilityGameTests::chargeWall);
        return tests;
    }

    /**
     * Registers the body under "ability_" + name and "hybridabilitygametests." + name on the
     * crossbreed:hybrid_arena structure. The wrapper lambda runs HybridGameTests.clearArena before
     * the body, so every scenario builds its blocks and entities on top of what that call leaves.
     */
    private static void add(List<TestFunction> tests, String name, int timeout,
            Consumer<GameTestHelper> body) {
        tests.add(new TestFunction("ability_" + name, "hybridabilitygametests." + name,
                "crossbreed:hybrid_arena", timeout, 0L, true, h -> {
                    HybridGameTests.clearArena(h);
                    body.accept(h);
                }));
    }

    /**
     * Box between the positions the helper maps from local (0,0,0) and (12,10,12). droppedSticks
     * and the held-item sum in fetch search only inside it, so items or pets that leave it are not
     * counted.
     */
    private static AABB arena(GameTestHelper h) {
        return new AABB(h.m_177449_(new BlockPos(0, 0, 0)), h.m_177449_(new BlockPos(12, 10, 12)));
    }

    /**
     * Spawns the kind at local column (5, 5) at the requested height and passes true to a flag
     * setter before returning. walkingAttack passes false to the same setter on its pet before the
     * attack.
     */
    private static HybridEntity spawn(GameTestHelper h, HybridKind kind, int y) {
        HybridEntity e = h.m_177168_(HybridRegistry.ENTITIES.get(kind).get(), 5, y, 5);
        e.m_21557_(true);
        return e;
    }

    /**
     * Creates a player 2 blocks further along z than the creature and hands it to the creature.
     * Callers then use this player as the owner for thrown-stick handoffs, feeding and riding.
     */
    private static Player owner(GameTestHelper h, HybridEntity e) {
        Player p = h.m_246554_();
        p.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_() + 2.0);
        e.m_21828_(p);
        return p;
    }

    /**
     * Sums stack counts, not entity counts, of matching item entities in the arena box. One entity
     * holding 3 and three entities holding 1 both give 3.
     */
    private static int droppedSticks(GameTestHelper h) {
        return h.m_177100_().m_6443_(ItemEntity.class, arena(h),
                i -> i.m_32055_().m_150930_(Items.f_42398_)).stream()
                .mapToInt(i -> i.m_32055_().m_41613_()).sum();
    }

    /**
     * Counts only the player's main item list, the same list fetch overwrites when filling the
     * inventory.
     */
    private static int inventorySticks(Player p) {
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42398_))
                .mapToInt(ItemStack::m_41613_).sum();
    }

    /**
     * Throws a 3-stick stack at the pet's position and stores a value from the player under the
     * persistent key HybridThrower. It then checks that only one of two pets can claim the stack,
     * and that exactly one stick moves from ground to mouth between delays 7 and 14. Depending on
     * mode, it also checks death, hurt or reload behaviour. In every mode except death, the check
     * at 95 requires all 3 sticks to be accounted for across ground, inventory and pets.
     */
    private static void fetch(GameTestHelper h, String mode) {
        HybridEntity e = spawn(h, HybridKind.BUZZHOWL, 3);
        Player p = owner(h, e);
        // Fills every main slot with 64 of a filler item so the delivered stick has no room. The
        // final check then expects inventorySticks 0 and all 3 sticks on the ground.
        if (mode.startsWith("full")) {
            for (int i = 0; i < p.m_150109_().f_35974_.size(); i++) {
                p.m_150109_().f_35974_.set(i, new ItemStack(Items.f_41905_, 64));
            }
        }
        if (mode.equals("full_creative")) {
            p.m_150110_().f_35937_ = true;
        }
        // The item is configured before it is added to the level, so the HybridThrower tag is
        // already present when the level first holds it.
        ItemEntity item = new ItemEntity(h.m_177100_(), e.m_20185_(), e.m_20186_(), e.m_20189_(),
                new ItemStack(Items.f_42398_, 3));
        item.m_20242_(true);
        item.m_20256_(Vec3.f_82478_);
        item.m_32061_();
        item.getPersistentData().m_128362_("HybridThrower", p.m_20148_());
        h.m_177100_().m_7967_(item);

        HybridEntity other = h.m_177168_(HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get(), 7, 3, 5);
        other.m_21557_(true);
        other.m_21828_(p);
        // The first claim must succeed. The second pet, given to the same player, must be refused
        // for the same item, so a stack has a single claimer.
        h.m_246336_(e.abilities().startFetch(item, p), "Fetch did not claim owner's stick");
        h.m_246336_(!other.abilities().startFetch(item, p), "Second pet claimed the same stack");
        // At 7 the ground stack must still hold 3 and the mouth must be empty, placing the pickup
        // after the pose named in the message.
        h.m_177306_(7L, () -> h.m_246336_(item.m_32055_().m_41613_() == 3
                && e.carriedItem().m_41619_(), "Pickup preceded 0.42 s pose"));
        h.m_177306_(14L, () -> {
            // By 14 exactly one stick has moved: the ground holds 3 - 1 = 2 and the pet carries 1.
            // The message dumps action, phase and distance to help diagnose a failed pickup.
            h.m_246336_(item.m_32055_().m_41613_() == 2
                    && e.carriedItem().m_41613_() == 1,
                    "Pickup must transfer exactly one stick: ground="
                            + item.m_32055_().m_41613_() + ", carried=" + e.carriedItem().m_41613_()
                            + ", action=" + e.action() + ", phase=" + e.abilityPhase()
                            + ", distance=" + e.m_20280_(item));
            // A 1000-damage hit must put the carried stick back on the ground (droppedSticks 3)
            // and empty the mouth. A second removal with the KILLED reason must not drop it again,
            // so the total stays 3. This mode ends here, which is why the check at 95 is skipped.
            if (mode.equals("death")) {
                e.m_6469_(e.m_269291_().m_287172_(), 1000.0F);
                h.m_246336_(droppedSticks(h) == 3 && e.carriedItem().m_41619_(),
                        "Death lost or duplicated carried stick");
                e.m_142687_(Entity.RemovalReason.KILLED);
                h.m_246336_(droppedSticks(h) == 3, "Repeated death removal duplicated item");
                h.m_177412_();
            }
            // One point of damage must switch the action to 2 while the pet keeps its single
            // stick. The check at 95 then still expects delivery to finish.
            if (mode.equals("hurt")) {
                e.m_6469_(e.m_269291_().m_269264_(), 1.0F);
                h.m_246336_(e.action() == 2 && e.carriedItem().m_41613_() == 1,
                        "Hurt deleted carried stick or failed to interrupt");
            }
            // Saves the pet into a tag, removes it with the unload reason and builds a fresh
            // entity from the tag. The copy must carry 1 and come back at action 0, so the pickup
            // is not replayed. The ground must still hold 2, so the unload did not drop the
            // carried stick.
            if (mode.equals("reload")) {
                CompoundTag save = new CompoundTag();
                e.m_20223_(save);
                e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
                HybridEntity loaded = HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get()
                        .m_20615_(h.m_177100_());
                loaded.m_20258_(save);
                h.m_246336_(loaded.carriedItem().m_41613_() == 1 && loaded.action() == 0,
                        "Fetch reload lost item or replayed pickup");
                h.m_246336_(droppedSticks(h) == 2, "Unload dropped saved item");
                // The copy is added to the level one delay later, outside the check above, and
                // then fed by the same player.
                h.m_177306_(1L, () -> {
                    h.m_177100_().m_7967_(loaded);
                    loaded.abilities().fed(p);
                });
            }
        });
        if (!mode.equals("death")) {
            h.m_177306_(95L, () -> {
                // Counts sticks still held by any hybrid in the arena, which covers the second pet
                // and the reloaded copy.
                int held = h.m_177100_().m_45976_(HybridEntity.class, arena(h)).stream()
                        .mapToInt(i -> i.carriedItem().m_41613_()).sum();
                // Conservation check: ground + inventory + held must equal the original 3. Normal
                // delivery gives 2 + 1 + 0 = 3, and a full inventory gives 3 + 0 + 0 = 3.
                h.m_246336_(droppedSticks(h) + inventorySticks(p) + held == 3,
                        "Fetch item conservation failed: " + mode);
                h.m_246336_(held == 0, "Fetch did not finish delivery: " + mode);
                // The full modes expect the stick left on the ground rather than stored. The other
                // modes expect exactly one stick in the player's list.
                h.m_246336_(mode.startsWith("full") ? inventorySticks(p) == 0
                        && droppedSticks(h) == 3 : inventorySticks(p) == 1,
                        "Wrong handoff outcome: " + mode);
                h.m_177412_();
            });
        }
    }

    /**
     * Checks that a cluckclaw keeps closing on its cow target while a peck (action 1) is running.
     * After the attack starts the cow is moved one block further along x. Five later the pet must
     * still be at action 1 with x more than 0.15 past start.
     */
    private static void walkingAttack(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.CLUCKCLAW, 2);
        Cow target = h.m_177173_(EntityType.f_20557_, new Vec3(7.0, 2.0, 5.5));
        target.m_21557_(true);
        h.m_177306_(5L, () -> {
            double start = e.m_20185_();
            // The flag spawn set to true is cleared only here, just after start is recorded, so
            // start predates any movement the attack causes.
            e.m_21557_(false);
            e.m_6710_(target);
            h.m_246336_(e.m_7327_(target), "Walking attack failed to start");
            target.m_20219_(h.m_177227_(new Vec3(8.0, 2.0, 5.5)));
            h.m_177306_(5L, () -> {
                h.m_246336_(e.action() == 1, "Peck ended before movement assertion");
                h.m_246336_(e.m_20185_() > start + 0.15,
                        "Cluckclaw stopped pursuing during peck windup");
                h.m_177412_();
            });
        });
    }

    /**
     * Shared driver for the dodge scenarios. A cluckclaw is hit for 3 by a damage source built
     * from a 100-health cow and must dodge: the hit is refused, health is unchanged and the action
     * is 5. The void and unsafe modes are the exceptions. cancel and reload interrupt the
     * counter-leap and require the cow at 100 by 26. The other modes check sideways motion at 8,
     * no counter hit at 20, exactly one hit at 23 (none for wall), and recovery at 40.
     */
    private static void dodge(GameTestHelper h, String mode) {
        HybridEntity e = spawn(h, HybridKind.CLUCKCLAW, 2);
        e.m_6853_(true);
        Cow attacker = h.m_177168_(EntityType.f_20557_, 5, 2, 6);
        attacker.m_21557_(true);
        // With the cow's attribute and current value both at 100, one counter hit of 3 leaves
        // exactly 97. A double or delayed hit shows as a different value.
        attacker.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        attacker.m_21153_(100.0F);
        // Replaces the floor blocks at y=1 for x 3, 4, 6, 7 and z 4..6, leaving only column x=5
        // under and beside the pet. Here the hit must land and the action must not become 5.
        if (mode.equals("unsafe")) {
            for (int x : new int[] { 3, 4, 6, 7 })
                for (int z = 4; z <= 6; z++)
                    h.m_177107_(x, 1, z, Blocks.f_50016_);
        }
        float health = e.m_21223_();
        // A 1000-damage hit from this source must kill the pet instead of triggering dodge action
        // 5. The test ends at once.
        if (mode.equals("void")) {
            e.m_6469_(e.m_269291_().m_269341_(), 1000.0F);
            h.m_246336_(e.m_21224_() && e.action() != 5, "Void damage was dodged");
            h.m_177412_();
            return;
        }
        // damaged holds the hurt call's result. The dodging modes expect false, meaning the hit
        // was refused before health changed.
        boolean damaged = e.m_6469_(e.m_269291_().m_269333_(attacker), 3.0F);
        if (mode.equals("unsafe")) {
            h.m_246336_(damaged && e.m_21223_() < health && e.action() != 5,
                    "Unsafe dodge prevented damage");
            h.m_177412_();
            return;
        }
        h.m_246336_(!damaged && e.m_21223_() == health && e.action() == 5,
                "Dodge did not prevent initiating hit at pre-damage hook");

        // In the leap modes the cow is moved away at 12 so the counter must travel: to local z 10,
        // or to z 15 in long mode.
        if (Set.of("distant", "wall", "cancel", "reload", "moving", "long").contains(mode)) {
            h.m_177306_(12L, () -> {
                // Long mode removes other mobs from a box past the arena and lays the wall modes'
                // solid block at y=1, with another block from y=2 to 6, over x 2..9 and z 10..16.
                // This gives the dash a lane beyond the 12-block arena box.
                if (mode.equals("long")) {
                    AABB extension = new AABB(h.m_177449_(new BlockPos(2, 2, 10)),
                            h.m_177449_(new BlockPos(10, 7, 17)));
                    h.m_177100_().m_6443_(Mob.class, extension,
                            m -> m != attacker && m != e).forEach(Entity::m_146870_);
                    for (int x = 2; x <= 9; x++)
                        for (int z = 10; z <= 16; z++) {
                            h.m_177107_(x, 1, z, Blocks.f_50069_);
                            for (int y = 2; y <= 6; y++)
                                h.m_177107_(x, y, z, Blocks.f_50016_);
                        }
                }
                attacker.m_20219_(h.m_177227_(new Vec3(5.5, 2.0, mode.equals("long") ? 15.0 : 10.0)));
                attacker.f_19789_ = 0.0F;
                if (mode.equals("long")) {
                    attacker.m_20242_(true);
                }
                // Wall mode places a 10-wide, 3-high row of solid blocks at z 7, between the pet
                // at z 5 and the cow now at z 10.
                if (mode.equals("wall")) {
                    for (int x = 1; x <= 10; x++)
                        for (int y = 2; y <= 4; y++)
                            h.m_177107_(x, y, 7, Blocks.f_50069_);
                }
            });
        }
        // Moving mode shifts the cow again at 16, four after the first move, yet still expects the
        // single 97 hit at 23.
        if (mode.equals("moving")) {
            h.m_177306_(16L, () -> attacker.m_20219_(h.m_177227_(new Vec3(10.0, 2.0, 10.0))));
        }
        // cancel hurts the pet mid-leap, while reload saves and rebuilds it. Both must clear the
        // leap state, and at 26 the cow must still be at 100, so no counter damage arrives after
        // the interruption. The return skips the generic dodge checks below.
        if (mode.equals("cancel") || mode.equals("reload")) {
            h.m_177306_(17L, () -> {
                // At 17 the flag the messages call the gravity override must be on, which these
                // checks treat as proof of launch. Both branches then expect it off.
                h.m_246336_(e.m_20068_(), "Counter leap did not launch");
                if (mode.equals("cancel")) {
                    e.m_6469_(e.m_269291_().m_269264_(), 1.0F);
                    h.m_246336_(!e.m_20068_() && e.action() == 2,
                            "Cancelled leap leaked gravity/action");
                } else {
                    CompoundTag tag = new CompoundTag();
                    e.m_20223_(tag);
                    e.m_146870_();
                    HybridEntity loaded = HybridRegistry.ENTITIES.get(HybridKind.CLUCKCLAW).get()
                            .m_20615_(h.m_177100_());
                    loaded.m_20258_(tag);
                    // The loaded copy must come back at action 0 with the flag off, so the
                    // transient leap does not survive a save.
                    h.m_246336_(loaded.action() == 0 && !loaded.m_20068_(),
                            "Reload retained transient leap/gravity");
                    h.m_177100_().m_7967_(loaded);
                }
            });
            h.m_177306_(26L, () -> {
                h.m_246336_(attacker.m_21223_() == 100.0F,
                        "Interrupted leap dealt delayed damage");
                h.m_177412_();
            });
            return;
        }
        // startX is taken right after the dodge triggers. By 8 the pet must have moved more than
        // 0.3 along x.
        double startX = e.m_20185_();
        h.m_177306_(8L, () -> {
            h.m_246336_(Math.abs(e.m_20185_() - startX) > 0.3,
                    "Dodge did not physically move sideways");
            // In window mode a second 3-point hit is still refused at 8. At 15 one must land and
            // switch the action to 2, so the avoidance window ends between those two points.
            if (mode.equals("window"))
                h.m_246336_(!e.m_6469_(e.m_269291_().m_269333_(attacker), 3.0F),
                        "Dodge window did not avoid hit");
        });
        if (mode.equals("window")) {
            h.m_177306_(15L, () -> {
                h.m_246336_(e.m_6469_(e.m_269291_().m_269333_(attacker), 3.0F) && e.action() == 2,
                        "Avoidance lasted past short window");
                h.m_177412_();
            });
        } else {
            // At 20 the cow must still be untouched. The message includes its health, position and
            // elapsed time since actionStart to locate a premature hit.
            h.m_177306_(20L, () -> h.m_246336_(attacker.m_21223_() == 100.0F,
                    "Counter preceded 1.03 s contact; mode=" + mode
                            + " health=" + attacker.m_21223_() + " target=" + attacker.m_20182_()
                            + " elapsed=" + (h.m_177100_().m_46467_() - e.actionStart())));
            h.m_177306_(23L, () -> {
                boolean miss = mode.equals("wall");
                // One counter for 3 gives 100 - 3 = 97. Wall mode expects 100 because the counter
                // must not pass the blocks at z 7.
                h.m_246336_(attacker.m_21223_() == (miss ? 100 : 97),
                        "Counter missed, crossed wall, or hit more than once: " + mode);
                // distant requires contact range and a position past z 7 toward the cow at z 10.
                // long requires a position past z 12, further than distant reaches.
                if (mode.equals("distant"))
                    h.m_246336_(e.contactRange(attacker)
                            && e.m_20189_() > h.m_177227_(new Vec3(5.5, 2.0, 7.0)).f_82481_,
                            "Counter never leapt toward distant attacker");
                if (mode.equals("wall"))
                    h.m_246336_(e.m_20189_() < h.m_177227_(new Vec3(5.5, 2.0, 7.0)).f_82481_,
                            "Counter crossed solid wall");
                if (mode.equals("long"))
                    h.m_246336_(e.m_20189_() > h.m_177227_(new Vec3(5.5, 2.0, 12.0)).f_82481_,
                            "Dash did not extend beyond old eight-block reach");
                h.m_246336_(!e.m_20068_(), "Completed leap retained gravity override");
            });
            // At 40 the pet must be back at action 0, and the cow is removed before the test ends.
            h.m_177306_(40L, () -> {
                h.m_246336_(e.action() == 0, "Dodge never recovered");
                attacker.m_146870_();
                h.m_177412_();
            });
        }
    }

    /**
     * Plants one crop column: a base block at y=1 and the crop block at y=2, which is the layer
     * totalCropAge scans.
     */
    private static void crop(GameTestHelper h, int x, int z) {
        h.m_177107_(x, 1, z, Blocks.f_50093_);
        h.m_177107_(x, 2, z, Blocks.f_50092_);
    }

    /**
     * Adds the age of every CropBlock at y=2 over x and z 3..7. Other states add nothing, so a
     * field with no growth totals 0.
     */
    private static int totalCropAge(GameTestHelper h) {
        int age = 0;
        for (int x = 3; x <= 7; x++)
            for (int z = 3; z <= 7; z++) {
                BlockState s = h.m_177232_(new BlockPos(x, 2, z));
                if (s.m_60734_() instanceof CropBlock c)
                    age += c.m_52305_(s);
            }
        return age;
    }

    /**
     * Plants five crops at z 4, starts a sneeze, then runs abilities().tick() by hand while moving
     * the level data's time value. At +11 nothing may grow. At +18 growth must be positive and at
     * most CROP_CAP, and another tick must not change it. The finally block cancels the ability
     * and restores the saved time even when a check fails.
     */
    private static void pollenTiming(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.BUZZHOWL, 3);
        for (int x = 3; x <= 7; x++)
            crop(h, x, 4);
        h.m_246336_(e.abilities().startSneeze(), "Sneeze rejected");
        ServerLevelData data = (ServerLevelData) h.m_177100_().m_6106_();
        long time = data.m_6793_();
        try {
            data.m_6253_(time + 11L);
            e.abilities().tick();
            h.m_246336_(totalCropAge(h) == 0, "Pollen preceded 0.60 s");
            // Jumping from +11 straight to +18 skips the values in between, so the effect must
            // fire from elapsed time rather than an exact value.
            data.m_6253_(time + 18L);
            e.abilities().tick();
            int age = totalCropAge(h);
            h.m_246336_(age > 0
                    && age <= HybridAbilityConfig.CROP_CAP.get(),
                    "Pollen did not respect cap after skipped tick");
            e.abilities().tick();
            h.m_246336_(totalCropAge(h) == age, "Crossing effect fired twice");
            // After cancel a new sneeze must be refused, so cancelling does not reset the
            // cooldown.
            e.abilities().cancel();
            h.m_246336_(!e.abilities().startSneeze(), "Pollen cooldown bypassed");
        } finally {
            e.abilities().cancel();
            data.m_6253_(time);
        }
        h.m_177412_();
    }

    /**
     * Listener used by permissions while registered. It cancels every block-break event and denies
     * every pre-growth crop event it receives, so HybridAbilityWorld must honour both.
     */
    public static final class Protection {
        @SubscribeEvent
        public void breakBlock(BlockEvent.BreakEvent event) {
            event.setCanceled(true);
        }

        @SubscribeEvent
        public void crop(BlockEvent.CropGrowEvent.Pre event) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Checks permission gating for a ramsteed's fragile-block break and a buzzhowl's pollen. With
     * the mobGriefing rule off both must fail, and with it on but Protection registered both must
     * fail. After unregistering, the block at the leaves position must break, while a container
     * block and then the solid block must resist. The rule's saved value is restored in finally.
     */
    private static void permissions(GameTestHelper h) {
        HybridEntity ram = spawn(h, HybridKind.RAMSTEED, 2);
        HybridEntity bee = h.m_177168_(
                HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get(), 7, 3, 5);
        bee.m_21557_(true);
        h.m_177107_(4, 2, 5, Blocks.f_50050_);
        BlockPos leaves = h.m_177449_(new BlockPos(4, 2, 5));
        // The crop gives pollen something to grow, so a result of 0 is not just the effect of an
        // empty field.
        crop(h, 6, 4);

        boolean old = h.m_177100_().m_46469_().m_46207_(GameRules.f_46132_);
        try {
            h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, h.m_177100_().m_7654_());
            h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves)
                    && HybridAbilityWorld.pollen(bee) == 0, "mobGriefing ignored");

            h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, h.m_177100_().m_7654_());
            Protection protection = new Protection();
            MinecraftForge.EVENT_BUS.register(protection);
            try {
                h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves),
                        "Canceled block break proceeded");
                h.m_246336_(HybridAbilityWorld.pollen(bee) == 0,
                        "Denied crop growth proceeded");
            } finally {
                // Unregistering in an inner finally keeps the listener from cancelling the break
                // in the next step or events elsewhere on the shared bus.
                MinecraftForge.EVENT_BUS.unregister(protection);
            }
            // With the rule on and no listener the break must now succeed. The same position is
            // then reused for the container and structural checks.
            h.m_246336_(HybridAbilityWorld.breakFragile(ram, leaves),
                    "Allowed fragile block did not break");

            h.m_177107_(4, 2, 5, Blocks.f_50087_);
            h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves), "Container was broken");
            h.m_177107_(4, 2, 5, Blocks.f_50069_);
            h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves), "Structural block was broken");
        } finally {
            h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_).m_46246_(old, h.m_177100_().m_7654_());
        }
        h.m_177412_();
    }

    /**
     * Feeding must start celebration action 8, and a second feed must leave actionStart unchanged
     * rather than restart it. The action must still be 8 at 75 and back to 0 at 85, which brackets
     * the two-loop length. Feeding again then must not restart it.
     */
    private static void swarm(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.BUZZHOWL, 3);
        Player p = owner(h, e);
        e.abilities().fed(p);
        h.m_246336_(e.action() == 8, "Successful feeding did not celebrate");
        long started = e.actionStart();
        e.abilities().fed(p);
        h.m_246336_(e.actionStart() == started, "Feeding queued/restarted celebration");
        h.m_177306_(75L, () -> h.m_246336_(e.action() == 8, "Swarm stopped before two loops"));
        h.m_177306_(85L, () -> {
            h.m_246336_(e.action() == 0, "Swarm exceeded two loops");
            e.abilities().fed(p);
            h.m_246336_(e.action() == 0, "Swarm cooldown ignored");
            h.m_177412_();
        });
    }

    /**
     * Lifts the honeyhorn 0.65 above its recorded feet and starts a landing there. By 35 its
     * height must be within 0.05 of feet. By 76 it must be idle with the flag on and back above
     * feet + 0.55, within 0.10 of where it started.
     */
    private static void landing(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 2);
        Vec3 feet = e.m_20182_();
        e.m_20219_(feet.m_82520_(0.0, 0.65, 0.0));
        h.m_246336_(e.abilities().startLanding(feet), "Safe heavy landing rejected");
        h.m_177306_(35L, () -> h.m_246336_(Math.abs(e.m_20186_() - feet.f_82480_) < 0.05,
                "Landing anchor/rest doubled authored descent"));
        h.m_177306_(76L, () -> {
            h.m_246336_(e.action() == 0 && e.m_20068_()
                    && e.m_20186_() > feet.f_82480_ + 0.55,
                    "Flight did not resume after heavy landing");
            h.m_177412_();
        });
    }

    /**
     * A block set under the pet must make startLanding refuse. After the solid block is placed the
     * same landing is accepted. The floor is then replaced, and within 3 the landing must be
     * abandoned: action 0 with the flag on again.
     */
    private static void unsafeLanding(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 2);
        Vec3 feet = e.m_20182_();
        h.m_177107_(5, 1, 5, Blocks.f_50450_);
        h.m_246336_(!e.abilities().startLanding(feet), "Hazardous landing accepted");
        h.m_177107_(5, 1, 5, Blocks.f_50069_);
        e.m_20219_(feet.m_82520_(0.0, 0.65, 0.0));
        h.m_246336_(e.abilities().startLanding(feet), "Valid landing rejected");
        h.m_177107_(5, 1, 5, Blocks.f_50016_);
        h.m_177306_(3L, () -> {
            h.m_246336_(e.action() == 0 && e.m_20068_(), "Unsafe changed landing was not canceled");
            h.m_177412_();
        });
    }

    /**
     * Builds the flower patch that dance and beeHints use: base blocks at y=1 for x 3..5 on z 4,
     * with three different plant blocks on top.
     */
    private static void flowers(GameTestHelper h) {
        for (int x = 3; x <= 5; x++) h.m_177107_(x, 1, 4, Blocks.f_50440_);
        h.m_177107_(3, 2, 4, Blocks.f_50111_);
        h.m_177107_(4, 2, 4, Blocks.f_50112_);
        h.m_177107_(5, 2, 4, Blocks.f_50121_);
    }

    /**
     * Starts a dance over the patch, and while it runs both landing and nap must be refused.
     * Action 10 must last until 90 and be 0 by 102. After that a new dance must be refused.
     */
    private static void dance(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 3);
        flowers(h);
        h.m_246336_(e.abilities().startDance(), "Good flower patch rejected");
        h.m_246336_(!e.abilities().startLanding(HybridAbilityWorld.landing(e))
                && !e.abilities().startNap(), "Dance overlapped landing/nap");
        h.m_177306_(90L, () -> h.m_246336_(e.action() == 10, "Dance stopped before two loops"));
        h.m_177306_(102L, () -> {
            h.m_246336_(e.action() == 0, "Dance never ended");
            h.m_246336_(!e.abilities().startDance(), "Dance cooldown bypassed");
            h.m_177412_();
        });
    }

    /**
     * Starts a nap from an idle hover. One damage point at 10 must switch at once to action 2
     * while keeping the flag on. By 22 the pet must be idle and a new nap refused.
     */
    private static void nap(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 3);
        e.m_6853_(false);
        h.m_246336_(e.abilities().startNap(), "Safe idle hover rejected");
        h.m_177306_(10L, () -> {
            e.m_6469_(e.m_269291_().m_269264_(), 1.0F);
            h.m_246336_(e.action() == 2 && e.m_20068_(),
                    "Nap delayed hurt or broke flight support");
        });
        h.m_177306_(22L, () -> {
            h.m_246336_(e.action() == 0 && !e.abilities().startNap(),
                    "Nap did not restore idle/cooldown");
            h.m_177412_();
        });
    }

    /**
     * Spawns six bees at x 2..7 and applies an accept-all predicate to both of their goal fields.
     * HybridBeeHints is then asked to attract bees toward flowers within 4 of the pet. Active
     * hints must number between 1 and BEE_CAP. The first bee whose hint goal can start is started,
     * angered, and must then stop continuing. Hints must be gone 101 past the saved time. The
     * finally block unloads hints and restores both time values.
     */
    private static void beeHints(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 3);
        flowers(h);
        List<Bee> bees = new ArrayList<>();
        for (int x = 2; x <= 7; x++) {
            Bee bee = h.m_177168_(EntityType.f_20550_, x, 4, 7);
            bee.f_21345_.m_262460_(g -> true);
            bee.f_21346_.m_262460_(g -> true);
            bees.add(bee);
        }
        ServerLevelData data = (ServerLevelData) h.m_177100_().m_6106_();
        long time = data.m_6793_();
        long day = data.m_6792_();
        try {
            data.m_6247_(1000L);
            h.m_177100_().m_46465_();
            HybridBeeHints.attract(e, HybridAbilityWorld.flowers(e, 4));
            // The failure message reports flower count, night, rain and a path attempt from the
            // first bee, so a missing hint can be told apart from a missing patch or an
            // unreachable spot.
            int hints = HybridBeeHints.activeHints(h.m_177100_());
            h.m_246336_(hints > 0 && hints <= HybridAbilityConfig.BEE_CAP.get(),
                    "Bee hints missing or exceeded cap: " + hints
                            + ", flowers=" + HybridAbilityWorld.flowers(e, 4).size()
                            + ", night=" + h.m_177100_().m_46462_()
                            + ", rain=" + h.m_177100_().m_46471_()
                            + ", path=" + bees.get(0).m_21573_()
                            .m_7864_(h.m_177449_(new BlockPos(4, 3, 4)), 0));

            boolean tested = false;
            // Only the first bee whose goal can start is exercised. If none qualify, tested stays
            // false and the check after the loop fails.
            for (Bee bee : bees) {
                Goal goal = HybridBeeHints.goal(bee);
                if (!goal.m_8036_()) continue;
                goal.m_8056_();
                // Anger is applied after the goal starts, so it is continuation, not starting,
                // that must reject the hint. Stop is still called before leaving the loop.
                bee.m_7870_(100);
                h.m_246336_(!goal.m_8045_(), "Bee hint overrode anger");
                goal.m_8041_();
                tested = true;
                break;
            }
            h.m_246336_(tested, "No reachable bee received usable hint");
            data.m_6253_(time + 101L);
            h.m_246336_(HybridBeeHints.activeHints(h.m_177100_()) == 0, "Bee hints did not expire");
        } finally {
            HybridBeeHints.unload(h.m_177100_());
            data.m_6253_(time);
            data.m_6247_(day);
            h.m_177100_().m_46465_();
        }
        h.m_177412_();
    }

    /**
     * The owner gets a rotation of 0 and an item in the main hand, uses it on the ram, and is then
     * joined to it. charge and chargeWall pass this player to requestRiderAttack and expect the
     * ram to advance toward larger z.
     */
    private static Player mountRam(GameTestHelper h, HybridEntity e) {
        Player p = owner(h, e);
        p.m_146922_(0.0F);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        e.m_6071_(p, InteractionHand.MAIN_HAND);
        p.m_20329_(e);
        return p;
    }

    /**
     * Two cows stand at about z 10 to 10.5, with b 1.1 further along x, in front of the ram at z
     * 5. Less than 0.1 of forward motion by 12 and no damage by 13 pin down the windup. By 28 the
     * ram must have advanced more than 2 and each cow lost exactly 6, one hit each. By 49 it must
     * be idle and refuse another charge.
     */
    private static void charge(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.RAMSTEED, 2);
        Player p = mountRam(h, e);
        Cow a = h.m_177168_(EntityType.f_20557_, 5, 2, 10);
        Cow b = h.m_177163_(EntityType.f_20557_, 6.1F, 2.0F, 10.5F);
        a.m_21557_(true);
        b.m_21557_(true);
        float health = a.m_21223_();
        double start = e.m_20189_();
        h.m_246336_(e.requestRiderAttack(p), "Charge did not start");
        h.m_177306_(12L, () -> h.m_246336_(e.m_20189_() < start + 0.1, "Charge moved during brace/windup"));
        h.m_177306_(13L, () -> h.m_246336_(a.m_21223_() == health && b.m_21223_() == health,
                "Charge hit during windup"));
        h.m_177306_(28L, () -> {
            h.m_246336_(e.m_20189_() > start + 2.0, "Charge lacked collision-aware physical advance");
            h.m_246336_(a.m_21223_() == health - 6.0F && b.m_21223_() == health - 6.0F,
                    "Charge failed one hit per forward target: a=" + a.m_21223_()
                            + ", b=" + b.m_21223_() + ", start=" + health + ", ram=" + e.m_20182_()
                            + ", targets=" + a.m_20182_() + " / " + b.m_20182_());
        });
        h.m_177306_(49L, () -> {
            h.m_246336_(e.action() == 0 && !e.requestRiderAttack(p), "Charge recovery/cooldown failed");
            p.m_8127_();
            h.m_177412_();
        });
    }

    /**
     * A 3x3 wall of solid blocks at z 7 for x 4..6 stands between the ram at z 5 and a cow at z 8.
     * At 30 the ram must still be short of z 7 and the cow unhurt.
     */
    private static void chargeWall(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.RAMSTEED, 2);
        Player p = mountRam(h, e);
        for (int x = 4; x <= 6; x++)
            for (int y = 2; y <= 4; y++) h.m_177107_(x, y, 7, Blocks.f_50069_);
        Cow target = h.m_177168_(EntityType.f_20557_, 5, 2, 8);
        target.m_21557_(true);
        float health = target.m_21223_();
        e.requestRiderAttack(p);
        h.m_177306_(30L, () -> {
            h.m_246336_(e.m_20189_() < h.m_177227_(new Vec3(0, 0, 7)).f_82481_ && target.m_21223_() == health,
                    "Charge crossed/hit through solid wall");
            p.m_8127_();
            h.m_177412_();
        });
    }
}
