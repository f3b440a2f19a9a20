package D4;

/** A stored string: n writes it. */
public class c0_2 {
    public String value;

    public void n(String text) {
        value = text;
    }
}
