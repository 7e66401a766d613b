/*
 * Supplies the tables that ExpressionUtil searches: it walks the three name arrays in page order
 * and, on the first exact match, returns the drawable id at the same page and index. The arrays
 * are public, static and not final, so any code can replace or edit them, and the lookup sees the
 * change at once.
 */
package com.belberix.gznews.home.utils;

import com.belberix.fudl.R;

/**
 * 表情：three pages of 24 expressions, each a bracketed name and its picture (same index).
 */
public class Expressions {

	/**
	 * Entry k must be the picture for expressionImgNames[k], because the lookup reads both arrays
	 * with the same index.
	 */
	public static int[] expressionImgs = new int[] {
			R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03, R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
			R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09, R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
			R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15, R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
			R.drawable.expression_19, R.drawable.expression_20, R.drawable.expression_21, R.drawable.expression_22, R.drawable.expression_23, R.drawable.expression_24
	};

	/**
	 * Each name keeps its square brackets and holds only Chinese characters, which is what lets a
	 * pattern of one or more CJK characters between brackets, as MyTalkAdapter passes, find it.
	 * The lookup indexes the image array with positions taken from this one, so this array must
	 * not be longer than its partner.
	 */
	public static String[] expressionImgNames = new String[] {
			"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
			"[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
			"[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]"
	};

	public static int[] expressionImgs1 = new int[] {
			R.drawable.expression_25, R.drawable.expression_26, R.drawable.expression_27, R.drawable.expression_28, R.drawable.expression_29, R.drawable.expression_30,
			R.drawable.expression_31, R.drawable.expression_32, R.drawable.expression_33, R.drawable.expression_34, R.drawable.expression_35, R.drawable.expression_36,
			R.drawable.expression_37, R.drawable.expression_38, R.drawable.expression_39, R.drawable.expression_40, R.drawable.expression_41, R.drawable.expression_42,
			R.drawable.expression_43, R.drawable.expression_44, R.drawable.expression_45, R.drawable.expression_46, R.drawable.expression_47, R.drawable.expression_48
	};

	/**
	 * A name repeated on a later page would never be reached, because the first match in page
	 * order wins: a copy of page one's first name placed here would still give expression_01.
	 */
	public static String[] expressionImgNames1 = new String[] {
			"[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]", "[奋斗]", "[咒骂]",
			"[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
			"[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]"
	};

	public static int[] expressionImgs2 = new int[] {
			R.drawable.expression_49, R.drawable.expression_50, R.drawable.expression_51, R.drawable.expression_52, R.drawable.expression_53, R.drawable.expression_54,
			R.drawable.expression_55, R.drawable.expression_56, R.drawable.expression_57, R.drawable.expression_58, R.drawable.expression_59, R.drawable.expression_60,
			R.drawable.expression_61, R.drawable.expression_62, R.drawable.expression_63, R.drawable.expression_64, R.drawable.expression_65, R.drawable.expression_66,
			R.drawable.expression_67, R.drawable.expression_68, R.drawable.expression_69, R.drawable.expression_70, R.drawable.expression_71, R.drawable.expression_72
	};

	public static String[] expressionImgNames2 = new String[] {
			"[鄙视]", "[委屈]", "[快哭了]", "[阴险]", "[亲亲]", "[吓]", "[可怜]", "[菜刀]",
			"[西瓜]", "[啤酒]", "[篮球]", "[乒乓]", "[咖啡]", "[饭]", "[猪头]", "[玫瑰]",
			"[凋谢]", "[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]", "[炸弹]", "[刀]"
	};
}
