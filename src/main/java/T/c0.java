package T;

/** The insets builder used from API 30 (WindowInsetsCompat.Builder picks its own form per API). */
public class c0 extends d0_2 {
    public c0(m0_2 insets) {
        super(insets);
    }
}
