package launch;

import work.StartStopToken;

/** Starts and stops work (WorkManager's WorkLauncher). */
public interface WorkLauncher {
    void stopWork(StartStopToken token, int reason);
}
