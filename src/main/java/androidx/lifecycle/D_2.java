package androidx.lifecycle;

/** The app's name for {@link Observer}: a changed value arrives in {@link #w}. */
public interface D_2 extends Observer<Object> {

    void w(Object value);

    @Override
    default void onChanged(Object value) {
        w(value);
    }
}
