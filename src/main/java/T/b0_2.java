package T;

/** The insets builder used from API 29 (WindowInsetsCompat.Builder picks its own form per API). */
public class b0_2 extends d0_2 {
    public b0_2(m0_2 insets) {
        super(insets);
    }
}
