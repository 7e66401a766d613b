package com.jalbenia.android.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Field lookup by reflection.
 */
public abstract class ReflectionUtils {

    /** The field declared by the class or one of its superclasses, or null. */
    public static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) return field;
            }
        }
        return null;
    }

    public static void makeAccessible(Field field) {
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}
