package pending;

import com.google.common.util.concurrent.ListenableFuture;

/** The future of the work a constraint-tracking worker delegates to. */
public interface WorkResult extends ListenableFuture<Object> {
}
