package r3;

/** Stand-in for an outside request target type (Play Billing, obfuscated r3, not on the class path). */
public interface p_2 {
}
