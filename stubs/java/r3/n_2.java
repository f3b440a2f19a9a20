package r3;

/** Stand-in for an outside request (Play Billing, obfuscated r3, not on the class path): d_2 is its parent, d delivers its result. */
public abstract class n_2 {
    public a_2 d_2;

    public abstract void d(d result);
}
