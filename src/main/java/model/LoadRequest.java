package model;

import java.util.ArrayList;

/**
 * The registry loaders are built from: each entry maps a model class and a data class to the
 * ModelLoader that makes their loader.
 */
public final class LoadRequest {
    private final ArrayList<Object[]> entries = new ArrayList<>();

    public void append(Class<?> modelClass, Class<?> dataClass, ModelLoader factory) {
        entries.add(new Object[]{modelClass, dataClass, factory});
    }

    /** The loader for the first entry that takes the model and gives the data class. */
    public DataFetcher getModelLoader(Class<?> modelClass, Class<?> dataClass) {
        for (Object[] entry : entries) {
            if (((Class<?>) entry[0]).isAssignableFrom(modelClass) && dataClass.isAssignableFrom((Class<?>) entry[1])) {
                return ((ModelLoader) entry[2]).build(this);
            }
        }
        throw new IllegalStateException("No loader for " + modelClass + " -> " + dataClass);
    }
}
