/*
 * A Gson type adapter factory for String only. A Gson built with it reads JSON null into String
 * fields as "" and writes null String fields as "" instead of JSON null.
 */
package com.jalbenia.android.common.bean;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Treats a null String as an empty one: JSON null is read as "" and a null field is written as "".
 */
public class CommonStringAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null makes Gson fall back to its other adapters for every type except String.
        if (type.getRawType() != String.class) return null;
        return (TypeAdapter<T>) new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value == null ? "" : value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                // nextNull must consume the null token; otherwise the reader would stay positioned
                // on it.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                }
                // A JSON number comes back as its text. Any other non-string token, such as an
                // object, makes nextString throw.
                return in.nextString();
            }
        };
    }
}
