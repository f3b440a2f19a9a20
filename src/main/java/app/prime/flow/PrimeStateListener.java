package app.prime.flow;

/**
 * Receives the result of a Prime purchase query.
 */
public interface PrimeStateListener {
    void onPrimeChanged(boolean premium, boolean lifetime);
}
