/*
 * Static helpers used around the launcher: they bridge coroutines to futures and channel closes,
 * check index ranges, make status-bar calls by reflection, build preference keys, offer a one-time
 * icon picker, send and receive badge broadcasts, and look up theme attributes. The helpers keep
 * no shared state; the badge sender and receiver are paired only by the same action string. The
 * class itself implements Controller with empty start and stop and leaves all layout and geometry
 * members to subclasses.
 */
package app.launcher.util2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.datastore.preferences.protobuf.T_2
import app.bridge.CompletionForwarder
import broadcast.BroadcastHelper
import app.cleanup.CleanupHandle
import app.feature.AppCallbacks
import app.futures.CallbackFuture
import app.futures.FutureCompleter
import app.futures.PendingFuture
import app.iconpack.PurchaseDialog
import app.iconpack.SetupDismissListener
import app.util.StringUtils
import app.viewtree.Controller
import app.widget.crash.Analytics
import app.work.WorkRecord
import app.work.WorkRecordKey
import zennotec.launcher.opus.MainActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

abstract class LauncherUtils : Controller {

    companion object {

        // Wraps the deferred in a future that is completed when the deferred completes.
        @JvmStatic
        fun deferredToListenableFuture(deferred: Deferred<*>): CallbackFuture {
            // The completer is linked both ways before the handler is registered: it gets a fresh
            // cancellation future and a reference back to the future that is returned.
            val completer = FutureCompleter()
            completer.cancellationFuture = PendingFuture()
            val future = CallbackFuture(completer)
            completer.future = future
            completer.tag = StringUtils::class.java
            try {
                deferred.invokeOnCompletion(CompletionForwarder(completer, 1, deferred))
                completer.tag = "Deferred.asListenableFuture"
            } catch (e: Exception) {
                // If registering the completion handler throws, the caller still gets a future,
                // already failed with that exception.
                future.delegate.setException(e)
            }
            return future
        }

        // Suspends until the producer's channel is closed, then cleans up the handle.
        @JvmStatic
        suspend fun awaitCloseAndCleanUp(scope: ProducerScope<*>, handle: CleanupHandle) {
            // A call from any coroutine other than the producer's own job throws
            // IllegalStateException before anything suspends or cleans up.
            check(coroutineContext[Job] === scope) { "awaitClose() can only be invoked from the producer context" }
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    scope.invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                // This runs in finally, so the handle is cleaned up both on a normal close and
                // when the waiting coroutine is cancelled.
                handle.cleanUp()
            }
        }

        @JvmStatic
        fun checkRange(i1: Int, i2: Int, i3: Int) {
            // Bounds are checked before order, so (5, 3, 2) throws IndexOutOfBoundsException, not
            // the reversed-range error; (3, 1, 5) passes the bounds and throws
            // IllegalArgumentException; an empty range such as (2, 2, 2) passes.
            if (i1 < 0 || i2 > i3) throw IndexOutOfBoundsException("fromIndex: $i1, toIndex: $i2, size: $i3")
            if (i1 > i2) throw IllegalArgumentException("fromIndex: $i1 > toIndex: $i2")
        }

        @JvmStatic
        fun WorkRecord.toKey(): WorkRecordKey = WorkRecordKey(id, generation)

        @JvmStatic
        fun invokeStatusBarMethod(activity: MainActivity, methodName: String): Boolean {
            return try {
                // A null service returns false without any reflection. The no-argument method is
                // looked up by name on StatusBarManager, and any Throwable, such as a missing
                // method, is logged and returns false.
                val sbm = activity.getSystemService("statusbar") ?: return false
                val cls = Class.forName("android.app.StatusBarManager")
                cls.getMethod(methodName).invoke(sbm)
                true
            } catch (t: Throwable) {
                Log.w("SystemShade", "$methodName unavailable: $t")
                false
            }
        }

        @JvmStatic
        fun buildChromeStateKey(modeKey: String, workspaceModeInt: Int): String {
            // Only 1 selects the first name and every other value selects the second; modeKey is
            // appended with no separator, so ("_dock", 1) gives "chrome_state_classic_dock" and
            // ("_dock", 0) gives "chrome_state_scifi_dock".
            val workspaceModeName = if (workspaceModeInt == 1) "classic" else "scifi"
            return "chrome_state_$workspaceModeName$modeKey"
        }

        private const val TAG = "IconPickerManager"

