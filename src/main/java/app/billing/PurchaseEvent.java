package app.billing;

/** The outcome of a billing call: response code 0 is success, 1 user cancelled. */
public final class PurchaseEvent {
    public final int responseCode;
    public final String debugMessage;

    public PurchaseEvent(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
