/*
 * Supplies ARGB color ints and builds Android color state lists and drawables from them. The
 * constants are plain 32-bit ARGB values, and colorWithAlpha replaces their top byte to change
 * opacity. Every StateListDrawable builder here ends in the four-drawable createBackground, which
 * registers the same seven state rows, in the same order, that createColor uses. So a color list
 * and a background built from the same four values switch on the same states. The variants differ
 * only in how they make those four drawables: from colors, color resources, drawable resources or
 * rounded rectangles. isLight and getBaseColor choose black or white content for a background
 * color, and the remaining helpers configure GradientDrawable and ShapeDrawable shapes.
 */
package com.jalbenia.android.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Being abstract, the class cannot be instantiated itself. Every member is static, and the color
 * fields are filled during class initialization.
 */
public abstract class ColorUtils {

    /**
     * Returns its argument unchanged. Each color field is initialized through this call rather
     * than with a bare literal, so none of them is a compile-time constant. That means they cannot
     * be used as switch case labels or annotation values, and they are read at run time instead of
     * being inlined into calling classes.
     */
    private static int colorWithHex(int hex) {
        return hex;
    }

    /**
     * Replaces the alpha byte of color and keeps its red, green and blue bytes. Here alpha is a
     * fraction expected to lie in 0..1.
     */
    public static int colorWithAlpha(int color, float alpha) {
        // The cast truncates toward zero, so 0.5f gives 127 (0x7F) rather than 128, and 1.0f gives
        // 255.
        final int alphaint = (int) (255 * alpha);
        // Masking with 0x00FFFFFF clears the old alpha before the new one is ORed in; for example,
        // 0xFF3F51B5 with 0.5f yields 0x7F3F51B5. Only the low 8 bits of alphaint survive the
        // shift, so an alpha outside 0..1 wraps instead of clamping: 1.5f gives 382 (0x17E) and
        // ends up as alpha 0x7E.
        return (alphaint << 24) | (0x00FFFFFF & color);
    }

    /**
     * Integer form of the alpha replacement, taking alpha as 0..255 directly. For example,
     * colorWithAlpha(0xFF000000, 0x60) returns 0x60000000, the same value as BODY_TEXT_3.
     */
    public static int colorWithAlpha(int color, int alpha) {
        // As in the float form, any bits of alpha above the lowest 8 are shifted out of the int
        // and lost, and the mask discards the incoming color's own alpha.
        return (alpha << 24) | (0x00FFFFFF & color);
    }

    /**
     * Every byte is zero. isLight ignores alpha and sees black channels, so getBaseColor returns
     * white for this value.
     */
    public static final int TRANSPARENT = colorWithHex(0x00000000);
    /**
     * The body text values all use black RGB and differ only in the top (alpha) byte. Each one
     * equals colorWithAlpha(Color.BLACK, n), where n is its own top byte.
     */
    public static final int BODY_TEXT_1 = colorWithHex(0xDE000000);
    public static final int BODY_TEXT_2 = colorWithHex(0x8A000000);
    public static final int BODY_TEXT_3 = colorWithHex(0x60000000);
    public static final int BODY_TEXT_DISABLED = colorWithHex(0x44000000);
    /**
     * The inverse values keep the same alpha bytes as BODY_TEXT_1 and BODY_TEXT_2 but use white
     * RGB instead of black.
     */
    public static final int BODY_TEXT_1_INVERSE = colorWithHex(0xDEFFFFFF);
    public static final int BODY_TEXT_2_INVERSE = colorWithHex(0x8AFFFFFF);

    /**
     * Every palette entry from here on has alpha byte FF, so it is fully opaque; pass one through
     * colorWithAlpha to get a translucent copy. The mixed-case hex digits carry no meaning:
     * 0XFFff2d6f and 0XFFFF2D6F are the same int.
     */
    public static final int RED_50 = colorWithHex(0xFFFDE0DC);
    public static final int RED_100 = colorWithHex(0XFFF9BDBB);
    public static final int RED_200 = colorWithHex(0XFFF69988);
    public static final int RED_300 = colorWithHex(0XFFF36C60);
    public static final int RED_400 = colorWithHex(0XFFE84E40);
    public static final int RED_500 = colorWithHex(0XFFE51C23);
    public static final int RED_600 = colorWithHex(0XFFDD191D);
    public static final int RED_700 = colorWithHex(0XFFD01716);
    public static final int RED_800 = colorWithHex(0XFFC41411);
    public static final int RED_900 = colorWithHex(0XFFB0120A);
    public static final int RED_A100 = colorWithHex(0XFFFF7997);
    public static final int RED_A200 = colorWithHex(0XFFFF5177);
    public static final int RED_A400 = colorWithHex(0XFFff2d6f);
    public static final int RED_A900 = colorWithHex(0XFFE00032);


