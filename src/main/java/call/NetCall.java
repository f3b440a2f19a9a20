package call;

import java.io.IOException;

import app.icon.load.IconDispatcher;

/** One HTTP call of a client; the client's dispatcher runs its async form. */
public class NetCall {
    /** The client that made the call. */
    public static class Client {
        public final IconDispatcher dispatcher;

        public Client(IconDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }
    }

    public final Client client;
    public IOException failure;

    public NetCall(Client client) {
        this.client = client;
    }

    public void recordFailure(IOException error) {
        this.failure = error;
    }
}
