/*
 * Produces pool threads in three steps: it wraps each task in a PriorityRunnable, lets the parent
 * factory create the Thread around that wrapper, then gives the thread a sequential name.
 */
package app.executor;

import app.tasks.PriorityRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
   public final boolean daemon;
   public final PlainThreadFactory parent;
   public final AtomicInteger threadCounter = new AtomicInteger();
   public final String namePrefix;
   public final ThreadPriority priority;

   public NamedThreadFactory(PlainThreadFactory parent, String namePrefix, boolean daemon) {
      this.parent = parent;
      this.namePrefix = namePrefix;
      this.priority = ThreadPriority.DEFAULT;
      this.daemon = daemon;
   }

   @Override
   public Thread newThread(Runnable runnable) {
      // The factory passes itself into the wrapper, and newThread sets neither priority nor daemon
      // status on the thread directly.
      PriorityRunnable task = new PriorityRunnable(this, runnable, 26, false);
      Thread thread = this.parent.newThread(task);
      StringBuilder name = new StringBuilder();
      name.append("glide-");
      name.append(this.namePrefix);
      name.append("-thread-");
      // The name is a fixed prefix, then namePrefix, then "-thread-", then a counter starting at
      // 0, so prefix "disk" yields names ending disk-thread-0, then disk-thread-1.
      name.append(this.threadCounter.getAndIncrement());
      thread.setName(name.toString());
      return thread;
   }
}
