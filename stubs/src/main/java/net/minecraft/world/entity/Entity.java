// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, box, motion with block
// collision, flags, passengers, synced and persistent data, save and load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public float f_19789_;
    public boolean f_19812_;
    public int f_19802_;
    public boolean f_19862_;
    private EntityDimensions dimensions;
    private Vec3 position = Vec3.f_82478_;
    private AABB box;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround, noGravity, silent, invisible, shiftKeyDown;
    private int fireTicks;
    private double walked, nextStep = 1.0;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }

    protected void m_8097_() {}
    public void m_7350_(EntityDataAccessor<?> accessor) {}
    public SynchedEntityData m_20088_() { return f_19804_; }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID value) { uuid = value; }
    public RandomSource m_217043_() { return f_19796_; }

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public float m_20192_() { return dimensions.f_20378_ * 0.85F; }
    public double m_20188_() { return position.f_82480_ + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public AABB m_20191_() { return box; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        box = dimensions.m_20393_(position);
    }

    public void m_20219_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_146884_(Vec3 pos) { m_20219_(pos); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public void m_6210_() {
        // Always uses the standing pose; Minecraft uses the entity's current pose.
        dimensions = m_6972_(Pose.STANDING);
        box = dimensions.m_20393_(position);
    }

    public float m_146908_() { return yRot; }
    public void m_146922_(float value) { yRot = value; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float value) { xRot = value; }
    public void m_5618_(float value) {}
    public void m_5616_(float value) {}

    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 value) { motion = value; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean value) { onGround = value; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean value) { noGravity = value; }
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean value) { silent = value; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean value) { invisible = value; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean value) { shiftKeyDown = value; }
    /**
     * Ignores fire immunity, which in Minecraft keeps an immune entity from counting as burning.
     */
    public boolean m_6060_() { return fireTicks > 0; }
    public void m_7311_(int ticks) { fireTicks = ticks; }
    public void m_20095_() { fireTicks = 0; }
    public boolean m_5833_() { return false; }

    /** In a non-empty fluid that is not lava, at the feet. */
    public boolean m_20072_() {
        // Reads one block state at call time; Minecraft returns flags updated each tick from fluid
        // overlapping the whole box.
        var state = level.m_8055_(m_20183_());
        return !state.m_60819_().m_76178_() && !m_20077_();
    }

    public boolean m_20077_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49991_); }

    /**
     * Moves by the vector, stopping at block collision boxes along y, then x, then z. Landing
     * sets onGround and clears the fall distance; a blocked axis loses its motion.
     */
    public void m_6478_(MoverType type, Vec3 delta) {
        // Collides only with block boxes; Minecraft also stops the move at entity collision shapes
        // and the world border.
        List<AABB> obstacles = level.collisionBoxes(box.m_82363_(delta.f_82479_, delta.f_82480_, delta.f_82481_));
        AABB moved = box;
        double dy = clip(obstacles, moved, 1, delta.f_82480_);
        moved = moved.m_82386_(0, dy, 0);
        double dx = clip(obstacles, moved, 0, delta.f_82479_);
        moved = moved.m_82386_(dx, 0, 0);
        double dz = clip(obstacles, moved, 2, delta.f_82481_);
        moved = moved.m_82386_(0, 0, dz);
        f_19862_ = dx != delta.f_82479_ || dz != delta.f_82481_;
        boolean vertical = dy != delta.f_82480_;
        onGround = vertical && delta.f_82480_ < 0;
        position = new Vec3((moved.f_82288_ + moved.f_82291_) / 2, moved.f_82289_, (moved.f_82290_ + moved.f_82293_) / 2);
        box = moved;
        if (onGround) {
            // Landing only clears the fall distance and deals no fall damage, unlike Minecraft,
            // which applies it on landing.
            f_19789_ = 0;
            // Walking on the ground sounds a step for each block covered.
            walked += Math.sqrt(dx * dx + dz * dz);
            if (type == MoverType.SELF && walked >= nextStep) {
                nextStep = walked + 1.0;
                BlockPos below = BlockPos.m_274561_(position.f_82479_, position.f_82480_ - 0.2, position.f_82481_);
                m_7355_(below, level.m_8055_(below));
            }
        }
        else if (dy < 0) f_19789_ -= (float) dy;
        if (f_19862_ || vertical) {
            m_20334_(dx != delta.f_82479_ ? 0 : motion.f_82479_, vertical ? 0 : motion.f_82480_, dz != delta.f_82481_ ? 0 : motion.f_82481_);
        }
    }

    private static double clip(List<AABB> obstacles, AABB box, int axis, double d) {
        for (AABB o : obstacles) {
            double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
            double[] olo = {o.f_82288_, o.f_82289_, o.f_82290_}, ohi = {o.f_82291_, o.f_82292_, o.f_82293_};
            boolean overlaps = true;
            for (int other = 0; other < 3; other++) {
                if (other != axis && (ohi[other] <= lo[other] + 1.0E-7 || olo[other] >= hi[other] - 1.0E-7)) overlaps = false;
            }
            if (!overlaps) continue;
            if (d > 0 && olo[axis] >= hi[axis] - 1.0E-7) d = Math.min(d, olo[axis] - hi[axis]);
            else if (d < 0 && ohi[axis] <= lo[axis] + 1.0E-7) d = Math.max(d, ohi[axis] - lo[axis]);
        }
        return d;
    }

    public void m_8119_() { m_6075_(); }

    public void m_6075_() {
        f_19797_++;
        if (fireTicks > 0) fireTicks--;
        if (f_19802_ > 0) f_19802_--;
    }

    public void m_7822_(byte event) {}
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Returns null; in Minecraft each entity class must supply its spawn packet.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public DamageSources m_269291_() { return level.m_269111_(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }
    public double m_20238_(Vec3 point) { return m_20275_(point.f_82479_, point.f_82480_, point.f_82481_); }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!m_20067_()) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    protected void m_7355_(BlockPos pos, BlockState state) {
        // Volume 0.15 and pitch 1.0 are fixed here; Minecraft scales both by the block's sound
        // type.
        m_5496_(state.getSoundType(level, pos, this).m_56776_(), 0.15F, 1.0F);
    }

    /**
     * Does nothing; Minecraft passes the event to the level at the entity's position.
     */
    public void m_146850_(GameEvent event) {}
    public void m_146852_(GameEvent event, Entity source) {}

    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    // Riding
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public LivingEntity m_6688_() { return null; }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public boolean m_20329_(Entity mount) {
        // Refuses when already riding; Minecraft dismounts the old vehicle and mounts the new one.
        if (mount == this || vehicle != null || !mount.m_7310_(this)) return false;
        vehicle = mount;
        mount.passengers.add(this);
        mount.m_7332_(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void m_20153_() { m_20197_().forEach(Entity::m_8127_); }
    public double m_6048_() { return dimensions.f_20378_ * 0.75; }
    public double m_6049_() { return 0.0; }

    public void m_7332_(Entity passenger) {
        passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
    }

    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    // Life
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        m_20153_();
        // Leaves the vehicle for every reason; Minecraft does so only when the reason destroys the
        // entity.
        m_8127_();
        level.removeEntity(this);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // Saving
    public boolean m_20223_(CompoundTag tag) {
        if (removalReason != null && !removalReason.m_146966_()) return false;
        // A type with no registry key is saved under the text "null"; Minecraft returns false when
        // there is no save id.
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type)));
        m_20240_(tag);
        return true;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Fire ticks are not written, unlike Minecraft's "Fire" entry.
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), move = tag.m_128437_("Motion", 6), rotation = tag.m_128437_("Rotation", 6);
        if (pos.size() == 3) m_6034_(value(pos, 0), value(pos, 1), value(pos, 2));
        // Keeps any motion as read; Minecraft zeroes a component above 10 and rejects non-finite
        // positions.
        if (move.size() == 3) motion = new Vec3(value(move, 0), value(move, 1), value(move, 2));
        if (rotation.size() == 2) {
            yRot = (float) value(rotation, 0);
            xRot = (float) value(rotation, 1);
        }
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    private static double value(ListTag list, int index) { return ((DoubleTag) list.get(index)).m_7061_(); }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + ForgeRegistries.ENTITY_TYPES.getKey(type) + " " + position + "]";
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146966_() { return save; }
    }
}
