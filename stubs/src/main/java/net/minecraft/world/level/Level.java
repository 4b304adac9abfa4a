// Stand-in for Minecraft's net.minecraft.world.level.Level: block states and block entities, entities
// (with Forge's join and leave events), box queries, ray clips, collision checks, clocks, weather and
// game rules. Nothing is heard or seen: sounds, particles and entity events go nowhere.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level {
    public final boolean f_46443_;
    private final RandomSource random = RandomSource.m_216327_();
    private final LevelData levelData = new LevelData();
    private final GameRules rules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) {
        f_46443_ = clientSide;
    }

    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return random; }
    public GameRules m_46469_() { return rules; }
    public DamageSources m_269111_() { return damageSources; }
    public ServerLevelData m_6106_() { return levelData; }
    public long m_46467_() { return levelData.gameTime; }
    public long m_46468_() { return levelData.dayTime; }
    public boolean m_46471_() { return levelData.raining; }

    /** The sun's angle as a fraction of the day: 0 at noon, a quarter at dusk, eased near the horizon. */
    public float m_46942_(float partialTick) {
        double t = (m_46468_() / 24000.0 - 0.25) % 1.0;
        if (t < 0) t += 1.0;
        return (float) ((2.0 * t + (1.0 - Math.cos(t * Math.PI)) / 2.0) / 3.0);
    }

    public boolean m_46462_() {
        // Night here is day-clock ticks 13000 to 22999 whatever the weather, while the game takes
        // day and night from sky darkness, which rain and thunder deepen.
        long time = m_46468_() % 24000L;
        return time >= 13000L && time < 23000L;
    }

    public boolean m_46461_() { return !m_46462_(); }

    /** The sky is worked out from the clock when asked, so there is nothing to refresh. */
    public void m_46465_() {}

    // Blocks
    public boolean m_46805_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }
    /**
     * A position with no stored state reads as air, even outside the height range, where the game
     * reads void air.
     */
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * The flags are ignored, so no neighbour updates, placement or removal callbacks or client
     * updates follow a change as they do in the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46805_(pos) || m_8055_(pos).equals(state)) return false;
        BlockPos key = pos.m_7949_();
        if (m_8055_(key).m_60734_() != state.m_60734_()) blockEntities.remove(key);
        if (state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        if (state.m_155947_() && !blockEntities.containsKey(key)) blockEntities.put(key, state.m_60734_().newBlockEntity(key, state));
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        // Nothing drops and no break effect plays, whatever drop and breaker are, while the game
        // drops the block's loot and shows the break.
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_7966_(Player player, BlockPos pos) { return true; }

    /** Stand-in plumbing: the block collision boxes that reach into the region. */
    public List<AABB> collisionBoxes(AABB region) {
        List<AABB> boxes = new ArrayList<>();
        BlockPos low = BlockPos.m_274561_(region.f_82288_ - 1.0E-7, region.f_82289_ - 1.0E-7, region.f_82290_ - 1.0E-7);
        BlockPos high = BlockPos.m_274561_(region.f_82291_ + 1.0E-7, region.f_82292_ + 1.0E-7, region.f_82293_ + 1.0E-7);
        long volume = (long) (high.m_123341_() - low.m_123341_() + 1) * (high.m_123342_() - low.m_123342_() + 1) * (high.m_123343_() - low.m_123343_() + 1);
        Iterable<BlockPos> candidates = volume <= blocks.size() ? BlockPos.m_121940_(low, high) : List.copyOf(blocks.keySet());
        for (BlockPos pos : candidates) {
            if (pos.m_123341_() < low.m_123341_() || pos.m_123341_() > high.m_123341_() || pos.m_123342_() < low.m_123342_()
                    || pos.m_123342_() > high.m_123342_() || pos.m_123343_() < low.m_123343_() || pos.m_123343_() > high.m_123343_()) continue;
            BlockState state = m_8055_(pos);
            for (AABB box : state.m_60812_(this, pos).m_83299_()) boxes.add(box.m_82338_(pos));
        }
        return boxes;
    }

    public boolean m_45756_(Entity entity, AABB box) {
        // Only block boxes count here, while the game also counts entities with hard collision and
        // the world border.
        return collisionBoxes(box).stream().noneMatch(box::m_82381_);
    }

    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    /** The state of every block the box reaches into. */
    public Stream<BlockState> m_45556_(AABB box) {
        BlockPos low = BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_);
        BlockPos high = BlockPos.m_274561_(Math.ceil(box.f_82291_) - 1, Math.ceil(box.f_82292_) - 1, Math.ceil(box.f_82293_) - 1);
        return StreamSupport.stream(BlockPos.m_121940_(low, high).spliterator(), false).map(this::m_8055_);
    }

    /** The nearest block collision box on the ray, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext context) {
        // The context's shape choice and fluid mode are ignored, so rays pass through fluids and
        // stop only at collision boxes.
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (AABB box : collisionBoxes(new AABB(from, to))) {
            Vec3 hit = box.m_82371_(from, to).orElse(null);
            if (hit == null || from.m_82557_(hit) >= bestDistance) continue;
            bestDistance = from.m_82557_(hit);
            best = new BlockHitResult(hit, face(box, hit), BlockPos.m_274446_(box.m_82399_()), false);
        }
        // A miss here always faces up, while the game's miss faces the direction nearest to the
        // ray reversed.
        return best != null ? best : BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }

    private static Direction face(AABB box, Vec3 hit) {
        if (Math.abs(hit.f_82480_ - box.f_82292_) < 1.0E-6) return Direction.UP;
        if (Math.abs(hit.f_82480_ - box.f_82289_) < 1.0E-6) return Direction.DOWN;
        if (Math.abs(hit.f_82479_ - box.f_82288_) < 1.0E-6) return Direction.WEST;
        if (Math.abs(hit.f_82479_ - box.f_82291_) < 1.0E-6) return Direction.EAST;
        return Math.abs(hit.f_82481_ - box.f_82290_) < 1.0E-6 ? Direction.NORTH : Direction.SOUTH;
    }

    // Entities
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** Stand-in plumbing: called by a removed entity. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public Player m_46003_(UUID id) {
        for (Entity entity : entities) if (entity instanceof Player player && player.m_20148_().equals(id)) return player;
        return null;
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7605_(Entity entity, byte event) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    /** Advances the clocks and ticks every entity that rides nothing, then its passengers. */
    protected void tickEntities() {
        levelData.gameTime++;
        levelData.dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.m_213877_() || entity.m_20159_()) continue;
            entity.m_8119_();
            for (Entity passenger : entity.m_20197_()) if (!passenger.m_213877_()) passenger.m_6083_();
        }
    }

    private static final class LevelData implements ServerLevelData {
        long gameTime, dayTime;
        boolean raining;

        @Override public long m_6793_() { return gameTime; }
        @Override public long m_6792_() { return dayTime; }
        @Override public void m_6253_(long time) { gameTime = time; }
        @Override public void m_6247_(long time) { dayTime = time; }
        @Override public boolean m_6533_() { return raining; }
        @Override public void m_5565_(boolean value) { raining = value; }
    }
}
