package androidx.emoji2.text;

/**
 * The emoji processor's per-match callback, under the obfuscated name the app's merged classes
 * implement: d() handles one emoji match, b() returns the result built so far.
 */
public interface l_2 {
    boolean d(CharSequence sequence, int start, int end, s_2 rasterizer);

    Object b();
}
