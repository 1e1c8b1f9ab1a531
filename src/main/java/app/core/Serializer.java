/*
 * Generic contract for turning a value of type T into a Gson JsonElement, given its declared Type
 * and a serialization context.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface Serializer<T> {
    JsonElement serialize(T t, Type type, JsonSerializationContext context);
}
