package com.jalbenia.android.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Text helpers: blank checks, keyword highlighting, and pinyin (through pinyin4j) for the index
 * letters of Chinese names.
 */
public abstract class StringUtils {

    /** Not null and holding at least one non-whitespace character. */
    public static boolean hasText(CharSequence str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) return true;
        }
        return false;
    }

    /** The text with every occurrence of the keyword in the given colour. */
    public static CharSequence highlightText(String text, String keyword, int color) {
        if (text == null || !hasText(keyword)) return text;
        SpannableString spannable = new SpannableString(text);
        for (int start = text.indexOf(keyword); start >= 0; start = text.indexOf(keyword, start + keyword.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Full pinyin in lower case, without tones; other characters are kept (lower-cased). */
    public static String convertToPingYin(String str) {
        if (str == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c).toLowerCase());
        }
        return sb.toString();
    }

    public static boolean isMatchChinese(String oneChar) {
        return oneChar != null && oneChar.matches("[\\u4e00-\\u9fa5]");
    }

    public static boolean isMatchLetter(String oneChar) {
        return oneChar != null && oneChar.matches("[a-zA-Z]");
    }

    /** The upper-case index letter of a name, or "#" when it starts with neither a Chinese character nor a letter. */
    public static String convertToFirstLetter(String str) {
        if (hasText(str)) {
            String first = str.substring(0, 1);
            if (isMatchChinese(first) || isMatchLetter(first)) {
                return convertToPingYin(first).substring(0, 1).toUpperCase();
            }
        }
        return "#";
    }

    public static String setNullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
