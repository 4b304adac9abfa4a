/*
 * Defines the hybrid kinds as enum constants, each carrying size, speed, health, an optional
 * action name with two tick values, and behaviour flags worked out from the constant itself.
 * Several flags build on others: tameable() reads companion() and rideable(), rideable() reads
 * defensive() and declaration order, and the animation speeds read aquatic(). temptingFood()
 * builds and caches an Ingredient by filtering every registered item through food().
 */
package com.example.examplemod.hybrid;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public enum HybridKind {
    /**
     * Arguments run id, display name, width, height, speed, health, action, then the two tick
     * values; constants without an action pass an empty string and zeros, which makes defensive()
     * false for them.
     */
    STABLE_HOUND("stable_hound", "Stable Hound", 1.71f, 1.63f, 0.30, 24.0, "bite", 6, 13),
    ROOSTERSTEED("roostersteed", "Roostersteed", 0.47f, 1.45f, 0.27, 20.0, "peck", 7, 18),
    TROTTERSTEED("trottersteed", "Trottersteed", 1.72f, 1.48f, 0.25, 24.0, "", 0, 0),
    RAMSTEED("ramsteed", "Ramsteed", 0.55f, 1.56f, 0.26, 28.0, "headbutt", 7, 18),
    BOVINESTEED("bovinesteed", "Bovinesteed", 1.55f, 1.72f, 0.23, 32.0, "", 0, 0),
    HARESTEED("haresteed", "Haresteed", 0.55f, 1.49f, 0.44, 18.0, "", 0, 0),
    MEOWSTEED("meowsteed", "Meowsteed", 1.66f, 1.10f, 0.30, 20.0, "", 0, 0),
    BUZZHOWL("buzzhowl", "Buzzhowl", 0.53f, 1.00f, 0.28, 20.0, "sting", 9, 18),
    HONEYHORN("honeyhorn", "Honeyhorn", 0.60f, 0.95f, 0.23, 28.0, "sting", 9, 18),
    WOOLFANG("woolfang", "Woolfang", 1.52f, 1.16f, 0.28, 24.0, "bite", 6, 13),
    BRISTLEHOP("bristlehop", "Bristlehop", 0.47f, 0.80f, 0.29, 20.0, "", 0, 0),
    CLUCKCLAW("cluckclaw", "Cluckclaw", 0.43f, 0.92f, 0.28, 18.0, "peck", 7, 18),
    SHELLRAM("shellram", "Shellram", 1.40f, 1.05f, 0.15, 30.0, "headbutt", 7, 18),
    MIRELOTL("mirelotl", "Mirelotl", 1.98f, 0.69f, 0.22, 22.0, "", 0, 0),
    EMBERNECK("emberneck", "Emberneck", 1.75f, 1.47f, 0.27, 26.0, "", 0, 0),
    MOSSBACK("mossback", "Mossback", 1.38f, 0.75f, 0.13, 32.0, "", 0, 0),
    HUSHHARE("hushhare", "Hushhare", 1.33f, 1.42f, 0.30, 20.0, "bite", 6, 13),
    THORNSNOUT("thornsnout", "Thornsnout", 1.38f, 1.38f, 0.26, 26.0, "headbutt", 7, 18),
    DUNETAIL("dunetail", "Dunetail", 1.90f, 1.32f, 0.26, 28.0, "", 0, 0),
    BURROWBLOOM("burrowbloom", "Burrowbloom", 1.44f, 1.26f, 0.23, 30.0, "", 0, 0),
    GLOOMGILL("gloomgill", "Gloomgill", 1.79f, 0.79f, 0.19, 28.0, "", 0, 0),
    SILKBEAK("silkbeak", "Silkbeak", 1.18f, 1.06f, 0.25, 20.0, "peck", 7, 18),
    REEFCLAW("reefclaw", "Reefclaw", 1.92f, 0.64f, 0.24, 22.0, "", 0, 0),
    CROWFANG("crowfang", "Crowfang", 0.38f, 0.76f, 0.29, 22.0, "bite", 7, 9),
    WOOLCOW("woolcow", "Woolcow", 0.56f, 1.15f, 0.20, 24.0, "", 0, 0),
    CLUCKHORN("cluckhorn", "Cluckhorn", 0.59f, 1.04f, 0.23, 20.0, "", 0, 0);

    public static final float SCALE = 0.65f;
    public final String id;
    public final String displayName;
    public final String action;
    public final float width, height;
    public final double speed, health;
    public final int contactTick, actionTicks;
    /**
     * Filled on the first temptingFood() call and then kept for the life of the constant.
     */
    private Ingredient temptingFood;

    HybridKind(String id, String name, float width, float height, double speed, double health, String action, int contactTick, int actionTicks) {
        this.id = id;
        this.displayName = name;
        this.width = width;
        this.height = height;
        this.speed = speed;
        this.health = health;
        this.action = action;
        this.contactTick = contactTick;
        this.actionTicks = actionTicks;
    }

    /**
     * True for the first seven constants up to MEOWSTEED and for any later kind with a non-empty
     * action, except CROWFANG, so moving or inserting constants changes the result; for example
     * WOOLFANG (bite) is rideable while BRISTLEHOP (no action) is not.
     */
    public boolean rideable() {
        return this != CROWFANG && (ordinal() <= MEOWSTEED.ordinal() || defensive());
    }

    /**
     * Either list qualifies a kind, so THORNSNOUT is tameable only through rideable() and CROWFANG
     * only through companion().
     */
    public boolean tameable() {
        return companion() || rideable();
    }

    public boolean flying() {
        return this == BUZZHOWL || this == HONEYHORN;
    }

    public boolean companion() {
        return this == CROWFANG
                || this == STABLE_HOUND
                || this == MEOWSTEED
                || this == BUZZHOWL
                || this == WOOLFANG
                || this == HUSHHARE
                || this == CLUCKCLAW;
    }

    public boolean hopping() {
        return this == HARESTEED || this == BRISTLEHOP || this == HUSHHARE || this == BURROWBLOOM;
    }

    public boolean aquatic() {
        return this == SHELLRAM || this == MIRELOTL || this == MOSSBACK || this == GLOOMGILL || this == REEFCLAW;
    }

    public boolean underwaterIdle() {
        return this == MIRELOTL || this == GLOOMGILL || this == REEFCLAW;
    }

    /**
     * Only the two flying kinds get a downward offset; every other kind returns 0.
     */
    public float renderYOffset() {
        return this == BUZZHOWL ? -0.5625f : this == HONEYHORN ? -0.4375f : 0.0f;
    }

    public double walkAnimationSpeed() {
        return this == CROWFANG ? 0.105 : aquatic() ? 0.07 : 0.12;
    }

    public double runAnimationSpeed() {
        return aquatic() ? 0.14 : 0.27;
    }

    public double meleeReach() {
        return switch (this) {
            case ROOSTERSTEED -> 1.515;
            case RAMSTEED -> 1.475;
            case BUZZHOWL, HONEYHORN -> 1.465;
            case CROWFANG -> 1.500;
            case CLUCKCLAW -> 1.100;
            // Kinds not listed fall back to half the width plus 0.65, e.g. STABLE_HOUND gives 1.71
            // × 0.5 + 0.65 = 1.505 and MOSSBACK gives 1.38 × 0.5 + 0.65 = 1.34.
            default -> width * 0.5 + 0.65;
        };
    }

    public boolean defensive() {
        return !action.isEmpty();
    }

    /**
     * The first call streams every registered item, wraps each in an ItemStack and keeps those
     * food() accepts; later calls return the cached Ingredient, so an item the registry does not
     * hold at that first call is never added.
     */
    public Ingredient temptingFood() {
        if (temptingFood == null) {
            temptingFood = Ingredient.m_43921_(ForgeRegistries.ITEMS.getValues().stream().map(ItemStack::new).filter(this::food));
        }
        return temptingFood;
    }

    /**
     * Kinds share branches by diet; RAMSTEED, BOVINESTEED and WOOLCOW have no case of their own
     * and take the default single item.
     */
    public boolean food(ItemStack stack) {
        return switch (this) {
            // CLUCKHORN shares this branch but also accepts f_42405_, the same item the default
            // branch uses.
            case ROOSTERSTEED, SILKBEAK, CLUCKHORN -> (this == CLUCKHORN && stack.m_150930_(Items.f_42405_)) || stack.m_150930_(Items.f_42404_) || stack.m_150930_(Items.f_42578_) || stack.m_150930_(Items.f_42577_) || stack.m_150930_(Items.f_42733_);
            case TROTTERSTEED, HARESTEED, BRISTLEHOP, THORNSNOUT -> stack.m_150930_(Items.f_42619_) || stack.m_150930_(Items.f_42677_);
            case CLUCKCLAW, MEOWSTEED -> stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_);
            case MIRELOTL -> stack.m_150930_(Items.f_42518_) || stack.m_150930_(Items.f_42459_);
            case MOSSBACK -> stack.m_150930_(Items.f_41911_) || stack.m_150930_(Items.f_41867_);
            // This group is matched by a property of the item rather than a fixed item list;
            // m_41473_() is checked for null before m_38746_() is read from it.
            case CROWFANG, STABLE_HOUND, WOOLFANG, HUSHHARE -> stack.m_41614_() && stack.m_41720_().m_41473_() != null && stack.m_41720_().m_41473_().m_38746_();
            // The flying kinds accept anything carrying the ItemTags.f_13149_ tag.
            case BUZZHOWL, HONEYHORN -> stack.m_204117_(ItemTags.f_13149_);
            case DUNETAIL -> stack.m_150930_(Items.f_41982_) || stack.m_150930_(Items.f_42780_) || stack.m_150930_(Items.f_151079_);
            case SHELLRAM -> stack.m_150930_(Items.f_41867_) || stack.m_150930_(Items.f_42405_);
            case EMBERNECK -> stack.m_150930_(Items.f_42780_) || stack.m_150930_(Items.f_151079_) || stack.m_150930_(Items.f_42129_);
            case BURROWBLOOM -> stack.m_150930_(Items.f_271133_) || stack.m_150930_(Items.f_42619_);
            case GLOOMGILL, REEFCLAW -> stack.m_150930_(Items.f_42459_) || stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_);
            default -> stack.m_150930_(Items.f_42405_);
        };
    }
}
