package result;

import load.LoadRequest;

/** Receives rollout assignments. */
public interface ResultHandler {
    void handle(LoadRequest request);
}
