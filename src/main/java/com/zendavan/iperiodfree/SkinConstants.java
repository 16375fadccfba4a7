/*
 * Defines the catalogue of visual skins as compile-time constants. Each skin has an int id, an
 * asset base name, a day-flag image file name, a display name, an RGB tint split into three float
 * fields, and a store product id. The class has no methods and no mutable state, so callers read
 * each field by name. One skin's values are linked only by the shared SKIN_<KEY>_ prefix, and
 * nothing checks that a group is complete. Ids 0 through 27 appear above the PREMIUM SKINS marker
 * in non-sequential order, and premium skins use ids 28, 36 and 50.
 */
package com.zendavan.iperiodfree;

/**
 * Every field here is a static final primitive or String with a constant initializer, so Java
 * inlines the value into any class that reads it. Changing a value therefore takes effect in a
 * caller only after that caller is recompiled. Declaration order inside a skin's group varies and
 * has no effect.
 */
public class SkinConstants {

	//free skins
	public static final int SKIN_MAGNOLIAS = 0;
	/**
	 * The base name is a bare prefix without an extension, while the FLAG field holds a complete
	 * file name ending in .png. Keep the two forms distinct when adding a skin.
	 */
	public static final String SKIN_MAGNOLIAS_BASENAME = "skin_magnolias";
	/**
	 * Flag files are not unique per skin. day_flag_pink.png is shared by Magnolias, Winter,
	 * Makeup, Floral White, Floral Blue and Black Flowers, so changing that image affects all six.
	 */
	public static final String SKIN_MAGNOLIAS_FLAG = "day_flag_pink.png";
	public static final String SKIN_MAGNOLIAS_NAME = "Magnolias";
	/**
	 * Each tint component lies in the range 0 to 1, and each value is a whole number of 255ths.
	 * For example, 169 / 255 = 0.6627451 for red, 32 / 255 = 0.1254902 for green and 114 / 255 =
	 * 0.44705883 for blue. A new tint is written the same way.
	 */
	public static final float SKIN_MAGNOLIAS_TINT_R = 0.6627451f;
	public static final float SKIN_MAGNOLIAS_TINT_G = 0.1254902f;
	public static final float SKIN_MAGNOLIAS_TINT_B = 0.44705883f;
	/**
	 * Each free skin here has its own product id under com.zendavan.iperiodfree.skin, unlike the
	 * premium skins further down.
	 */
	public static final String SKIN_MAGNOLIAS_PRODUCTID = "com.zendavan.iperiodfree.skin.magnolias";

	/**
	 * Ids from 0 to 21 are declared in ascending order up to SKIN_AQUA. After that the id sequence
	 * jumps, so the next free id cannot be found by reading down the file.
	 */
	public static final int SKIN_WINTER = 1;
	public static final String SKIN_WINTER_BASENAME = "skin_winter";
	public static final String SKIN_WINTER_FLAG = "day_flag_pink.png";
	public static final String SKIN_WINTER_NAME = "Blue Winter";
	public static final float SKIN_WINTER_TINT_R = 0.0f;
	public static final float SKIN_WINTER_TINT_G = 0.5176471f;
	public static final float SKIN_WINTER_TINT_B = 0.6666667f;
	public static final String SKIN_WINTER_PRODUCTID = "com.zendavan.iperiodfree.skin.winter";

	public static final int SKIN_TULIPS = 2;
	/**
	 * The base name and the product id both carry a bluesky suffix that the SKIN_TULIPS key does
	 * not. Look skins up by these strings exactly as written.
	 */
	public static final String SKIN_TULIPS_BASENAME = "skin_tulips_bluesky";
	public static final String SKIN_TULIPS_FLAG = "day_flag_orange.png";
	public static final String SKIN_TULIPS_NAME = "Tulips";
	public static final float SKIN_TULIPS_TINT_R = 0.14509805f;
	public static final float SKIN_TULIPS_TINT_G = 0.43137255f;
	public static final float SKIN_TULIPS_TINT_B = 0.8039216f;
	public static final String SKIN_TULIPS_PRODUCTID = "com.zendavan.iperiodfree.skin.tulips.bluesky";