    public static final int PINK_50 = colorWithHex(0XFFFCE4EC);
    public static final int PINK_100 = colorWithHex(0XFFF8BBD0);
    public static final int PINK_200 = colorWithHex(0XFFF48FB1);
    public static final int PINK_300 = colorWithHex(0XFFf06292);
    public static final int PINK_400 = colorWithHex(0XFFEC407A);
    public static final int PINK_500 = colorWithHex(0XFFE91E63);
    public static final int PINK_600 = colorWithHex(0XFFD81B60);
    public static final int PINK_700 = colorWithHex(0XFFC2185B);
    public static final int PINK_800 = colorWithHex(0XFFAD1457);
    public static final int PINK_900 = colorWithHex(0XFF880E4F);
    public static final int PINK_A100 = colorWithHex(0XFFff80ab);
    public static final int PINK_A200 = colorWithHex(0XFFff4081);
    public static final int PINK_A400 = colorWithHex(0XFFf50057);
    public static final int PINK_A900 = colorWithHex(0XFFc51162);


    public static final int PURPLE_50 = colorWithHex(0XFFF3E5F5);
    public static final int PURPLE_100 = colorWithHex(0XFFE1BEE7);
    public static final int PURPLE_200 = colorWithHex(0XFFce93d8);
    public static final int PURPLE_300 = colorWithHex(0XFFba68c8);
    public static final int PURPLE_400 = colorWithHex(0XFFab47bc);
    public static final int PURPLE_500 = colorWithHex(0XFF9c27b0);
    public static final int PURPLE_600 = colorWithHex(0XFF8e24aa);
    public static final int PURPLE_700 = colorWithHex(0XFF7b1fa2);
    public static final int PURPLE_800 = colorWithHex(0XFF6a1b9a);
    public static final int PURPLE_900 = colorWithHex(0XFF4a148c);
    public static final int PURPLE_A100 = colorWithHex(0XFFeA80fc);
    public static final int PURPLE_A200 = colorWithHex(0XFFe040fb);
    public static final int PURPLE_A400 = colorWithHex(0XFFd500f9);
    public static final int PURPLE_A900 = colorWithHex(0XFFAA00FF);


    public static final int DEEP_PURPLR_50 = colorWithHex(0XFFEDE7F6);
    public static final int DEEP_PURPLR_100 = colorWithHex(0XFFd1c4e9);
    public static final int DEEP_PURPLR_200 = colorWithHex(0XFFB39ddb);
    public static final int DEEP_PURPLR_300 = colorWithHex(0XFF9575cd);
    public static final int DEEP_PURPLR_400 = colorWithHex(0XFF7e57c2);
    public static final int DEEP_PURPLR_500 = colorWithHex(0XFF673ab7);
    public static final int DEEP_PURPLR_600 = colorWithHex(0XFF5e35b1);
    public static final int DEEP_PURPLR_700 = colorWithHex(0XFF512da8);
    public static final int DEEP_PURPLR_800 = colorWithHex(0XFF4527a0);
    public static final int DEEP_PURPLR_900 = colorWithHex(0XFF311b92);
    public static final int DEEP_PURPLR_A100 = colorWithHex(0XFFb388ff);
    public static final int DEEP_PURPLR_A200 = colorWithHex(0XFF7c4dff);
    public static final int DEEP_PURPLR_A400 = colorWithHex(0XFF651fff);
    public static final int DEEP_PURPLR_A900 = colorWithHex(0XFF6200EA);


    public static final int INDIGO_50 = colorWithHex(0XFFE8EAF6);
    public static final int INDIGO_100 = colorWithHex(0XFFC5CAE9);
    public static final int INDIGO_200 = colorWithHex(0XFF9FA8DA);
    public static final int INDIGO_300 = colorWithHex(0XFF7986CB);
    public static final int INDIGO_400 = colorWithHex(0XFF5c6bc0);
    public static final int INDIGO_500 = colorWithHex(0XFF3f51b5);
    public static final int INDIGO_600 = colorWithHex(0XFF3949ab);
    public static final int INDIGO_700 = colorWithHex(0XFF303f9f);
    public static final int INDIGO_800 = colorWithHex(0XFF283593);
    public static final int INDIGO_900 = colorWithHex(0XFF1a237e);
    public static final int INDIGO_A100 = colorWithHex(0XFF8c9eff);
    public static final int INDIGO_A200 = colorWithHex(0XFF536dfe);
    public static final int INDIGO_A400 = colorWithHex(0XFF3d5afe);
    public static final int INDIGO_A900 = colorWithHex(0XFF304ffe);


