// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: hands, inventory, abilities,
// interacting with entities, dropping items (with Forge's toss event) and a sleep timer.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private int sleepTimer;

    public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.f_20532_, level);
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0);
    }

    public abstract boolean m_5833_();
    public abstract boolean m_7500_();

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public void m_36246_(Stats.Stat<?> stat) {}
    public int m_36318_() { return sleepTimer; }

    /**
     * On waking, the sleep timer drops straight to 0, unlike Minecraft, which keeps counting up to
     * 110 before resetting.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // A sleeper's timer counts up to 100; awake it is back at 0.
        sleepTimer = m_5803_() ? Math.min(sleepTimer + 1, 100) : 0;
    }

    public boolean m_36341_() { return m_6144_(); }
    @Override public double m_6049_() { return -0.35; }

    /** The entity's own interaction first; if it passes, the held item's use on a living entity. */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        // Unlike Minecraft, a creative player's held stack is not restored to its count when the
        // interaction used some of it.
        InteractionResult result = entity.m_6096_(this, hand);
        if (result.m_19077_()) return result;
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            result = stack.m_41647_(this, living, hand);
            if (stack.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
            return result;
        }
        return InteractionResult.PASS;
    }

    /** Throws the stack ahead from the eyes; a canceled ItemTossEvent keeps it out of the world. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (traceItem) item.m_32052_(m_20148_());
        double yaw = Math.toRadians(m_146908_());
        // Pitch and random spread are ignored: unlike Minecraft, the stack always leaves level at
        // 0.3 along the yaw, rising 0.1.
        item.m_20256_(new Vec3(-Math.sin(yaw) * 0.3, 0.1, Math.cos(yaw) * 0.3));
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) return null;
        m_9236_().m_7967_(item);
        return item;
    }
}
