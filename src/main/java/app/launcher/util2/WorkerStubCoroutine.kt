/*
 * Invoking an instance always throws IllegalStateException, so invoke never returns normally.
 */
package app.launcher.util2

import androidx.work.CoroutineWorker
import app.search.DeferredAction

class WorkerStubCoroutine(private val owner: DeferredAction, private val worker: CoroutineWorker) {

    operator fun invoke(): Nothing = throw IllegalStateException("Not implemented")

}
