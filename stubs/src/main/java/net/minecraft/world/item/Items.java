// Stand-in for Minecraft's net.minecraft.world.item.Items: the game's items the mod names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = plain("air");
    public static final Item f_42398_ = plain("stick");
    public static final Item f_42402_ = plain("feather");
    /**
     * Only a plain item here: unlike Minecraft's egg, using it throws nothing.
     */
    public static final Item f_42521_ = register("egg", new Item(new Item.Properties().m_41487_(16)));
    /**
     * The seeds, crops and blocks in this list are plain items here, so unlike Minecraft none
     * places a block or plants a crop when used.
     */
    public static final Item f_42404_ = plain("wheat_seeds");
    public static final Item f_42577_ = plain("pumpkin_seeds");
    public static final Item f_42578_ = plain("melon_seeds");
    public static final Item f_42733_ = plain("beetroot_seeds");
    public static final Item f_42405_ = plain("wheat");
    public static final Item f_42619_ = food("carrot", false);
    public static final Item f_42677_ = food("golden_carrot", false);
    public static final Item f_42436_ = food("golden_apple", false);
    public static final Item f_42620_ = food("potato", false);
    public static final Item f_42732_ = food("beetroot", false);
    public static final Item f_42526_ = food("cod", false);
    public static final Item f_42527_ = food("salmon", false);
    public static final Item f_42579_ = food("beef", true);
    /**
     * Stacks to 64 here, while Minecraft's fish bucket stacks to 1 and releases the fish when
     * used.
     */
    public static final Item f_42459_ = plain("tropical_fish_bucket");
    public static final Item f_42518_ = plain("slime_ball");
    public static final Item f_41911_ = plain("seagrass");
    public static final Item f_41867_ = plain("kelp");
    public static final Item f_41982_ = plain("cactus");
    public static final Item f_42780_ = food("sweet_berries", false);
    public static final Item f_151079_ = food("glow_berries", false);
    public static final Item f_42129_ = plain("crimson_fungus");
    public static final Item f_271133_ = plain("torchflower_seeds");
    public static final Item f_41905_ = plain("cobblestone");
    public static final Item f_41939_ = plain("dandelion");
    public static final Item f_41870_ = plain("white_wool");
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = plain("glass_bottle");
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42450_ = register("saddle", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42574_ = register("shears", new ShearsItem(new Item.Properties().m_41503_(238)));
    public static final Item f_42651_ = armor("iron_horse_armor", 5);
    public static final Item f_42652_ = armor("golden_horse_armor", 7);
    public static final Item f_42653_ = armor("diamond_horse_armor", 11);

    static {
        ItemTags.f_13149_.add(f_41939_);
    }

    private static Item plain(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item food(String name, boolean meat) {
        return register(name, new Item(new Item.Properties().m_41489_(new FoodProperties(meat))));
    }

    private static Item armor(String name, int protection) {
        return register(name, new HorseArmorItem(protection, new Item.Properties().m_41487_(1)));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }

    private Items() {}
}
