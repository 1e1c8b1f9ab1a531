package app.core;

import java.lang.reflect.Type;

public interface Serializer<T> {
    /**
     * Builds a JsonNode for t. The declared type is passed along with it.
     */
    JsonNode serialize(T t, Type type, SerializationContext context);
}
