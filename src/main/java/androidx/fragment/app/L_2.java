package androidx.fragment.app;

/** The app's name for a fragment's pending intent-sender request: the fragment (w) and its request code (x). */
public class L_2 {
    public String w;
    public int x;

    public L_2(String who, int requestCode) {
        this.w = who;
        this.x = requestCode;
    }
}