    public static final int BLUE_50 = colorWithHex(0XFFE7E9FD);
    public static final int BLUE_100 = colorWithHex(0XFFD0D9FF);
    public static final int BLUE_200 = colorWithHex(0XFFAFBFFF);
    public static final int BLUE_300 = colorWithHex(0XFF91A7FF);
    public static final int BLUE_400 = colorWithHex(0XFF738FFE);
    public static final int BLUE_500 = colorWithHex(0XFF5677FC);
    public static final int BLUE_600 = colorWithHex(0XFF4E6CEF);
    public static final int BLUE_700 = colorWithHex(0XFF455EDE);
    public static final int BLUE_800 = colorWithHex(0XFF3B50CE);
    public static final int BLUE_900 = colorWithHex(0XFF2A36B1);
    public static final int BLUE_A100 = colorWithHex(0XFFA6BAFF);
    public static final int BLUE_A200 = colorWithHex(0XFF6889FF);
    public static final int BLUE_A400 = colorWithHex(0XFF4D73FF);
    public static final int BLUE_A900 = colorWithHex(0XFF4D69FF);


    public static final int LIGHT_BLUE_50 = colorWithHex(0XFFE1F5FE);
    public static final int LIGHT_BLUE_100 = colorWithHex(0XFFB3E5FC);
    public static final int LIGHT_BLUE_200 = colorWithHex(0XFF81D4FA);
    public static final int LIGHT_BLUE_300 = colorWithHex(0XFF4fc3f7);
    public static final int LIGHT_BLUE_400 = colorWithHex(0XFF29b6f6);
    public static final int LIGHT_BLUE_500 = colorWithHex(0XFF03a9f4);
    public static final int LIGHT_BLUE_600 = colorWithHex(0XFF039be5);
    public static final int LIGHT_BLUE_700 = colorWithHex(0XFF0288d1);
    public static final int LIGHT_BLUE_800 = colorWithHex(0XFF0277bd);
    public static final int LIGHT_BLUE_900 = colorWithHex(0XFF01579b);
    public static final int LIGHT_BLUE_A100 = colorWithHex(0XFF80d8ff);
    public static final int LIGHT_BLUE_A200 = colorWithHex(0XFF40c4ff);
    public static final int LIGHT_BLUE_A400 = colorWithHex(0XFF00b0ff);
    public static final int LIGHT_BLUE_A900 = colorWithHex(0XFF0091ea);


    public static final int CYAN_50 = colorWithHex(0XFFE0F7FA);
    public static final int CYAN_100 = colorWithHex(0XFFB2EBF2);
    public static final int CYAN_200 = colorWithHex(0XFF80DEEA);
    public static final int CYAN_300 = colorWithHex(0XFF4DD0E1);
    public static final int CYAN_400 = colorWithHex(0XFF26C6DA);
    public static final int CYAN_500 = colorWithHex(0XFF00BCD4);
    public static final int CYAN_600 = colorWithHex(0XFF00acc1);
    public static final int CYAN_700 = colorWithHex(0XFF0097A7);
    public static final int CYAN_800 = colorWithHex(0XFF00838F);
    public static final int CYAN_900 = colorWithHex(0XFF006064);
    public static final int CYAN_A100 = colorWithHex(0XFF84ffff);
    public static final int CYAN_A200 = colorWithHex(0XFF18ffff);
    public static final int CYAN_A400 = colorWithHex(0XFF00e5ff);
    public static final int CYAN_A900 = colorWithHex(0XFF00b8d4);


