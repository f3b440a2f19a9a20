package P7;

import java.util.concurrent.CompletableFuture;

/**
 * The future of a network call; the call's callback completes it.
 */
public class h_2 extends CompletableFuture<Object> {
    public final x_2 call;

    public h_2(x_2 call) {
        this.call = call;
    }
}
