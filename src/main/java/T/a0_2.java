package T;

/** The insets builder used from API 20 (WindowInsetsCompat.Builder picks its own form per API). */
public class a0_2 extends d0_2 {
    public a0_2(m0_2 insets) {
        super(insets);
    }
}
