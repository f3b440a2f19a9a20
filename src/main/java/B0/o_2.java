package B0;

/**
 * Kind 4: delivers an audio sink error to the dispatcher's listener, on the dispatcher's handler.
 */
public final class o_2 implements Runnable {
    public final d2.e_2 dispatcher;
    public final Exception error;
    public final int kind;

    public o_2(d2.e_2 dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        dispatcher.a(error);
    }
}
