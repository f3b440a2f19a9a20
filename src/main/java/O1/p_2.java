package O1;

import java.util.ArrayList;

/** An animated component: {@link #J} holds its running animators, {@link #o} runs when one ends. */
public abstract class p_2 {
    public final ArrayList J = new ArrayList();

    public abstract void o();
}
