package r3;

/** Stand-in holding the shared timeout result k of outside request code (r3, not served). */
public final class u_2 {
    public static final d k = new d();
}
