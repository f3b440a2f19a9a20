package androidx.lifecycle;

/**
 * The app's process-wide lifecycle owner: x counts resumed activities, w started ones; y records
 * that ON_PAUSE was sent, z that ON_STOP was sent; B is the registry the events go to.
 */
public final class H_2 implements LifecycleOwner {
    public int w;
    public int x;
    public boolean y = true;
    public boolean z = true;
    public final LifecycleRegistry B = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return B;
    }
}
