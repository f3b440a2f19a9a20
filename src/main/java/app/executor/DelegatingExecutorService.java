/*
 * Wraps a ThreadPoolExecutor and forwards every ExecutorService call to it unchanged. Submission,
 * invocation, shutdown and status queries all go straight to the single delegate, so the wrapper
 * keeps no state of its own beyond that reference. close is the one method with logic of its own.
 * It starts an orderly shutdown, blocks until the pool has terminated, and escalates to
 * shutdownNow if the waiting thread is interrupted.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService, AutoCloseable {
   public static final long SHUTDOWN_TIMEOUT_MILLIS;
   public static volatile int instanceCount;
   public final ThreadPoolExecutor delegate;

   static {
      // Ten seconds in milliseconds, so 10 s becomes 10000.
      SHUTDOWN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10L);
   }

   public DelegatingExecutorService(ThreadPoolExecutor delegate) {
      this.delegate = delegate;
   }

   @Override
   public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
      return this.delegate.awaitTermination(timeout, unit);
   }

   @Override
   public void close() {
      if ((Object) this != ForkJoinPool.commonPool()) {
         ThreadPoolExecutor executor = this.delegate;
         // A pool that has already terminated skips both the shutdown and the wait, so a second
         // close does nothing.
         boolean terminated = executor.isTerminated();
         if (!terminated) {
            this.shutdown();
            boolean interrupted = false;

            while(!terminated) {
               try {
                  // Waits in one-day slices and loops until termination, so close does not return
                  // while tasks are still running, however long they take.
                  terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
               } catch (InterruptedException e) {
                  // Only the first interrupt escalates to shutdownNow; later interrupts are
                  // absorbed and the loop keeps waiting.
                  if (!interrupted) {
                     this.shutdownNow();
                     interrupted = true;
                  }
               }
            }

            if (interrupted) {
               // The wait loop swallowed the interrupt, so the flag is set again here for the
               // caller to see.
               Thread.currentThread().interrupt();
            }
         }
      }

   }

   @Override
   public void execute(Runnable runnable) {
      this.delegate.execute(runnable);
   }

   @Override
   public List invokeAll(Collection tasks) throws InterruptedException {
      return this.delegate.invokeAll(tasks);
   }

   @Override
   public List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
      return this.delegate.invokeAll(tasks, timeout, unit);
   }

   @Override
   public Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
      return this.delegate.invokeAny(tasks);
   }

   @Override
   public Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.delegate.invokeAny(tasks, timeout, unit);
   }

   @Override
   public boolean isShutdown() {
      return this.delegate.isShutdown();
   }

   @Override
   public boolean isTerminated() {
      return this.delegate.isTerminated();
   }

   @Override
   public void shutdown() {
      this.delegate.shutdown();
   }

   @Override
   public List shutdownNow() {
      return this.delegate.shutdownNow();
   }

   @Override
   public Future submit(Runnable runnable) {
      return this.delegate.submit(runnable);
   }

   @Override
   public Future submit(Runnable runnable, Object result) {
      return this.delegate.submit(runnable, result);
   }

   @Override
   public Future submit(Callable callable) {
      return this.delegate.submit(callable);
   }

   @Override
   public String toString() {
      return this.delegate.toString();
   }
}
