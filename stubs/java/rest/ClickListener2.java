package rest;

import executors.CallbackExecutor;

/** Stand-in for the REST library's platform defaults as the merged library code in the files reads it (the served library keeps these members private): callback executor and built-in factories. */
public final class ClickListener2 {
    public static final CallbackExecutor callbackExecutor = new CallbackExecutor();
    public static final FactoryProvider builtInFactories = new FactoryProvider();
}
