@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.launcher.util2

import androidx.work.CoroutineWorker

class WorkerFutureCoroutine(private val worker: CoroutineWorker) {

    // Runs the work and completes the worker's future with its result or failure.
    suspend operator fun invoke() {
        val future = worker.future
        try {
            // Catching Throwable means the future always completes, so waiters never hang when
            // doWork fails.
            future.set(worker.doWork())
        } catch (t: Throwable) {
            future.setException(t)
        }
    }

}
