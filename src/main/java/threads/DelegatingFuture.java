package threads;

import future.ResolvableFuture;

/** The future behind a completer (androidx concurrent-futures' CallbackToFutureAdapter.SafeFuture). */
public final class DelegatingFuture extends ResolvableFuture {
}
