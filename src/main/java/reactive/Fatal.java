package reactive;

/** Rethrows the errors that must never be swallowed. */
public final class Fatal {
    private Fatal() {
    }

    public static void throwIfFatal(Throwable error) {
        if (error instanceof VirtualMachineError) throw (VirtualMachineError) error;
        if (error instanceof LinkageError) throw (LinkageError) error;
    }
}
