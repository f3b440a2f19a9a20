package D4;

/**
 * One log channel: a message with no, one, two or three arguments.
 */
public abstract class Q_2 {
    public abstract void d(String message);

    public abstract void c(Object arg, String message);

    public abstract void b(Object arg1, Object arg2, String message);

    public abstract void e(String message, Object arg1, Object arg2, Object arg3);
}
