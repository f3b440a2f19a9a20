package rest;

import executors.CallbackExecutor;

import java.util.Collections;
import java.util.List;

/** Stand-in for the REST library's built-in factory lists as the merged library code in the files reads it (the served library keeps these members private): the platform adds none. */
public final class FactoryProvider {
    public List createCallAdapterFactories(CallbackExecutor executor) {
        return Collections.emptyList();
    }

    public List createConverterFactories() {
        return Collections.emptyList();
    }
}
