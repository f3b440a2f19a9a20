package I5;

import com.google.common.util.concurrent.ListenableFuture;

/** The app's name for a {@link ListenableFuture}. */
public interface c_2<V> extends ListenableFuture<V> {
}
