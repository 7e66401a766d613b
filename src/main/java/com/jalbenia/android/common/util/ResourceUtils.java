/*
 * Lets library code find its resource ids at run time by name instead of referencing a compiled R
 * class. Every getLib* method goes through getResIdByName or getResIdsByName, and both use the one
 * reflective getField. Callers must treat 0 or null as "not found". getLibStringByName is the only
 * method here that can throw on an unknown name.
 */
package com.jalbenia.android.common.util;

import android.content.Context;

import com.jalbenia.android.common.Constants;

/**
 * Resolves resources by name through the generated R class of a package: the class
 * {@code <package>.R$<type>} and its static field {@code name}. The getLib* forms use the
 * library's own package. A missing class or field gives 0 (or null for arrays).
 */
public abstract class ResourceUtils {

    /**
     * Any failure is swallowed into null, including no such class, no such public field, or a
     * non-static field. get(null) works because R fields are static.
     */
    private static Object getField(String packageName, String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getResIdByName(String packageName, String type, String name) {
        Object value = getField(packageName, type, name);
        // A field of another type, such as an int[] styleable array, also gives 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static int[] getResIdsByName(String packageName, String type, String name) {
        Object value = getField(packageName, type, name);
        // Styleable arrays are int[] fields. A plain int field gives null here.
        return value instanceof int[] ? (int[]) value : null;
    }

    public static int getLibIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "id", name);
    }

    public static int getLibLayoutIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "layout", name);
    }

    /**
     * Gives the int fields of R$styleable, which hold attribute indexes into a styleable array.
     * getLibStyleableIdsByName gives the array itself.
     */
    public static int getLibStyleableIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "styleable", name);
    }

    public static int[] getLibStyleableIdsByName(String name) {
        return getResIdsByName(Constants.LIB_PACKAGE_NAME, "styleable", name);
    }

    public static int getLibAttrIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "attr", name);
    }

    public static int getLibStyleIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "style", name);
    }

    public static int getLibDrawableIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "drawable", name);
    }

    public static int getLibAnimIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "anim", name);
    }

    public static int getLibStringIdByName(String name) {
        return getResIdByName(Constants.LIB_PACKAGE_NAME, "string", name);
    }

    public static String getLibStringByName(Context context, String name) {
        // An unknown name gives id 0, which makes getString throw Resources.NotFoundException.
        return context.getString(getLibStringIdByName(name));
    }
}
