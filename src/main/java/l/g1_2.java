package l;

import java.lang.reflect.Method;

/** View.computeFitSystemWindows, looked up by reflection once (a: looked up; b: the method or null). */
public final class g1_2 {
    public static boolean a;
    public static Method b;

    private g1_2() {
    }
}
