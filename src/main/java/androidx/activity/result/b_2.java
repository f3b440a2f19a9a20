package androidx.activity.result;

/** An activity-result callback whose result arrives in {@link #g}. */
public interface b_2 extends ActivityResultCallback<Object> {

    void g(Object result);

    @Override
    default void onActivityResult(Object result) {
        g(result);
    }
}
