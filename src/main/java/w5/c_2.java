package w5;

/** Supplies a value (a). */
public interface c_2 {
    Object a();
}
