package R3;

/** Gives the component of a type, as a component factory asks for it. */
public interface C0_2 {
    Object a(Class type);
}
