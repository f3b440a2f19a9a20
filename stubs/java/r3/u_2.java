package r3;

/** Stand-in holding the Play Billing timeout result k (obfuscated r3, not on the class path): code -3, SERVICE_TIMEOUT. */
public final class u_2 {
    public static final d k = new d();

    static {
        k.a = -3;
    }
}
