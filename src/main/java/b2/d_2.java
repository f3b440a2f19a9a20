/*
 * Holds four independent flags fixed at construction, so a new state is reported by creating a new
 * instance rather than editing one.
 */
package b2;

/**
 * The network state the network tracker reports.
 */
public final class d_2 {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public d_2(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }
}
