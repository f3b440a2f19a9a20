package rest;

import executors.CallbackExecutor;

/** Stand-in for the REST library's platform defaults (that library is not served): callback executor and built-in factories. */
public final class ClickListener2 {
    public static final CallbackExecutor callbackExecutor = new CallbackExecutor();
    public static final FactoryProvider builtInFactories = new FactoryProvider();
}
