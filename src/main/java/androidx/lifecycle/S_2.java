package androidx.lifecycle;

/** The app's name for {@link ViewModel}. */
public class S_2 extends ViewModel {
}
