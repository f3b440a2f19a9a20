/*
 * Makes the threads of the executors that pass a kind, giving each kind a fixed thread name. Every
 * kind except 12 makes daemon threads, which do not keep the JVM alive. Kind 12 never sets daemon,
 * so its thread inherits the daemon status of the thread that creates it. Kinds 0, 5, 9 and 15
 * lower the priority to 3 and kind 12 lowers it to 4, while the rest keep the creating thread's
 * priority; IconDispatcher's icon pool uses kind 0.
 */
package app.icon.load;

import app.calendar.CalendarFragment;
import app.calendar.GalleryWidgetFragment;
import app.folder.HubFragment;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Creates the named worker threads of the launcher's executors; {@code kind} selects the name,
 * daemon mode and priority.
 */
public final class NamedDaemonThreadFactory implements ThreadFactory {
    /**
     * Fixed at construction, so one factory always produces the same kind of thread.
     */
    public final int kind;

    public NamedDaemonThreadFactory(int kind) { this.kind = kind; }

    @Override
    public Thread newThread(Runnable r) {
        // Any unmatched value, including 17 and negatives, falls to the default gallery-io thread.
        switch (kind) {
            case 0: {
                Thread thread = new Thread(r, "opus-icon-resolve");
                thread.setDaemon(true);
                // Below Thread.NORM_PRIORITY (5), so icon resolution runs beneath normal-priority
                // work.
                thread.setPriority(3);
                return thread;
            }
            case 1: {
                Thread thread = new Thread(r, "hub-sc-icon");
                thread.setDaemon(true);
                return thread;
            }
            case 2: {
                ExecutorService appsExecutor = HubFragment.worker;
                Thread thread = new Thread(r, "hub-apps-io");
                thread.setDaemon(true);
                return thread;
            }
            case 3: {
                String[] iconPackActions = IconPackActivity.suggestedPackages;
                Thread thread = new Thread(r, "opus-icon-pack-activity");
                thread.setDaemon(true);
                return thread;
            }
            case 4: {
                Thread thread = new Thread(r, "opus-icon-picker");
                thread.setDaemon(true);
                return thread;
            }
            case 5: {
                boolean returnedFromApp = MainActivity.returnedFromApp;
                Thread thread = new Thread(r, "opus-icon");
                thread.setDaemon(true);
                // Uses the same lowered priority as kind 0 for this icon thread.
                thread.setPriority(3);
                return thread;
            }
            case 6: {
                boolean returnedFromApp = MainActivity.returnedFromApp;
                Thread thread = new Thread(r, "opus-app-load");
                thread.setDaemon(true);
                return thread;
            }
            case 7: {
                boolean returnedFromApp = MainActivity.returnedFromApp;
                Thread thread = new Thread(r, "opus-wp-probe");
                thread.setDaemon(true);
                return thread;
            }
            case 8: {
                Thread thread = new Thread(r, "opus-default-probe");
                thread.setDaemon(true);
                return thread;
            }
            case 9: {
                Thread thread = new Thread(r, "opus-label-resolve");
                thread.setDaemon(true);
                // Label resolution also runs at priority 3.
                thread.setPriority(3);
                return thread;
            }
            case 10: {
                Thread thread = new Thread(r, "opus-sysdata");
                thread.setDaemon(true);
                return thread;
            }
            case 11: {
                Thread thread = new Thread(r, "weather-fetch");
                thread.setDaemon(true);
                return thread;
            }
            case 12: {
                Thread thread = new Thread(r, "home-grid-io");
                // With no setDaemon call, a home-grid-io thread created from a non-daemon thread
                // keeps the JVM from exiting until its work ends.
                thread.setPriority(4);
                return thread;
            }
            case 13: {
                Thread thread = new Thread(r, "opus-gs-apps");
                thread.setDaemon(true);
                return thread;
            }
            case 14: {
                Thread thread = new Thread(r, "opus-gs-web");
                thread.setDaemon(true);
                return thread;
            }
            case 15: {
                Thread thread = new Thread(r, "opus-gs-icon");
                thread.setDaemon(true);
                // This icon thread also drops to priority 3.
                thread.setPriority(3);
                return thread;
            }
            case 16: {
                ExecutorService ioExecutor = CalendarFragment.ioExecutor;
                Thread thread = new Thread(r, "calendar-io");
                thread.setDaemon(true);
                return thread;
            }
            // The default branch serves any kind above 16 as well as values outside the listed
            // cases.
            default: {
                ExecutorService ioExecutor = GalleryWidgetFragment.IO_EXECUTOR;
                Thread thread = new Thread(r, "gallery-io");
                thread.setDaemon(true);
                return thread;
            }
        }
    }
}
