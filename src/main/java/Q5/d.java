package Q5;

import R3.C0_2;

/** Creates a component from the components it depends on. */
public interface d {
    Object c(C0_2 container);
}
