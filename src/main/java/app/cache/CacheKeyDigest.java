/*
 * Pairs the MessageDigest passed to the constructor with an ObjectState created per instance, and
 * getState returns that same state object every time.
 */
package app.cache;

import java.security.MessageDigest;

import app.state.ObjectState;
import app.state.Stateful;

public final class CacheKeyDigest implements Stateful {
    public final MessageDigest digest;
    public final ObjectState state = new ObjectState();

    public CacheKeyDigest(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final ObjectState getState() {
        return state;
    }
}
