package J6;

/** A JSON document or type that can't be read. */
public class f_2 extends RuntimeException {
    public f_2(String message) {
        super(message);
    }
}