        @JvmStatic
        fun maybeShowIconPicker(activity: Activity) {
            if (activity.isFinishing || activity.isDestroyed) return
            val ctx = activity.applicationContext

            val prefs = ctx.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
            if (prefs.getBoolean("opus_icon_picker_shown", false)) return

            val statusPrefs = ctx.getSharedPreferences("opus_icon_sync", Context.MODE_PRIVATE)
            val status = statusPrefs.getInt("sync_status", 0)
            // A missing status reads as 0, so the picker is reached only when the stored status is
            // exactly 2.
            if (status != 2) {
                T_2.s(status, "Skipping picker: sync status = ", TAG)
                return
            }

            // The flag is committed synchronously before the dialog shows, so a second call while
            // it is open returns early instead of opening another.
            prefs.edit().putBoolean("opus_icon_picker_shown", true).commit()
            Analytics.logEvent(
                null as android.os.Bundle?, "icon_picker_shown",
            )

            try {
                PurchaseDialog(activity, AppCallbacks(3)).apply {
                    setOnDismissListener(SetupDismissListener(ctx, activity, 0))
                    show()
                }
            } catch (e: Exception) {
                Log.w(TAG, "Picker dialog failed to attach", e)
                // Clearing the flag after a failed show lets a later call try again.
                prefs.edit().putBoolean("opus_icon_picker_shown", false).commit()
            }
        }

        @JvmStatic
        fun registerBadgeReceiver(context: Context, receiver: BroadcastReceiver) {
            // Receivers registered here hear only broadcasts with this exact action, which matches
            // the one sent below; the application context is used rather than the given one.
            val intentFilter = IntentFilter("zennotec.launcher.opus.ACTION_NOTIFICATION_BADGES_CHANGED")
            BroadcastHelper.getInstance(context.applicationContext).registerReceiver(receiver, intentFilter)
        }

        @JvmStatic
        fun sendBadgeChangedBroadcast(context: Context) {
            val intent = Intent("zennotec.launcher.opus.ACTION_NOTIFICATION_BADGES_CHANGED")
            BroadcastHelper.getInstance(context.applicationContext).sendBroadcast(intent)
        }

        @JvmStatic
        fun resolveThemeAttribute(context: Context, attributeResId: Int): TypedValue? {
            val resolvedAttribute = TypedValue()
            // resolveRefs is true, so attributes that point at other resources are followed to
            // their final value; null means the theme does not define the attribute.
            return if (context.theme.resolveAttribute(attributeResId, resolvedAttribute, true)) {
                resolvedAttribute
            } else {
                null
            }
        }

        @JvmStatic
        fun requireThemeValue(attributeResId: Int, context: Context, badgeGravity: String): TypedValue {
            // The third argument fills only the first placeholder, as the component name; the
            // second comes from the attribute's resource name.
            return resolveThemeAttribute(context, attributeResId)
                ?: throw IllegalArgumentException(
                    java.lang.String.format(
                        "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        badgeGravity, context.resources.getResourceName(attributeResId)))
        }

        @JvmStatic
        fun getThemeBoolean(context: Context, attrId: Int, defaultVal: Boolean): Boolean {
            val value = resolveThemeAttribute(context, attrId)
            // Only a boolean-typed value counts, with data != 0 read as true; an attribute that
            // resolves to a color or dimension still yields defaultVal.
            return if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
                value.data != 0
            } else defaultVal
        }

    }

    override fun start() { }

    override fun stop() { }

    /**
     * Subclasses supply every member from here down.
     */
    abstract fun getBehaviorOffset(coordinatorLayout: CoordinatorLayout): Int

    abstract fun getFraction(i: Int): Float

    abstract fun isInBounds(targetX: Float, targetY: Float): Boolean

    abstract fun filterLabels(key: String, filters: List<*>?): List<*>?

    abstract fun getPaddingOffset(): Int

    abstract val size: Int

    abstract val minHeight: Int

    abstract fun setMargin(lp: ViewGroup.MarginLayoutParams, strokeWidth: Int)

    abstract fun getMarginStart(lp: ViewGroup.MarginLayoutParams): Int

    abstract fun getMarginEnd(lp: ViewGroup.MarginLayoutParams): Int

    abstract fun setMargins(marginLayoutParams: ViewGroup.MarginLayoutParams, startMargin: Int, endMargin: Int)

    abstract val maxWidth: Int

    abstract fun shouldHide(view: View, value: Float): Boolean

    abstract fun getViewEdge(view: View): Int

    abstract fun getExtent(): Int

    abstract fun isAboveThreshold(value: Float): Boolean

    abstract fun isViewSettled(view: View): Boolean

}
