package loaders;

import java.util.ArrayList;

/** The registry a loader is built from: model and data class mapped to a loader factory. */
public final class LoadRequest {
    private final ArrayList<Object[]> entries = new ArrayList<>();

    public void append(Class<?> modelClass, Class<?> dataClass, ModelLoader factory) {
        entries.add(new Object[]{modelClass, dataClass, factory});
    }

    public DataFetcher build(Class<?> modelClass, Class<?> dataClass) {
        for (Object[] entry : entries) {
            if (((Class<?>) entry[0]).isAssignableFrom(modelClass) && dataClass.isAssignableFrom((Class<?>) entry[1])) {
                return ((ModelLoader) entry[2]).createLoader(this);
            }
        }
        throw new IllegalStateException("No loader for " + modelClass + " -> " + dataClass);
    }
}
