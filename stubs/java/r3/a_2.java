package r3;

/** Stand-in for the parent of an outside request (Play Billing, obfuscated r3, not on the class path): z sets its state, y records a result with a code. */
public abstract class a_2 {
    public abstract void z(int state);

    public abstract void y(int code, d result);
}
