// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: how to make, size, spawn and load an
// entity. The parent species of the enabled recipes have their classes; the other types make nothing here.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Chicken> f_20555_ = register("chicken", Builder.m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F), Chicken.m_28263_());
    public static final EntityType<Cow> f_20557_ = register("cow", Builder.m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F), Cow.m_28307_());
    public static final EntityType<Wolf> f_20499_ = register("wolf", Builder.m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F), Wolf.m_30425_());
    public static final EntityType<Sheep> f_20520_ = animal("sheep", Sheep::new, 0.9F, 1.3F, 8.0, 0.23);
    public static final EntityType<Horse> f_20457_ = animal("horse", Horse::new, 1.3965F, 1.6F, 22.0, 0.225);
    public static final EntityType<Pig> f_20510_ = animal("pig", Pig::new, 0.9F, 0.9F, 10.0, 0.25);
    public static final EntityType<Rabbit> f_20517_ = animal("rabbit", Rabbit::new, 0.4F, 0.5F, 3.0, 0.3);
    public static final EntityType<Cat> f_20553_ = animal("cat", Cat::new, 0.6F, 0.7F, 10.0, 0.3);
    public static final EntityType<Bee> f_20550_ = register("bee", Builder.m_20704_(Bee::new, MobCategory.CREATURE).m_20699_(0.7F, 0.6F), Bee.m_27865_());
    public static final EntityType<Animal> f_147035_ = unmade("goat", 0.9F, 1.3F);
    public static final EntityType<Animal> f_20490_ = unmade("turtle", 1.2F, 0.4F);
    public static final EntityType<Animal> f_217012_ = unmade("frog", 0.5F, 0.5F);
    public static final EntityType<Animal> f_147039_ = unmade("axolotl", 0.75F, 0.42F);
    public static final EntityType<Animal> f_20452_ = unmade("llama", 0.9F, 1.87F);
    public static final EntityType<Animal> f_20466_ = unmade("strider", 0.9F, 1.7F);
    public static final EntityType<Animal> f_20507_ = unmade("panda", 1.3F, 1.25F);
    public static final EntityType<Animal> f_243976_ = unmade("camel", 1.7F, 2.375F);
    public static final EntityType<Animal> f_271264_ = unmade("sniffer", 1.9F, 1.75F);
    public static final EntityType<ItemEntity> f_20461_ = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F), null);
    public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F), Player.m_36340_());

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder, AttributeSupplier.Builder attributes) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        if (attributes != null) DefaultAttributes.put(type, attributes.m_22265_());
        return type;
    }

    private static <T extends Animal> EntityType<T> animal(String name, EntityFactory<T> factory, float width, float height, double health, double speed) {
        return register(name, Builder.m_20704_(factory, MobCategory.CREATURE).m_20699_(width, height),
                Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed));
    }

    private static EntityType<Animal> unmade(String name, float width, float height) {
        return register(name, Builder.<Animal>m_20704_((type, level) -> null, MobCategory.CREATURE).m_20699_(width, height), null);
    }

    public EntityDimensions m_20680_() { return dimensions; }
    public boolean m_20672_() { return fireImmune; }
    public T m_20615_(Level level) { return factory.m_20722_(this, level); }

    /** Makes the entity at the block's bottom centre, prepares it, applies the stack's EntityTag and adds it. */
    public T m_20592_(ServerLevel level, ItemStack stack, Player player, BlockPos pos, MobSpawnType reason, boolean alignPosition, boolean invertY) {
        // Unlike Minecraft, this never offsets the height when either of the last two flags is set
        // and never applies the stack's custom name. It also adds only the entity itself, where
        // Minecraft adds it with its passengers and plays a mob's ambient sound.
        T entity = m_20615_(level);
        if (entity == null) return null;
        CompoundTag tag = stack == null ? null : stack.m_41783_();
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.m_213780_().m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_();
            mob.f_20883_ = mob.m_146908_();
            mob.m_6518_(level, level.m_6436_(pos), reason, null, tag);
        }
        m_20620_(level, player, entity, tag);
        level.m_7967_(entity);
        return entity;
    }

    /** Merges the item's EntityTag over the entity's own save, keeping its UUID. */
    public static void m_20620_(Level level, Player player, Entity entity, CompoundTag itemTag) {
        // Level and player are not consulted here. Minecraft does nothing without a server, and
        // for entities whose data only operators may set it merges only when the player is an
        // operator.
        if (itemTag == null || !itemTag.m_128425_("EntityTag", 10)) return;
        CompoundTag data = entity.m_20240_(new CompoundTag());
        UUID id = entity.m_20148_();
        data.m_128391_(itemTag.m_128469_("EntityTag"));
        entity.m_20084_(id);
        entity.m_20258_(data);
    }

    /** Makes an entity of the saved id and loads it, then hands it to the function. */
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> then) {
        // Only this entity is loaded here; Minecraft also loads each entry of the tag's Passengers
        // list the same way and mounts it on the result.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) return null;
        entity.m_20258_(tag);
        return then.apply(entity);
    }

    @Override public String toString() { return "EntityType[" + ForgeRegistries.ENTITY_TYPES.getKey(this) + "]"; }

    public interface EntityFactory<T extends Entity> {
        T m_20722_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /**
         * Tracking range is ignored here, as is the update interval below; Minecraft's builder
         * keeps both on the type it builds.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        /**
         * The id goes unused here, and the category given to m_20704_ is dropped, so a type built
         * here keeps neither, unlike Minecraft's.
         */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions, fireImmune); }
    }
}