    public static final int TEAL_50 = colorWithHex(0XFFE0F2F1);
    public static final int TEAL_100 = colorWithHex(0XFFB2DFDB);
    public static final int TEAL_200 = colorWithHex(0XFF80cbc4);
    public static final int TEAL_300 = colorWithHex(0XFF4DB6AC);
    public static final int TEAL_400 = colorWithHex(0XFF26a69a);
    public static final int TEAL_500 = colorWithHex(0XFF009688);
    public static final int TEAL_600 = colorWithHex(0XFF00897b);
    public static final int TEAL_700 = colorWithHex(0XFF00796b);
    public static final int TEAL_800 = colorWithHex(0XFF00695c);
    public static final int TEAL_900 = colorWithHex(0XFF004d40);
    public static final int TEAL_A100 = colorWithHex(0XFFa7ffeb);
    public static final int TEAL_A200 = colorWithHex(0XFF64ffda);
    public static final int TEAL_A400 = colorWithHex(0XFF1de9b6);
    public static final int TEAL_A900 = colorWithHex(0XFF00bfa5);


    public static final int GREEN_50 = colorWithHex(0XFFD0F8CE);
    public static final int GREEN_100 = colorWithHex(0XFFA3E9A4);
    public static final int GREEN_200 = colorWithHex(0XFF72D572);
    public static final int GREEN_300 = colorWithHex(0XFF42BD41);
    public static final int GREEN_400 = colorWithHex(0XFF2BAF2B);
    public static final int GREEN_500 = colorWithHex(0XFF259B24);
    public static final int GREEN_600 = colorWithHex(0XFF0A8F08);
    public static final int GREEN_700 = colorWithHex(0XFF0A7E07);
    public static final int GREEN_800 = colorWithHex(0XFF056F00);
    public static final int GREEN_900 = colorWithHex(0XFF0D5302);
    public static final int GREEN_A100 = colorWithHex(0XFFA2F78D);
    public static final int GREEN_A200 = colorWithHex(0XFF5AF158);
    public static final int GREEN_A400 = colorWithHex(0XFF14E715);
    public static final int GREEN_A900 = colorWithHex(0XFF12C700);


    public static final int LIGHT_GREEN_50 = colorWithHex(0XFFf1f8e9);
    public static final int LIGHT_GREEN_100 = colorWithHex(0XFFdcedc8);
    public static final int LIGHT_GREEN_200 = colorWithHex(0XFFc5e1a5);
    public static final int LIGHT_GREEN_300 = colorWithHex(0XFFaed581);
    public static final int LIGHT_GREEN_400 = colorWithHex(0XFF9ccc65);
    public static final int LIGHT_GREEN_500 = colorWithHex(0XFF8bc34a);
    public static final int LIGHT_GREEN_600 = colorWithHex(0XFF7cb342);
    public static final int LIGHT_GREEN_700 = colorWithHex(0XFF689f38);
    public static final int LIGHT_GREEN_800 = colorWithHex(0XFF558b2f);
    public static final int LIGHT_GREEN_900 = colorWithHex(0XFF33691e);
    public static final int LIGHT_GREEN_A100 = colorWithHex(0XFFccff90);
    public static final int LIGHT_GREEN_A200 = colorWithHex(0XFFb2ff59);
    public static final int LIGHT_GREEN_A400 = colorWithHex(0XFF76ff03);
    public static final int LIGHT_GREEN_A900 = colorWithHex(0XFF64dd17);


    public static final int LIME_50 = colorWithHex(0XFFf9fbe7);
    public static final int LIME_100 = colorWithHex(0XFFf0f4c3);
    public static final int LIME_200 = colorWithHex(0XFFe6ee9c);
    public static final int LIME_300 = colorWithHex(0XFFdce775);
    public static final int LIME_400 = colorWithHex(0XFFd4e157);
    public static final int LIME_500 = colorWithHex(0XFFcddc39);
    public static final int LIME_600 = colorWithHex(0XFFc0ca33);
    public static final int LIME_700 = colorWithHex(0XFFafb42b);
    public static final int LIME_800 = colorWithHex(0XFF9e9d24);
    public static final int LIME_900 = colorWithHex(0XFF827717);
    public static final int LIME_A100 = colorWithHex(0XFFf4ff81);
    public static final int LIME_A200 = colorWithHex(0XFFeeff41);
    public static final int LIME_A400 = colorWithHex(0XFFc6ff00);
    public static final int LIME_A900 = colorWithHex(0XFFaeea00);


