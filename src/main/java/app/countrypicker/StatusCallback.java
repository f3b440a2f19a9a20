package app.countrypicker;

/** Receives a request queue's status changes; handed to RequestQueue.setCallback. */
public interface StatusCallback {
}
