/*
 * Base bean for JSON conversion through Gson. Each call builds a fresh Gson via createGson from
 * the public static flags as they stand at that moment, so changing a flag alters every later
 * conversion. fromJson keeps field names as JSON keys, while fromJson2 uses lowercase with
 * underscores.
 */
package com.jalbenia.android.common.bean;

import com.jalbenia.android.common.util.ReflectionUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class CommonBaseBean implements Serializable {

private static final long serialVersionUID = -2822502891886265912L;

	/**
	 * When true, createGson also registers CommonStringAdapterFactory.
	 */
	public static boolean treatNullStringAsEmpty = false;

	/**
	 * This is not a createGson parameter, so it applies to every Gson built here.
	 */
	public static LongSerializationPolicy defaultLongSerializationPolicy = LongSerializationPolicy.DEFAULT;
	public static boolean excludeFieldsWithoutExposeAnnotation = false;

	/**
	 * The boolean parameters shadow the same-named static fields, which the helpers pass in.
	 * Static and transient fields are never serialized.
	 */
	public static Gson createGson(FieldNamingPolicy policy,
			String dateFormatStyle,
			boolean excludeFieldsWithoutExposeAnnotation,
			boolean treatNullStringAsEmpty) {

		GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting()
				.setDateFormat(dateFormatStyle).setFieldNamingPolicy(policy)
				.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
				.setLongSerializationPolicy(defaultLongSerializationPolicy);

		// Limits reading and writing to fields annotated with Gson's @Expose.
		if (excludeFieldsWithoutExposeAnnotation) {
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		}
		
		if(treatNullStringAsEmpty){
			gsonBuilder.registerTypeAdapterFactory(new CommonStringAdapterFactory());
		}

		return gsonBuilder.create();
	}

	public static <T> T fromJson(String json, Class<T> classOfT,
			FieldNamingPolicy policy, String dateFormatStyle) {

		Gson gson = createGson(policy, dateFormatStyle,
				excludeFieldsWithoutExposeAnnotation, treatNullStringAsEmpty);
		return gson.fromJson(json, classOfT);
	}

	public static <T> T fromJson(String json, Type typeOfT,
			FieldNamingPolicy policy, String dateFormatStyle) {

		Gson gson = createGson(policy, dateFormatStyle,
				excludeFieldsWithoutExposeAnnotation, treatNullStringAsEmpty);
		return gson.fromJson(json, typeOfT);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return fromJson(json, classOfT, FieldNamingPolicy.IDENTITY,
				"yyyy-MM-dd HH:mm:ss");
	}

	public static <T> T fromJson(String json, Type typeOfT) {
		return fromJson(json, typeOfT, FieldNamingPolicy.IDENTITY,
				"yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * For example, the JSON key app_version fills the field appVersion.
	 */
	public static <T> T fromJson2(String json, Class<T> classOfT) {
		return fromJson(json, classOfT,FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES,"yyyy-MM-dd HH:mm:ss");
	}

	public static <T> T fromJson2(String json, Type typeOfT) {
		return fromJson(json, typeOfT, FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES,"yyyy-MM-dd HH:mm:ss");
	}
	public String toJson() {
		Gson gson = createGson(FieldNamingPolicy.IDENTITY,
				"yyyy-MM-dd HH:mm:ss", excludeFieldsWithoutExposeAnnotation,
				treatNullStringAsEmpty);
		return gson.toJson(this);
	}
	
	

	/**
	 * Here the date pattern comes before the policy, the reverse of the order in fromJson.
	 */
	public String toJson(String dateFormatStyle, FieldNamingPolicy policy) {
		Gson gson = createGson(policy, dateFormatStyle,
				excludeFieldsWithoutExposeAnnotation, treatNullStringAsEmpty);
		return gson.toJson(this);
	}
	
	/**
	 * Finds the field on the runtime class, forces access and reads it. A missing field, a failed
	 * read (its stack trace is printed) or a null value all yield an empty string. Other values
	 * are returned as they are, with an int field coming back as an Integer.
	 */
	public Object nullSafeValue(String fieldName) {
		Field field = ReflectionUtils.findField(getClass(), fieldName);
		Object value = null;
		if(field != null){
			ReflectionUtils.makeAccessible(field);
			try {
				value = field.get(this);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if(value == null) value = "";
		return value;

	}
}