    public static final int YELLOW_50 = colorWithHex(0XFFFFFDE7);
    public static final int YELLOW_100 = colorWithHex(0XFFFFF9C4);
    public static final int YELLOW_200 = colorWithHex(0XFFFFF59D);
    public static final int YELLOW_300 = colorWithHex(0XFFFFF176);
    public static final int YELLOW_400 = colorWithHex(0XFFFFEE58);
    public static final int YELLOW_500 = colorWithHex(0XFFFFEB3B);
    public static final int YELLOW_600 = colorWithHex(0XFFfdd835);
    public static final int YELLOW_700 = colorWithHex(0XFFfbc02d);
    public static final int YELLOW_800 = colorWithHex(0XFFf9a825);
    public static final int YELLOW_900 = colorWithHex(0XFFf57f17);
    public static final int YELLOW_A100 = colorWithHex(0XFFffff8d);
    public static final int YELLOW_A200 = colorWithHex(0XFFffff00);
    public static final int YELLOW_A400 = colorWithHex(0XFFffea00);
    public static final int YELLOW_A900 = colorWithHex(0XFFffd600);


    public static final int AMBER_50 = colorWithHex(0XFFFFF8E1);
    public static final int AMBER_100 = colorWithHex(0XFFFFECB3);
    public static final int AMBER_200 = colorWithHex(0XFFFFE082);
    public static final int AMBER_300 = colorWithHex(0XFFFFD54F);
    public static final int AMBER_400 = colorWithHex(0XFFFFCA28);
    public static final int AMBER_500 = colorWithHex(0XFFFFC107);
    public static final int AMBER_600 = colorWithHex(0XFFffb300);
    public static final int AMBER_700 = colorWithHex(0XFFffa000);
    public static final int AMBER_800 = colorWithHex(0XFFff8f00);
    public static final int AMBER_900 = colorWithHex(0XFFff6f00);
    public static final int AMBER_A100 = colorWithHex(0XFFffe57f);
    public static final int AMBER_A200 = colorWithHex(0XFFffd740);
    public static final int AMBER_A400 = colorWithHex(0XFFffc400);
    public static final int AMBER_A900 = colorWithHex(0XFFffab00);


    public static final int ORANGE_50 = colorWithHex(0XFFFFF3E0);
    public static final int ORANGE_100 = colorWithHex(0XFFffe0b2);
    public static final int ORANGE_200 = colorWithHex(0XFFffcc80);
    public static final int ORANGE_300 = colorWithHex(0XFFffb74d);
    public static final int ORANGE_400 = colorWithHex(0XFFffa726);
    public static final int ORANGE_500 = colorWithHex(0XFFff9800);
    public static final int ORANGE_600 = colorWithHex(0XFFfb8c00);
    public static final int ORANGE_700 = colorWithHex(0XFFf57c00);
    public static final int ORANGE_800 = colorWithHex(0XFFef6c00);
    public static final int ORANGE_900 = colorWithHex(0XFFe65100);
    public static final int ORANGE_A100 = colorWithHex(0XFFffd180);
    public static final int ORANGE_A200 = colorWithHex(0XFFffab40);
    public static final int ORANGE_A400 = colorWithHex(0XFFff9100);
    public static final int ORANGE_A900 = colorWithHex(0XFFff6d00);


    public static final int DEEP_ORANGE_50 = colorWithHex(0XFFfbe9e7);
    public static final int DEEP_ORANGE_100 = colorWithHex(0XFFffccbc);
    public static final int DEEP_ORANGE_200 = colorWithHex(0XFFffab91);
    public static final int DEEP_ORANGE_300 = colorWithHex(0XFFff8a65);
    public static final int DEEP_ORANGE_400 = colorWithHex(0XFFff7043);
    public static final int DEEP_ORANGE_500 = colorWithHex(0XFFff5722);
    public static final int DEEP_ORANGE_600 = colorWithHex(0XFFf4511e);
    public static final int DEEP_ORANGE_700 = colorWithHex(0XFFe64a19);
    public static final int DEEP_ORANGE_800 = colorWithHex(0XFFd84315);
    public static final int DEEP_ORANGE_900 = colorWithHex(0XFFbf360c);
    public static final int DEEP_ORANGE_A100 = colorWithHex(0XFFff9e80);
    public static final int DEEP_ORANGE_A200 = colorWithHex(0XFFff6e40);
    public static final int DEEP_ORANGE_A400 = colorWithHex(0XFFff3d00);
    public static final int DEEP_ORANGE_A900 = colorWithHex(0XFFdd2c00);


