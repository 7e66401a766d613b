package com.belberix.gznews.home.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * 表情解析：turns the expression names in a text into their pictures.
 */
public class ExpressionUtil {

	/** The size in pixels of an expression in a text, as the comment screen inserts them. */
	private static final int EXPRESSION_SIZE = 38;

	/**
	 * Each match of the regex that is the name of an expression becomes its image span; other
	 * matches stay as text.
	 */
	public static SpannableString getExpressionString(Context context, String str, String zhengze) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(zhengze).matcher(str);
		while (matcher.find()) {
			int resId = findExpression(matcher.group());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, EXPRESSION_SIZE, EXPRESSION_SIZE);
				spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	private static int findExpression(String name) {
		String[][] names = { Expressions.expressionImgNames, Expressions.expressionImgNames1,
				Expressions.expressionImgNames2 };
		int[][] images = { Expressions.expressionImgs, Expressions.expressionImgs1,
				Expressions.expressionImgs2 };
		for (int i = 0; i < names.length; i++)
			for (int j = 0; j < names[i].length; j++)
				if (names[i][j].equals(name))
					return images[i][j];
		return 0;
	}
}