	public static final int SKIN_TROPICAL = 3;
	public static final String SKIN_TROPICAL_BASENAME = "skin_tropical";
	public static final String SKIN_TROPICAL_FLAG = "day_flag_orange.png";
	public static final String SKIN_TROPICAL_NAME = "Tropical";
	public static final float SKIN_TROPICAL_TINT_R = 0.8901961f;
	public static final float SKIN_TROPICAL_TINT_G = 0.44705883f;
	/**
	 * 0.00000000f is the same float value as 0.0f. The extra zeros do not change the value.
	 */
	public static final float SKIN_TROPICAL_TINT_B = 0.00000000f;
	public static final String SKIN_TROPICAL_PRODUCTID = "com.zendavan.iperiodfree.skin.tropical";

	public static final int SKIN_ROSES = 4;
	public static final String SKIN_ROSES_BASENAME = "skin_roses";
	public static final String SKIN_ROSES_FLAG = "day_flag.png";
	public static final float SKIN_ROSES_TINT_R = 0.45490196f;
	public static final float SKIN_ROSES_TINT_G = 0.0f;
	/**
	 * The leading-dot literal .05490196f equals 0.05490196f, which is also the red component of
	 * SKIN_BLUEPURP.
	 */
	public static final float SKIN_ROSES_TINT_B = .05490196f;
	public static final String SKIN_ROSES_NAME = "Valentine Roses";
	public static final String SKIN_ROSES_PRODUCTID = "com.zendavan.iperiodfree.skin.roses";

	public static final int SKIN_MAKEUP = 5;
	public static final String SKIN_MAKEUP_BASENAME = "skin_makeup";
	public static final String SKIN_MAKEUP_FLAG = "day_flag_pink.png";
	public static final String SKIN_MAKEUP_NAME = "Glamour";
	public static final float SKIN_MAKEUP_TINT_R = 0.3137255f;
	public static final float SKIN_MAKEUP_TINT_G = 0.20784314f;
	public static final float SKIN_MAKEUP_TINT_B = 0.14117648f;
	public static final String SKIN_MAKEUP_PRODUCTID = "com.zendavan.iperiodfree.skin.makeup";
	
	/**
	 * The product id is declared before the tint fields in this group, unlike the groups above.
	 * This causes no problem because the fields are independent constants.
	 */
	public static final int SKIN_FLORALWHITE=6;
	public static final String SKIN_FLORALWHITE_BASENAME = "skin_floral_white";
	public static final String SKIN_FLORALWHITE_FLAG = "day_flag_pink.png";
	public static final String SKIN_FLORALWHITE_NAME = "Butterfly Vines";
	public static final String SKIN_FLORALWHITE_PRODUCTID = "com.zendavan.iperiodfree.skin.floralwhite";
	public static final float SKIN_FLORALWHITE_TINT_R = 0.0f;
	public static final float SKIN_FLORALWHITE_TINT_G = 0.5176471f;
	public static final float SKIN_FLORALWHITE_TINT_B = 0.0f;

	public static final int SKIN_FLORALBLUE=7;
	public static final String SKIN_FLORALBLUE_BASENAME = "skin_floral_blue";
	public static final String SKIN_FLORALBLUE_FLAG = "day_flag_pink.png";
	public static final String SKIN_FLORALBLUE_NAME = "Floral Blues";
	public static final String SKIN_FLORALBLUE_PRODUCTID = "com.zendavan.iperiodfree.skin.floralblue";
	/**
	 * This tint is all zeros, the same as SKIN_BLACK. Floral Blue, Black Flowers, Snowboarder,
	 * Disco, Lightning and Bamboo Rocks also have all-zero tints, so these skins cannot be told
	 * apart by tint alone.
	 */
	public static final float SKIN_FLORALBLUE_TINT_R = 0.0f;
	public static final float SKIN_FLORALBLUE_TINT_G = 0.0f;
	public static final float SKIN_FLORALBLUE_TINT_B = 0.0f;
	
	public static final int SKIN_BLACKGRUNGE=8;
	public static final String SKIN_BLACKGRUNGE_BASENAME = "skin_black_grunge";
	public static final String SKIN_BLACKGRUNGE_FLAG = "day_flag_purple.png";
	public static final String SKIN_BLACKGRUNGE_NAME = "Goth Girl";
	public static final String SKIN_BLACKGRUNGE_PRODUCTID = "com.zendavan.iperiodfree.skin.blackgrunge";
	public static final float SKIN_BLACKGRUNGE_TINT_R = 0.3137255f;
	public static final float SKIN_BLACKGRUNGE_TINT_G = 0.20784314f;
	public static final float SKIN_BLACKGRUNGE_TINT_B = 0.38039216f;
	