    /**
     * This group and the two after it have no A-suffixed entries. The colored groups above each
     * have fourteen.
     */
    public static final int BROWN_50 = colorWithHex(0XFFEFEBE9);
    public static final int BROWN_100 = colorWithHex(0XFFD7CCC8);
    public static final int BROWN_200 = colorWithHex(0XFFbcaaa4);
    public static final int BROWN_300 = colorWithHex(0XFFa1887f);
    public static final int BROWN_400 = colorWithHex(0XFF8d6e63);
    public static final int BROWN_500 = colorWithHex(0XFF795548);
    public static final int BROWN_600 = colorWithHex(0XFF6d4c41);
    public static final int BROWN_700 = colorWithHex(0XFF5d4037);
    public static final int BROWN_800 = colorWithHex(0XFF4e342e);
    public static final int BROWN_900 = colorWithHex(0XFF3e2723);


    public static final int GREY_50 = colorWithHex(0XFFfAfAfA);
    public static final int GREY_100 = colorWithHex(0XFFf5f5f5);
    public static final int GREY_200 = colorWithHex(0XFFeeeeee);
    public static final int GREY_300 = colorWithHex(0XFFe0e0e0);
    public static final int GREY_400 = colorWithHex(0XFFbdbdbd);
    public static final int GREY_500 = colorWithHex(0XFF9e9e9e);
    public static final int GREY_600 = colorWithHex(0XFF757575);
    public static final int GREY_700 = colorWithHex(0XFF616161);
    public static final int GREY_800 = colorWithHex(0XFF424242);
    public static final int GREY_900 = colorWithHex(0XFF212121);
    /**
     * GREY_1000_BLACK and GREY_1000_WHITE hold the same ints as Color.BLACK and Color.WHITE, which
     * getBaseColor returns.
     */
    public static final int GREY_1000_BLACK = colorWithHex(0XFF000000);
    public static final int GREY_1000_WHITE = colorWithHex(0XFFffffff);


    public static final int BLUE_GREY_50 = colorWithHex(0XFFeceff1);
    public static final int BLUE_GREY_100 = colorWithHex(0XFFcfd8dc);
    public static final int BLUE_GREY_200 = colorWithHex(0XFFb0bec5);
    public static final int BLUE_GREY_300 = colorWithHex(0XFF90a4ae);
    public static final int BLUE_GREY_400 = colorWithHex(0XFF78909c);
    public static final int BLUE_GREY_500 = colorWithHex(0XFF607d8b);
    public static final int BLUE_GREY_600 = colorWithHex(0XFF546e7a);
    public static final int BLUE_GREY_700 = colorWithHex(0XFF455a64);
    public static final int BLUE_GREY_800 = colorWithHex(0XFF37474f);
    public static final int BLUE_GREY_900 = colorWithHex(0XFF263238);

