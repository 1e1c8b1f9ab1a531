package app.core;

/**
 * Picks a type's adapter from the JsonAdapterSpec annotation on its raw type.
 */
public final class JsonAdapterBinder implements JsonAdapterFactory {

    public final ObjectConstructorFactory constructors;

    public JsonAdapterBinder(ObjectConstructorFactory constructors) {
        this.constructors = constructors;
    }

    @Override
    public <T> JsonTypeAdapter<T> create(JsonConverter gson, TypeReference<T> type) {
        JsonAdapterSpec annotation = type.getRawType().getAnnotation(JsonAdapterSpec.class);
        if (annotation == null) {
            // Returning null means this factory supplies no adapter for the type.
            return null;
        }
        return (JsonTypeAdapter<T>) createAdapter(this.constructors, gson, type, annotation);
    }

    public JsonTypeAdapter<?> createAdapter(ObjectConstructorFactory constructorConstructor, JsonConverter gson, TypeReference<?> type, JsonAdapterSpec annotation) {
        JsonTypeAdapter<?> typeAdapter;
        // The annotation's class is instantiated through the constructor factory.
        Object instance = constructorConstructor.get(TypeReference.of(annotation.value())).construct();
        if (instance instanceof JsonTypeAdapter) {
            typeAdapter = (JsonTypeAdapter) instance;
        } else if (instance instanceof JsonAdapterFactory) {
            // A factory may return null here, and then null is returned.
            typeAdapter = ((JsonAdapterFactory) instance).create(gson, type);
        } else {
            boolean isSerializer = instance instanceof Serializer;
            // An instance that is both serializer and deserializer fills both sides. Otherwise the
            // missing side is null.
            if (isSerializer || (instance instanceof Deserializer)) {
                typeAdapter = new TreeAdapter<>(isSerializer ? (Serializer) instance : null, instance instanceof Deserializer ? (Deserializer) instance : null, gson, type, null);
            } else {
                // Any other instance type is rejected.
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
        }
        // nullSafe wrapping applies only to a non-null adapter, and only when the annotation asks
        // for it.
        return (typeAdapter == null || !annotation.nullSafe()) ? typeAdapter : typeAdapter.nullSafe();
    }
}
