package D4;

/** A holder of one value, made from its initial value. */
public class T_2 {
    public Object value;

    public T_2(Object initial) {
        this.value = initial;
    }
}