	public static final int SKIN_BLACKFLOWERS=9;
	public static final String SKIN_BLACKFLOWERS_BASENAME = "skin_black_flowers";
	public static final String SKIN_BLACKFLOWERS_FLAG = "day_flag_pink.png";
	public static final String SKIN_BLACKFLOWERS_NAME = "Flower Abstraction";
	public static final String SKIN_BLACKFLOWERS_PRODUCTID = "com.zendavan.iperiodfree.skin.blackflowers";
	public static final float SKIN_BLACKFLOWERS_TINT_R = 0.0f;
	public static final float SKIN_BLACKFLOWERS_TINT_G = 0.0f;
	public static final float SKIN_BLACKFLOWERS_TINT_B = 0.0f;

	public static final int SKIN_MUSIC=10;
	public static final String SKIN_MUSIC_BASENAME = "skin_music";
	/**
	 * Music is the only skin in this file that uses day_flag_purple_music.png. Goth Girl and
	 * Lightning share the plain purple flag instead.
	 */
	public static final String SKIN_MUSIC_FLAG = "day_flag_purple_music.png";
	public static final String SKIN_MUSIC_NAME = "Music";
	public static final float SKIN_MUSIC_TINT_R = 0.27450982f;
	public static final float SKIN_MUSIC_TINT_G = 0.03137255f;
	public static final float SKIN_MUSIC_TINT_B = 0.3647059f;
	public static final String SKIN_MUSIC_PRODUCTID = "com.zendavan.iperiodfree.skin.music";

	public static final int SKIN_SNOWBOARDER=11;
	public static final String SKIN_SNOWBOARDER_BASENAME = "skin_snowboarder";
	/**
	 * day_flag_green.png is used by Snowboarder, Ice Skates and Disco, which are ids 11 through
	 * 13.
	 */
	public static final String SKIN_SNOWBOARDER_FLAG = "day_flag_green.png";
	public static final String SKIN_SNOWBOARDER_NAME = "Snowboarder";
	public static final String SKIN_SNOWBOARDER_PRODUCTID = "com.zendavan.iperiodfree.skin.snowboarder";
	public static final float SKIN_SNOWBOARDER_TINT_R = 0.0f;
	public static final float SKIN_SNOWBOARDER_TINT_G = 0.0f;
	public static final float SKIN_SNOWBOARDER_TINT_B = 0.0f;

	public static final int SKIN_SKATES=12;
	/**
	 * The base name skin_ice_skates is longer than the key SKATES, and the product id uses skates.
	 * The three strings do not share one spelling.
	 */
	public static final String SKIN_SKATES_BASENAME = "skin_ice_skates";
	public static final String SKIN_SKATES_FLAG = "day_flag_green.png";
	public static final String SKIN_SKATES_NAME = "Ice Skates";
	public static final String SKIN_SKATES_PRODUCTID = "com.zendavan.iperiodfree.skin.skates";
	public static final float SKIN_SKATES_TINT_R = 0.23921569f;
	public static final float SKIN_SKATES_TINT_G = 0.43137255f;
	public static final float SKIN_SKATES_TINT_B = 0.69803923f;

	public static final int SKIN_DISCO=13;
	public static final String SKIN_DISCO_BASENAME = "skin_disco";
	public static final String SKIN_DISCO_FLAG = "day_flag_green.png";
	public static final String SKIN_DISCO_NAME = "Disco";
	public static final String SKIN_DISCO_PRODUCTID = "com.zendavan.iperiodfree.skin.disco";
	public static final float SKIN_DISCO_TINT_R = 0.0f;
	public static final float SKIN_DISCO_TINT_G = 0.0f;
	public static final float SKIN_DISCO_TINT_B = 0.0f;

	public static final int SKIN_ORCHIDS = 14;
	public static final String SKIN_ORCHIDS_BASENAME = "skin_orchids";
	/**
	 * From Orchids onward, each of these skins uses a flag file with its own name, except the two
	 * fall skins further down. Earlier skins draw from a small set of colored flags.
	 */
	public static final String SKIN_ORCHIDS_FLAG = "day_flag_orchids.png";
	public static final float SKIN_ORCHIDS_TINT_R = 0.47843137f;
	public static final float SKIN_ORCHIDS_TINT_G = 0.09019608f;
	public static final float SKIN_ORCHIDS_TINT_B = 0.39215687f;
	public static final String SKIN_ORCHIDS_NAME = "Orchids";
	public static final String SKIN_ORCHIDS_PRODUCTID = "com.zendavan.iperiodfree.skin.orchids";

