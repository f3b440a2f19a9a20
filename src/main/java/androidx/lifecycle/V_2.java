package androidx.lifecycle;

/** The app's name for {@link ViewModelProvider.Factory}: {@link #b} creates the model of the class. */
public interface V_2 extends ViewModelProvider.Factory {

    S_2 b(Class modelClass);

    @Override
    @SuppressWarnings("unchecked")
    default <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) b(modelClass);
    }
}
