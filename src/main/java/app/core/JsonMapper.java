/*
 * Wraps one Gson whose field names come from JsonKey annotations, and exposes it for writing and
 * reading JSON.
 */
package app.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Gson, with a field named in JSON by its JsonKey where it has one and by its own name otherwise.
 */
public class JsonMapper {
    public static final FieldNamingStrategy JSON_KEY_NAMING = new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            // Example: a field appId marked JsonKey("app_id") maps to "app_id", while an unmarked
            // field title stays "title".
            return key != null ? key.value() : FieldNamingPolicy.IDENTITY.translateName(field);
        }
    };

    /**
     * Built once per mapper and reused by both toJson and fromJson.
     */
    public final Gson gson = new GsonBuilder().setFieldNamingStrategy(JSON_KEY_NAMING).create();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