	public static final int SKIN_LIGHTNING = 15;
	public static final String SKIN_LIGHTNING_BASENAME = "skin_lightning";
	public static final String SKIN_LIGHTNING_FLAG = "day_flag_purple.png";
	public static final float SKIN_LIGHTNING_TINT_R = 0.0f;
	public static final float SKIN_LIGHTNING_TINT_G = 0.0f;
	public static final float SKIN_LIGHTNING_TINT_B = 0.0f;
	public static final String SKIN_LIGHTNING_NAME = "Lightning";
	public static final String SKIN_LIGHTNING_PRODUCTID = "com.zendavan.iperiodfree.skin.lightning";

	public static final int SKIN_BAMBOO = 16;
	public static final String SKIN_BAMBOO_BASENAME = "skin_bamboo";
	public static final String SKIN_BAMBOO_FLAG = "day_flag_bamboo.png";
	public static final float SKIN_BAMBOO_TINT_R = 0.44705883f;
	public static final float SKIN_BAMBOO_TINT_G = 0.5764706f;
	public static final float SKIN_BAMBOO_TINT_B = 0.015686275f;
	public static final String SKIN_BAMBOO_NAME = "Bamboo";
	public static final String SKIN_BAMBOO_PRODUCTID = "com.zendavan.iperiodfree.skin.bamboo";

	public static final int SKIN_MOUNTAINS = 17;
	public static final String SKIN_MOUNTAINS_BASENAME = "skin_mountains";
	public static final String SKIN_MOUNTAINS_FLAG = "day_flag_mountains.png";
	public static final float SKIN_MOUNTAINS_TINT_R = 0.38039216f;
	public static final float SKIN_MOUNTAINS_TINT_G = 0.5176471f;
	public static final float SKIN_MOUNTAINS_TINT_B = 0.627451f;
	public static final String SKIN_MOUNTAINS_NAME = "Mountains";
	public static final String SKIN_MOUNTAINS_PRODUCTID = "com.zendavan.iperiodfree.skin.mountains";

	public static final int SKIN_OCEAN = 18;
	public static final String SKIN_OCEAN_BASENAME = "skin_ocean";
	public static final String SKIN_OCEAN_FLAG = "day_flag_ocean.png";
	/**
	 * 0.003921569f is 1 / 255, the smallest nonzero step in the tint scale.
	 */
	public static final float SKIN_OCEAN_TINT_R = 0.003921569f;
	public static final float SKIN_OCEAN_TINT_G = 0.20392157f;
	public static final float SKIN_OCEAN_TINT_B = 0.5529412f;
	public static final String SKIN_OCEAN_NAME = "Ocean";
	public static final String SKIN_OCEAN_PRODUCTID = "com.zendavan.iperiodfree.skin.ocean";

	public static final int SKIN_BAMBOOROCKS = 19;
	public static final String SKIN_BAMBOOROCKS_BASENAME = "skin_bamboo_rocks";
	public static final String SKIN_BAMBOOROCKS_FLAG = "day_flag_bamboo_rocks.png";
	public static final float SKIN_BAMBOOROCKS_TINT_R = 0.0f;
	public static final float SKIN_BAMBOOROCKS_TINT_G = 0.0f;
	public static final float SKIN_BAMBOOROCKS_TINT_B = 0.0f;
	public static final String SKIN_BAMBOOROCKS_NAME = "Bamboo Rocks";
	public static final String SKIN_BAMBOOROCKS_PRODUCTID = "com.zendavan.iperiodfree.skin.bamboorocks";

	public static final int SKIN_BLUEPURP = 20;
	public static final String SKIN_BLUEPURP_BASENAME = "skin_blue_purp";
	public static final String SKIN_BLUEPURP_FLAG = "day_flag_blue_purp.png";
	public static final float SKIN_BLUEPURP_TINT_R = 0.05490196f;
	public static final float SKIN_BLUEPURP_TINT_G = 0.1764706f;
	public static final float SKIN_BLUEPURP_TINT_B = 0.34901962f;
	public static final String SKIN_BLUEPURP_NAME = "Blue Purple";
	public static final String SKIN_BLUEPURP_PRODUCTID = "com.zendavan.iperiodfree.skin.blueperp";

	public static final int SKIN_AQUA = 21;
	public static final String SKIN_AQUA_BASENAME = "skin_plain_aqua";
	public static final String SKIN_AQUA_FLAG = "day_flag_plain_aqua.png";
	public static final float SKIN_AQUA_TINT_R = 0.019607844f;
	public static final float SKIN_AQUA_TINT_G = 0.7294118f;
	public static final float SKIN_AQUA_TINT_B = 0.8235294f;
	public static final String SKIN_AQUA_NAME = "Plain Aqua";
	public static final String SKIN_AQUA_PRODUCTID = "com.zendavan.iperiodfree.skin.aqua";
	
