package load;

/** The rollout assignments handed to a subscriber. */
public final class LoadRequest {
    public final Object state;

    public LoadRequest(Object state) {
        this.state = state;
    }
}
