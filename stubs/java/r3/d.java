package r3;

/** Stand-in for the Play Billing result (obfuscated r3, not on the class path): a is its response code. */
public class d {
    public int a;
}
