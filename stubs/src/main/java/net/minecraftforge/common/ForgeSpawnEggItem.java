// Stand-in for Forge's net.minecraftforge.common.ForgeSpawnEggItem: a spawn egg holding a deferred type.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties props) {
        super(props);
        this.type = type;
    }

    /**
     * Ignores the tag, unlike Forge, where the tag's entity id overrides the type.
     */
    @Override public EntityType<?> m_43228_(CompoundTag tag) { return type.get(); }
}
