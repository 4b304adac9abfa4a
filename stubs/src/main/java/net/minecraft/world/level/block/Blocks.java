// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the game's blocks the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    private static final VoxelShape NONE = Shapes.m_83040_();
    private static final VoxelShape FULL = Shapes.m_83144_();

    public static final Block f_50016_ = register("air", new Block(NONE, SoundType.f_56742_, 0.0F));
    public static final Block f_50069_ = register("stone", new Block(FULL, SoundType.f_56742_, 1.5F));
    public static final Block f_50752_ = register("bedrock", new Block(FULL, SoundType.f_56742_, -1.0F));
    public static final Block f_50493_ = register("dirt", new Block(FULL, SoundType.f_56739_, 0.5F));
    public static final Block f_50440_ = register("grass_block", new Block(FULL, SoundType.f_56740_, 0.6F));
    public static final Block f_50093_ = register("farmland", new Block(Block.m_49796_(0, 0, 0, 16, 15, 16), SoundType.f_56739_, 0.6F));
    public static final Block f_50705_ = register("oak_planks", new Block(FULL, SoundType.f_56736_, 2.0F));
    public static final Block f_50050_ = register("oak_leaves", new Block(FULL, SoundType.f_56740_, 0.2F));
    public static final Block f_50034_ = register("grass", new Block(NONE, SoundType.f_56740_, 0.0F));
    public static final Block f_50092_ = register("wheat", new CropBlock());
    public static final Block f_50111_ = flower("dandelion");
    public static final Block f_50112_ = flower("poppy");
    public static final Block f_50121_ = flower("cornflower");
    public static final Block f_50028_ = bed("red_bed");
    /**
     * This chest has no facing or type property, and its block entity is a plain one with no
     * inventory, unlike the game's chest.
     */
    public static final Block f_50087_ = register("chest", new Block(Block.m_49796_(1, 0, 1, 15, 14, 15), SoundType.f_56736_, 2.5F) {
        @Override public boolean hasBlockEntity() { return true; }
        @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BlockEntity(pos, state); }
    });
    public static final Block f_50718_ = register("beehive", new BeehiveBlock());
    public static final Block f_49991_ = register("lava", new Block(NONE, SoundType.f_56742_, 100.0F, FluidState.SOURCE));
    /**
     * Fire and soul fire sound as grass here, where the game gives them the wool sound.
     */
    public static final Block f_50083_ = register("fire", new Block(NONE, SoundType.f_56740_, 0.0F));
    public static final Block f_50084_ = register("soul_fire", new Block(NONE, SoundType.f_56740_, 0.0F));
    /**
     * The game's cactus uses the wool sound, not grass.
     */
    public static final Block f_50128_ = register("cactus", new Block(Block.m_49796_(1, 0, 1, 15, 15, 15), SoundType.f_56740_, 0.4F));
    public static final Block f_50450_ = register("magma_block", new Block(FULL, SoundType.f_56742_, 0.5F));
    public static final Block f_50683_ = register("campfire", new Block(Block.m_49796_(0, 0, 0, 16, 7, 16), SoundType.f_56736_, 2.0F));
    public static final Block f_50684_ = register("soul_campfire", new Block(Block.m_49796_(0, 0, 0, 16, 7, 16), SoundType.f_56736_, 2.0F));
    /**
     * The berry bush and powder snow use the grass sound here, while in the game each has its own
     * sound.
     */
    public static final Block f_50685_ = register("sweet_berry_bush", new Block(NONE, SoundType.f_56740_, 0.0F));
    public static final Block f_152499_ = register("powder_snow", new Block(NONE, SoundType.f_56740_, 0.25F));

    private static Block flower(String name) {
        Block block = register(name, new Block(NONE, SoundType.f_56740_, 0.0F));
        BlockTags.f_13041_.add(block);
        return block;
    }

    private static Block bed(String name) {
        Block block = register(name, new BedBlock());
        BlockTags.f_13038_.add(block);
        return block;
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }

    private Blocks() {}
}
