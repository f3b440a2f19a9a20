package d2;

/**
 * An audio event dispatcher: events are posted on {@link #x}, a Handler, when one is set;
 * {@link #a} delivers an audio sink error to its listener.
 */
public abstract class e_2 {
    public Object x;

    public abstract void a(Exception error);
}
