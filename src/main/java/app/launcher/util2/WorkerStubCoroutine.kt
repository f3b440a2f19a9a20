package app.launcher.util2

import androidx.work.CoroutineWorker

class WorkerStubCoroutine(private val owner: DeferredAction, private val worker: CoroutineWorker) {

    /**
     * This always throws IllegalStateException and never runs the worker.
     */
    operator fun invoke() = throw IllegalStateException("Not implemented")

}
