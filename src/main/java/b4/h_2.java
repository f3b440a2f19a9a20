package b4;

/** A monitor whose sink (d) takes each message with its sequence number. */
public abstract class h_2 {
    /** Takes one message. */
    public interface Sink {
        void a(app.feature.EventRecord message, int sequence, boolean flag);
    }

    public Sink d;
}