	/**
	 * The id jumps from 21 to 26 here. Ids 22 through 25 belong to the plain-color group declared
	 * below, so file order differs from id order.
	 */
	public static final int SKIN_FALLABS = 26;
	public static final String SKIN_FALLABS_BASENAME = "skin_fall_abs";
	/**
	 * Fall Abstract reuses the Fall Leaves flag file rather than one named after itself.
	 */
	public static final String SKIN_FALLABS_FLAG = "day_flag_fall_leaves.png";
	public static final float SKIN_FALLABS_TINT_R = 0.7019608f;
	public static final float SKIN_FALLABS_TINT_G = 0.36862746f;
	public static final float SKIN_FALLABS_TINT_B = 0.007843138f;
	public static final String SKIN_FALLABS_NAME = "Fall Abstract";
	public static final String SKIN_FALLABS_PRODUCTID = "com.zendavan.iperiodfree.skin.fallabs";

	public static final int SKIN_FALLLEAVES = 27;
	public static final String SKIN_FALLLEAVES_BASENAME = "skin_fall_leaves";
	public static final String SKIN_FALLLEAVES_FLAG = "day_flag_fall_leaves.png";
	public static final float SKIN_FALLLEAVES_TINT_R = 0.69803923f;
	public static final float SKIN_FALLLEAVES_TINT_G = 0.050980393f;
	public static final float SKIN_FALLLEAVES_TINT_B = 0.02745098f;
	public static final String SKIN_FALLLEAVES_NAME = "Fall Leaves";
	public static final String SKIN_FALLLEAVES_PRODUCTID = "com.zendavan.iperiodfree.skin.fallleaves";


	
	
	//others
	public static final int SKIN_BLACK = 22;
	/**
	 * The plain-color skins take ids 22 through 25 and fill the gap between SKIN_AQUA at 21 and
	 * SKIN_FALLABS at 26.
	 */
	public static final String SKIN_BLACK_BASENAME = "skin_plain_black";
	public static final String SKIN_BLACK_FLAG = "day_flag_plain_black.png";
	/**
	 * The integer literal 0 is widened to the float 0.0f, so this matches tints written as 0.0f
	 * elsewhere.
	 */
	public static final float SKIN_BLACK_TINT_R = 0;
	public static final float SKIN_BLACK_TINT_G = 0;
	public static final float SKIN_BLACK_TINT_B = 0;
	public static final String SKIN_BLACK_NAME = "Plain Black";
	public static final String SKIN_BLACK_PRODUCTID = "com.zendavan.iperiodfree.skin.black";
	
	public static final int SKIN_BLUE = 23;
	public static final String SKIN_BLUE_BASENAME = "skin_plain_blue";
	public static final String SKIN_BLUE_FLAG = "day_flag_plain_blue.png";
	public static final float SKIN_BLUE_TINT_R = 0.03137255f;
	public static final float SKIN_BLUE_TINT_G = 0.13725491f;
	/**
	 * The trailing zeros in 0.80000000f do not change the value, which is 204 / 255.
	 */
	public static final float SKIN_BLUE_TINT_B = 0.80000000f;
	public static final String SKIN_BLUE_NAME = "Plain Blue";
	public static final String SKIN_BLUE_PRODUCTID = "com.zendavan.iperiodfree.skin.blue";
	
	public static final int SKIN_GREEN = 24;
	public static final String SKIN_GREEN_BASENAME = "skin_plain_green";
	public static final String SKIN_GREEN_FLAG = "day_flag_plain_green.png";
	public static final float SKIN_GREEN_TINT_R = 0.05882353f;
	public static final float SKIN_GREEN_TINT_G = 0.5176471f;
	public static final float SKIN_GREEN_TINT_B = 0.14901961f;
	public static final String SKIN_GREEN_NAME = "Plain Green";
	public static final String SKIN_GREEN_PRODUCTID = "com.zendavan.iperiodfree.skin.green";
	
