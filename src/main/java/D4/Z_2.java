package D4;

/** The analytics session store: the last deep link (T) and when it was stored (U). */
public class Z_2 {
    public final c0_2 T = new c0_2();
    public final a0_2 U = new a0_2();
}
