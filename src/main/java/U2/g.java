package U2;

/** Makes a new, empty instance of a type (t). */
public interface g {
    Object t();
}
