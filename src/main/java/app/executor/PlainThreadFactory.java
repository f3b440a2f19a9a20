/*
 * Creates each thread as a TrackedThread running the given task, with no naming or other setup.
 */
package app.executor;

import app.threading.TrackedThread;

import java.util.concurrent.ThreadFactory;

public final class PlainThreadFactory implements ThreadFactory {
   @Override
   public Thread newThread(final Runnable runnable) {
      return new TrackedThread(runnable);
   }
}