	public static final int SKIN_RED = 25;
	public static final String SKIN_RED_BASENAME = "skin_plain_red";
	public static final String SKIN_RED_FLAG = "day_flag_plain_red.png";
	public static final float SKIN_RED_TINT_R = 0.65882355f;
	public static final float SKIN_RED_TINT_G = 0.07450981f;
	public static final float SKIN_RED_TINT_B = 0.14117648f;
	public static final String SKIN_RED_NAME = "Plain Red";
	public static final String SKIN_RED_PRODUCTID = "com.zendavan.iperiodfree.skin.red";

	/* PREMIUM SKINS */
	
	//pattern
	public static final int SKIN_P_PATTERN_FLOWERSEEDS = 28;
	public static final String SKIN_P_PATTERN_FLOWERSEEDS_BASENAME = "skin_flowers_seeds";
	/**
	 * This premium skin reuses day_flag_plain_black.png from SKIN_BLACK instead of a flag of its
	 * own.
	 */
	public static final String SKIN_P_PATTERN_FLOWERSEEDS_FLAG = "day_flag_plain_black.png";
	public static final float SKIN_P_PATTERN_FLOWERSEEDS_TINT_R = 0.39607844f;
	public static final float SKIN_P_PATTERN_FLOWERSEEDS_TINT_G = 0.24313726f;
	public static final float SKIN_P_PATTERN_FLOWERSEEDS_TINT_B = 0.09019608f;
	public static final String SKIN_P_PATTERN_FLOWERSEEDS_NAME = "Flowers and Seeds";
	/**
	 * The product id names the pattern category, not this skin. Retro Paper carries the identical
	 * string, so the id alone does not tell which pattern skin is meant.
	 */
	public static final String SKIN_P_PATTERN_FLOWERSEEDS_PRODUCTID = "com.zendavan.iperiodfree.skin.premium_pattern";

	/**
	 * The id moves from 28 to 36 within the pattern category, so premium ids are not consecutive.
	 */
	public static final int SKIN_P_PATTERN_RETROPAPER = 36;
	public static final String SKIN_P_PATTERN_RETROPAPER_BASENAME = "skin_retro_paper";
	public static final String SKIN_P_PATTERN_RETROPAPER_FLAG = "day_flag_retro_paper.png";
	public static final float SKIN_P_PATTERN_RETROPAPER_TINT_R = 0.43137255f;
	public static final float SKIN_P_PATTERN_RETROPAPER_TINT_G = 0.32156864f;
	public static final float SKIN_P_PATTERN_RETROPAPER_TINT_B = 0.18039216f;
	public static final String SKIN_P_PATTERN_RETROPAPER_NAME = "Retro Paper";
	public static final String SKIN_P_PATTERN_RETROPAPER_PRODUCTID = "com.zendavan.iperiodfree.skin.premium_pattern";

	
	//travel
	public static final int SKIN_P_TRAVEL_VENICE = 50;
	public static final String SKIN_P_TRAVEL_VENICE_BASENAME = "skin_venice";
	public static final String SKIN_P_TRAVEL_VENICE_FLAG = "day_flag_venice.png";
	public static final float SKIN_P_TRAVEL_VENICE_TINT_R = 0.09411765f;
	public static final float SKIN_P_TRAVEL_VENICE_TINT_G = 0.58431375f;
	public static final float SKIN_P_TRAVEL_VENICE_TINT_B = 0.6627451f;
	public static final String SKIN_P_TRAVEL_VENICE_NAME = "Venice";
	/**
	 * Like the pattern skins, this uses a category-wide product id,
	 * com.zendavan.iperiodfree.skin.premium_travel, rather than one specific to Venice.
	 */
	public static final String SKIN_P_TRAVEL_VENICE_PRODUCTID = "com.zendavan.iperiodfree.skin.premium_travel";

	
	
	/**
	 * Each id from 0 to 27 is used exactly once above the PREMIUM SKINS marker. That is 22 ids
	 * from 0 to 21, 2 ids at 26 and 27, and 4 ids from 22 to 25, giving 28, which equals this
	 * value.
	 */
	public static final int NUM_FREE_SKINS = 28;

	/**
	 * This value and the three per-category counts below are fixed numbers. They are not computed
	 * from the skins declared above, so adding a premium skin does not change any of them.
	 */
	public static final int TOTAL_PREMIUM_SKINS = 24;
	public static final int NUM_TRAVEL_PREM_SKINS = 12;
	public static final int NUM_GRAFFITI_PREM_SKINS = 12;
	public static final int NUM_PATTERN_PREM_SKINS = 12;
	/**
	 * This has the same value as NUM_FREE_SKINS and, like it, equals the first premium id, 28.
	 */
	public static final int TOTAL_NUM_SKINS = 28;

}
