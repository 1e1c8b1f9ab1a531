/*
 * Gson factory that gets its adapter from the class named in a JsonAdapter annotation. create
 * returns null when the raw type has no such annotation, which lets Gson try its other factories.
 * Otherwise createAdapter builds an instance of the annotated class through the shared
 * ConstructorConstructor and turns it into a TypeAdapter. A TypeAdapter is used as is, a factory
 * is asked for one, and a serializer or deserializer is wrapped in a TreeTypeAdapter.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Picks a type's adapter from the JsonAdapter annotation on its raw type.
 */
public final class JsonAdapterBinder implements TypeAdapterFactory {

    public final ConstructorConstructor constructors;

    public JsonAdapterBinder(ConstructorConstructor constructors) {
        this.constructors = constructors;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        JsonAdapter annotation = type.getRawType().getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            return null;
        }
        return (TypeAdapter<T>) createAdapter(this.constructors, gson, type, annotation);
    }

    public TypeAdapter<?> createAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type, JsonAdapter annotation) {
        TypeAdapter<?> typeAdapter;
        // The annotation's value class is instantiated through the constructor lookup, so it must
        // have a constructor that ConstructorConstructor can use.
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            // A factory may return null for this type; the last line passes that null through
            // without wrapping it.
            typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else {
            boolean isSerializer = instance instanceof JsonSerializer;
            if (isSerializer || (instance instanceof JsonDeserializer)) {
                // The serializer and deserializer halves are checked separately, so an object that
                // implements only one of them passes null for the other.
                typeAdapter = new TreeTypeAdapter<>(isSerializer ? (JsonSerializer) instance : null, instance instanceof JsonDeserializer ? (JsonDeserializer) instance : null, gson, type, null);
            } else {
                // Any other kind of class fails at adapter creation time with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
        }
        // nullSafe() makes a JSON null read and write as null without calling the wrapped adapter;
        // it is applied only when the annotation asks for it and an adapter was obtained.
        return (typeAdapter == null || !annotation.nullSafe()) ? typeAdapter : typeAdapter.nullSafe();
    }
}
