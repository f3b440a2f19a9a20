package rest;

import executors.CallbackExecutor;

import java.util.Collections;
import java.util.List;

/** Stand-in for the REST library's built-in factory lists (that library is not served): the platform adds none. */
public final class FactoryProvider {
    public List createCallAdapterFactories(CallbackExecutor executor) {
        return Collections.emptyList();
    }

    public List createConverterFactories() {
        return Collections.emptyList();
    }
}
