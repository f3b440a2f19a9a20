package androidx.lifecycle;

/**
 * The app's name for {@link MutableLiveData}; {@link #h} posts a new value.
 */
public class C_2 extends MutableLiveData<Object> {

    /** postValue. */
    public void h(Object value) {
        postValue(value);
    }
}
