package D4;

/** The analytics core: config (C), session store (D), work queue (F) and clock (J). */
public class l0_2 {
    public final w_2 C = new w_2(0L);
    public final Z_2 D = new Z_2();
    public final i0_2 F = new i0_2();
    public final Object J = new Object();
    public boolean disabled;

    /** Whether collection is off. */
    public boolean j() {
        return disabled;
    }

    /** Checks a component is set. */
    public static void f(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    /** Checks the queue is set. */
    public static void i(Object queue) {
        f(queue);
    }
}