    /**
     * 把color拆解，变成color state，一共是7种状态
     */
    public static ColorStateList createColor(int normalState, int focusState, int pressState,
                                             int disableState) {
        // ColorStateList returns the color of the first row whose listed states all match the
        // view's state set, so row order decides priority. An enabled view that is both focused
        // and pressed gets focusState, because the focus row comes first. An enabled view that is
        // pressed but not focused fails row one and gets pressState from row two.
        int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_focused},// 获得焦点
                {android.R.attr.state_enabled, android.R.attr.state_pressed},// 按下
                {android.R.attr.state_focused},// 获得焦点
                {android.R.attr.state_pressed},// 按下
                {android.R.attr.state_enabled}, // 可点击
                {-android.R.attr.state_enabled},// 不可点击
                {}};// 默认

        // colors[i] pairs with states[i]. Both arrays have seven entries and must keep the same
        // length and order whenever a row is added or moved.
        int[] colors = {focusState, pressState, focusState, pressState, normalState, disableState,
                normalState};
        return new ColorStateList(states, colors);
    }

    /**
     * Treats clr as light when a weighted root of its squared channels exceeds 130. The three
     * weights sum to 1.0, so the value runs from 0 for black to 255 for white, and alpha plays no
     * part.
     */
    public static boolean isLight(int clr) {
        // Each channel square is an int product of at most 65025, so it cannot overflow before the
        // double weight applies. Worked values: white gives sqrt(65025 × 1.0) = 255, light. Pure
        // red gives 255 × sqrt(0.241) ≈ 125.2, not light. Pure green gives 255 × sqrt(0.691) ≈
        // 212, light.
        return Math.sqrt(
                Color.red(clr) * Color.red(clr) * .241 + Color.green(clr) * Color.green(clr) * .691
                        + Color.blue(clr) * Color.blue(clr) * .068) > 130;
    }

    /**
     * Returns opaque black on a light color and opaque white on a dark one. YELLOW_500 (r 255, g
     * 235, b 59) sums to about 54068, whose root is about 232.5, so it gets black. GREY_900 has
     * every channel at 33, giving 33, so it gets white.
     */
    public static int getBaseColor(int color) {
        return isLight(color) ? Color.BLACK : Color.WHITE;
    }

    /**
     * Wraps each color in its own ColorDrawable and passes the four to the drawable overload. The
     * state rows and their priority are therefore the same as in createColor.
     */
    public static StateListDrawable createBackground(int normalState, int focusState, int pressState,
                                                     int disableState) {
        Drawable normalDrawable = new ColorDrawable(normalState);
        Drawable focusDrawable = new ColorDrawable(focusState);
        Drawable pressDrawable = new ColorDrawable(pressState);
        Drawable disDrawable = new ColorDrawable(disableState);
        return createBackground(normalDrawable, focusDrawable, pressDrawable, disDrawable);
    }

    /**
     * color是可以作为根据resid来获取到的内容,所以提高一层action
     */
    public static StateListDrawable createBackgroundByColorId(Context context, int normalState,
                                                              int focusState, int pressState, int disableState) {
        // The four ints here are color resource ids, not ARGB values. Each one is resolved through
        // the context's Resources before being wrapped, and an id with no matching resource makes
        // getColor throw Resources.NotFoundException.
        Resources res = context.getResources();
        Drawable normalDrawable = new ColorDrawable(res.getColor(normalState));
        Drawable focusDrawable = new ColorDrawable(res.getColor(focusState));
        Drawable pressDrawable = new ColorDrawable(res.getColor(pressState));
        Drawable disableDrawable = new ColorDrawable(res.getColor(disableState));
        return createBackground(normalDrawable, focusDrawable, pressDrawable, disableDrawable);
    }

    public static StateListDrawable createBackground(Drawable normalDrawable, Drawable focusDrawable,
                                                     Drawable pressDrawable, Drawable disableDrawable) {

        // StateListDrawable, like ColorStateList, draws the drawable of the first added row that
        // matches the view's state. The addState calls below go from most specific to least and
        // must keep createColor's order for the two to stay in step.
        StateListDrawable sd = new StateListDrawable();
        // focusDrawable and pressDrawable are each registered twice, and normalDrawable serves
        // both the enabled row and the fallback row. Only four drawable instances back seven rows,
        // so a change made to one instance shows in every row that uses it.
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusDrawable);
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressDrawable);
        sd.addState(new int[]{android.R.attr.state_focused}, focusDrawable); // 默认组合 获取焦点
        sd.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);// 默认组合 按下
        sd.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);// 默认组合 可点击
        sd.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);// 默认组合 不可点击
        // The empty state set matches anything, so this catch-all must be added last.
        sd.addState(new int[]{}, normalDrawable);
        return sd;

    }

    public static StateListDrawable createBackgroundByResId(Context context, int normalId, int focusId,
                                                            int pressId, int disId) {
        // An id of zero or below skips the resource lookup and puts null in that slot. That null
        // then reaches every row the slot feeds in createBackground. A positive id with no
        // matching resource makes getDrawable throw Resources.NotFoundException.
        Resources res = context.getResources();

        Drawable normalDrawable = normalId <= 0 ? null : res.getDrawable(normalId);
        Drawable focusDrawable = focusId <= 0 ? null : res.getDrawable(focusId);
        Drawable pressDrawable = pressId <= 0 ? null : res.getDrawable(pressId);
        Drawable disabledDrawable = disId <= 0 ? null : res.getDrawable(disId);
        return createBackground(normalDrawable, focusDrawable, pressDrawable, disabledDrawable);
    }

    public static Drawable createOvalBackgroundByColor(int fillColor, Rect padding) {
        // The oval is drawn to fill whatever bounds the drawable is given, so a non-square view
        // gets an ellipse. fillColor is set on the shape's Paint with its alpha byte included.
        OvalShape shape = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(fillColor);

        // Padding is set only when a Rect is passed; with null the drawable keeps its default
        // padding.
        if (padding != null) {
            drawable.setPadding(padding);
        }

        return drawable;
    }

    public static Drawable createRoundRectBackgroundByColor(int fillColor, int borderColor,
                                                            int strokeWidthPX, float radiusLeftTopPX, float radiusRightTopPX,
                                                            float radiusRightBottomPX, float radiusLeftBottomPX) {

        // setCornerRadii takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each argument is duplicated so every corner is
        // circular; for example, radii 4, 8, 0, 2 give {4,4,8,8,0,0,2,2}.
        float[] radius = new float[]{radiusLeftTopPX, radiusLeftTopPX, radiusRightTopPX,
                radiusRightTopPX, radiusRightBottomPX, radiusRightBottomPX, radiusLeftBottomPX,
                radiusLeftBottomPX};

        // A two-stop gradient with the same color at both ends paints a flat fill, so the
        // orientation has no visible effect here.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{fillColor, fillColor});
        // The rectangle shape is the one that setCornerRadii applies to, so this call is what
        // makes the per-corner radii take effect.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientRadius(270);// 设置渐变矩形的半径，如果gradientType 是 GradientDrawable.RADIAL_GRADIENT
        // The border is drawn in borderColor at a width of strokeWidthPX pixels.
        gradientDrawable.setStroke(strokeWidthPX, borderColor);
        gradientDrawable.setCornerRadii(radius);
        return gradientDrawable;
    }

    /**
     * Each state gets its own rounded rectangle with a 1-pixel border in borderColor and the same
     * radius on all four corners. back feeds the enabled and fallback rows, forward the two
     * focused rows, pressed the two pressed rows and disable the disabled row.
     */
    public static StateListDrawable createRoundRectBackground(int back, int forward, int pressed,
                                                              int disable, int borderColor, float radius) {
        Drawable backDrawable = ColorUtils.createRoundRectBackgroundByColor(back, borderColor, 1,
                radius, radius, radius, radius);
        Drawable forwardDrawable = ColorUtils.createRoundRectBackgroundByColor(forward, borderColor,
                1, radius, radius, radius, radius);
        Drawable pressDrawable = ColorUtils.createRoundRectBackgroundByColor(pressed, borderColor, 1,
                radius, radius, radius, radius);
        Drawable disDrawable = ColorUtils.createRoundRectBackgroundByColor(disable, borderColor, 1,
                radius, radius, radius, radius);
        return ColorUtils.createBackground(backDrawable, forwardDrawable, pressDrawable, disDrawable);
    }

    /**
     * Works like the uniform-radius overload, except that radius1 to radius4 set the top-left,
     * top-right, bottom-right and bottom-left corners in that order. That order follows from the
     * positional call to createRoundRectBackgroundByColor.
     */
    public static StateListDrawable createRoundRectBackground(int back, int forward, int pressed,
                                                              int disableClr, int borderClr, float radius1, float radius2, float radius3, float radius4) {
        Drawable backDrawable = ColorUtils.createRoundRectBackgroundByColor(back, borderClr, 1,
                radius1, radius2, radius3, radius4);
        Drawable forwardDrawable = ColorUtils.createRoundRectBackgroundByColor(forward, borderClr, 1,
                radius1, radius2, radius3, radius4);
        Drawable pressDrawable = ColorUtils.createRoundRectBackgroundByColor(pressed, borderClr, 1,
                radius1, radius2, radius3, radius4);
        Drawable disDrawable = ColorUtils.createRoundRectBackgroundByColor(disableClr, borderClr, 1,
                radius1, radius2, radius3, radius4);
        return ColorUtils.createBackground(backDrawable, forwardDrawable, pressDrawable, disDrawable);
    }

    public static GradientDrawable createGradientDrawable(float topRadius, float bottomRadius,
                                                          GradientDrawable.Orientation orientation, int[] colors, int borderColor, int strokeWidth) {
        // colors goes straight to GradientDrawable, so the caller supplies the gradient stops
        // along orientation. Corners are set per edge through getRadii rather than per corner.
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientRadius(270);// 设置渐变矩形的半径，如果gradientType 是 GradientDrawable.RADIAL_GRADIENT
        // strokeWidth is drawn in borderColor and measured in pixels, as in
        // createRoundRectBackgroundByColor.
        gradientDrawable.setStroke(strokeWidth, borderColor);
        gradientDrawable.setCornerRadii(getRadii(topRadius, bottomRadius));
        return gradientDrawable;
    }

    /**
     * Builds the eight-value corner array with topRadius on both top corners and bottomRadius on
     * both bottom ones. For example, getRadii(12f, 0f) returns {12,12,12,12,0,0,0,0}, a rectangle
     * rounded only along its top edge.
     */
    private static float[] getRadii(float topRadius, float bottomRadius) {
        return new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius,
                bottomRadius, bottomRadius, bottomRadius};
    }


}
