/*
 * Runs many unrelated callback roles through one class: kind tags the role an instance plays and
 * target holds the object that role acts on, such as a latch, handler, biometric prompt,
 * continuation, profile-install receiver, toolbar or wallpaper screen. Constructors choose target
 * either from kind or from the argument they are given, and parseCodecString is a static factory
 * that returns a kind-5 instance holding a codec string. Each callback casts target to the type it
 * needs, so an instance must only be called through the interface that matches how it was built,
 * or the cast throws ClassCastException. Only the two menu callbacks read kind; every other method
 * relies on target alone.
 */
package app.install;

import loaders.LoadRequest;
import loaders.ModelLoader;

import measurement.AnalyticsCore;
import measurement.MeasurementLogs;

import P7.d;
import app.net.CompletionCallback;
import app.net.ResultValue;

import accessibility.ActionListener;
import app.callbacks.Converter;
import app.icon.load.IconDispatcher;
import androidx.biometric.BiometricPrompt;
import app.wallpaper.LoadCallback;
import host.HostActivity;
import kotlin.coroutines.Continuation;
import animated.RainColumn;
import errors.FailureException;
import events.EventObserver;
import kotlin.jvm.internal.FunctionBase;
import androidx.media3.common.util.ParsableByteArray;
import media.NetworkStateMonitor;
import menus.MenuNode;
import menus.MenuNodeListener;
import imaging.ImageTools;
import tasks.OpusCallback;
import tasks.ProgressListener;
import tasks.ResultListener;

import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.opus.WallpaperActivity;

import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.i0_2;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;


public final class ActionDispatcher implements InstallResultCallback, ModelLoader, OpusCallback, ResultListener, ProgressListener, CompletionCallback, ActionListener, MenuNodeListener, LoadCallback {
    /**
     * Role tag set once at construction; the menu callbacks branch on it, with 12 selecting the
     * rain-column role and any other value the toolbar role.
     */
    public final int kind;
    /**
     * Object the active role works on; its runtime type must match what the invoked callback casts
     * it to, and it stays null for kind 15.
     */
    public Object target;

    /**
     * Generic constructor for roles whose target is passed in directly, such as the codec string
     * built by parseCodecString.
     */
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Registers observer at most once: under the list's lock, a stored pair whose first element
     * equals observer makes the call log a warning and return; otherwise a new f0_2 wrapper is
     * paired with the observer and appended. Registration is then tried on the calling thread, and
     * an i0_2 task is passed to measurement.e only when measurement.h is null or that call throws
     * one of the listed exceptions.
     */
    public void addEnabledComponent(EventObserver observer) {
        h0_2 measurement = (h0_2) this.target;
        f0_2 listener;
        synchronized (measurement.e) {
            for (int i = 0; i < measurement.e.size(); i++) {
                if (observer.equals(((Pair) measurement.e.get(i)).first)) {
                    Log.w(measurement.a, "OnEventListener already registered.");
                    return;
                }
            }
            listener = new f0_2(observer);
            measurement.e.add(new Pair(observer, listener));
        }
        // The wrapper is created inside the lock but registered outside it, so the list lock is
        // not held during the registration call.
        if (measurement.h != null) {
            try {
                measurement.h.registerOnMeasurementEventListener(listener);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(measurement.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        measurement.e(new i0_2(measurement, listener, 3));
    }

    /**
     * Shows the prompt described by promptInfo through the biometric library's prompt, which keeps
     * a single tagged BiometricFragment. Zero authenticators are treated as 255.
     */
    public void authenticate(NetworkStateMonitor promptInfo) {
        int authenticators = promptInfo.authenticators;
        if (authenticators == 0) {
            authenticators = 255;
        }
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(promptInfo.title)
                .setSubtitle(promptInfo.subtitle)
                .setAllowedAuthenticators(authenticators);
        // Bit 15 (32768) is DEVICE_CREDENTIAL, which takes no negative button.
        if ((authenticators & 32768) == 0) {
            builder.setNegativeButtonText(promptInfo.negativeButtonText);
        }
        ((BiometricPrompt) this.target).authenticate(builder.build());
    }

    /**
     * Binds a biometric prompt to activity, with kind fixed at 9. The executor is checked first,
     * so a null one fails before the activity is touched. The prompt gets the executor and
     * callback, and target keeps it for authenticate.
     */
    public ActionDispatcher(HostActivity activity, Executor executor, com.bumptech.glide.c_2 callback) {
        this.kind = 9;
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        this.target = new BiometricPrompt(activity, executor, callback);
    }

    /**
     * Builds target from kind alone: 8 gives a main-looper Handler, 15 leaves target null, 17
     * gives a HashMap, and any other value gives a CountDownLatch of count 1 for the latch
     * callbacks.
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // On API 28 and later the library helper creates an asynchronous handler, whose
                // messages are not held back by sync barriers.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = androidx.core.os.HandlerCompat.createAsync(mainLooper);
                } else {
                    // Before API 28 the async constructor is only reachable by reflection.
                    try {
                        handler = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If the constructor is missing or inaccessible, the code falls back to an
                        // ordinary synchronous main-thread handler instead of failing.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // An exception thrown by the constructor itself is unwrapped: an unchecked
                        // exception or Error is rethrown as is, and a checked one is wrapped in
                        // RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.target = handler;
                return;
            }
            case 15:
                return;
            case 17:
                this.target = new HashMap();
                new HashMap();
                return;
            default:
                this.target = new CountDownLatch(1);
                return;
        }
    }

    /**
     * Converter role with kind 10; the cast throws ClassCastException if the converter is not a
     * FunctionBase.
     */
    public ActionDispatcher(Converter converter) {
        this.kind = 10;
        this.target = (FunctionBase) converter;
    }

    /**
     * Skips two bytes, then reads two more: profile is the top seven bits of the first byte, and
     * level joins that byte's low bit with the top five bits of the second. Example: bytes 0x10
     * and 0x30 give profile 8 and level (0<<5)|6 = 6, so the result is a kind-5 instance holding
     * "hev1.08.06". Profiles other than 4, 5, 7, 8 and 9 yield null.
     */
    public static ActionDispatcher parseCodecString(ParsableByteArray buffer) {
        buffer.skipBytes(2);
        int firstByte = buffer.readUnsignedByte();
        int profile = firstByte >> 1;
        int level = ((firstByte & 1) << 5) | ((buffer.readUnsignedByte() >> 3) & 31);
        String str = profile == 4 ? "dvhe" : profile == 5 ? "dvhe" : profile == 7 ? "dvhe" : profile == 8 ? "hev1" : profile == 9 ? "avc3" : null;
        if (str != null) {
            // The profile always gets a literal ".0" prefix, while the level is zero-padded only
            // below 10; for example, profile 5 with level 13 gives "dvhe.05.13".
            return new ActionDispatcher(5, str + ".0" + profile + (level < 10 ? ".0" : ".") + level);
        }
        return null;
    }

    @Override
    public final void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onResult(int code, Object data) {
        String str;
        // Maps code to a label for logging, and 9 or any unlisted code gets an empty label; every
        // code, including unknown ones, is still stored afterwards as the receiver's result code.
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6 to 8 log at error level with data cast to Throwable, so callers must pass a
        // Throwable or null with those codes.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    /**
     * Returns false as soon as appId is non-empty; only when appId is empty or null does it check
     * that logs is initialized and report whether it is loggable at level 3.
     */
    public boolean isEligible() {
        AnalyticsCore analyticsCore = (AnalyticsCore) this.target;
        if (!TextUtils.isEmpty(analyticsCore.appId)) {
            return false;
        }
        MeasurementLogs logs = analyticsCore.logs;
        AnalyticsCore.checkInitialized(logs);
        return logs.isLoggable(3);
    }

    /**
     * Any of the three latch callbacks releases waiters: the latch starts at 1, so the first call
     * opens it and later calls leave it at zero.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onResult(Object obj) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onError(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Resumes the suspended continuation with a failure result that carries th.
     */
    @Override
    public final void onFailed(d call, Throwable th) {
        ((Continuation) this.target).resumeWith(ImageTools.createFailure(th));
    }

    @Override
    public final void onResult(d call, ResultValue response) {
        Continuation feedCache = (Continuation) this.target;
        // A response whose raw result is not successful still resumes the continuation, but as a
        // failure wrapping the whole response instead of with its body.
        if (response.raw.isSuccessful()) {
            feedCache.resumeWith(response.body);
        } else {
            feedCache.resumeWith(ImageTools.createFailure(new FailureException(response)));
        }
    }

    /**
     * Combines the Resources target with the Uri-to-InputStream loader that the request builds.
     */
    @Override
    public loaders.DataFetcher createLoader(LoadRequest multiModelLoaderFactory) {
        return new loaders.ContextDataFetcher((Resources) this.target, multiModelLoaderFactory.build(Uri.class, InputStream.class));
    }

    @Override
    public final boolean advancePage(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        IconDispatcher iconDispatcher = (IconDispatcher) this.target;
        // The next index is read from the pager passed in, but it is applied to the pager held in
        // the dispatcher's executor, and only while that pager accepts user input; the click is
        // reported as handled either way.
        int currentItem = viewPager2.getCurrentItem() + 1;
        ViewPager2 viewPager22 = (ViewPager2) iconDispatcher.executor;
        if (viewPager22.isUserInputEnabled()) {
            viewPager22.setCurrentItem(currentItem, true);
        }
        return true;
    }

    private void noOp(MenuNode menuNode) {
    }

    /**
     * Refresh after a failed load: when there are no grid items, the empty state is shown with a
     * flag that is true only when no usable network is found; otherwise the grid and saved
     * wallpapers are shown again.
     */
    @Override
    public final void onError() {
        WallpaperActivity wallpaperActivity = (WallpaperActivity) this.target;
        wallpaperActivity.hideLoading();
        wallpaperActivity.rebuildWallpaperList();
        if (wallpaperActivity.gridItems.isEmpty()) {
            // Becomes true only if the active network has transport 1, 0 or 3; a missing service,
            // missing capabilities or any RuntimeException during the lookup leaves it false.
            boolean hasNetwork = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) wallpaperActivity.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (capabilities != null) {
                        if (capabilities.hasTransport(1)) {
                            hasNetwork = true;
                        } else if (capabilities.hasTransport(0)) {
                            hasNetwork = true;
                        } else if (capabilities.hasTransport(3)) {
                            hasNetwork = true;
                        }
                    }
                }
            } catch (RuntimeException ignored) {
            }

            WallpaperActivity.updateEmptyState(wallpaperActivity, !hasNetwork);
        } else {
            wallpaperActivity.showGrid();
            wallpaperActivity.refreshSavedWallpapers();
        }
        wallpaperActivity.rebuildCategories();
    }

    /**
     * Same refresh as onError, except that an empty list always gets the empty state with the flag
     * false, with no network check.
     */
    @Override
    public final void onSuccess() {
        WallpaperActivity wallpaperActivity = (WallpaperActivity) this.target;
        wallpaperActivity.hideLoading();
        wallpaperActivity.rebuildWallpaperList();
        if (wallpaperActivity.gridItems.isEmpty()) {
            WallpaperActivity.updateEmptyState(wallpaperActivity, false);
        } else {
            wallpaperActivity.showGrid();
            wallpaperActivity.refreshSavedWallpapers();
        }
        wallpaperActivity.rebuildCategories();
    }

    /**
     * Never consumes the click, because both roles return false.
     */
    @Override
    public final boolean onMenuItemClicked(MenuNode menuNode, MenuItem menuItem) {
        switch (this.kind) {
            case 12:
                RainColumn rainColumn = (RainColumn) this.target;
                rainColumn.getClass();
                rainColumn.getClass();
                return false;
            default:
                ((Toolbar) this.target).getClass();
                return false;
        }
    }

    @Override
    public final void onMenuPrepare(MenuNode menuNode) {
        // The rain-column role ignores menu preparation; only the toolbar role refreshes its menu.
        switch (this.kind) {
            case 12:
                return;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                // While the overflow menu is closed, the menu providers prepare the menu again.
                if (!toolbar.isOverflowMenuShowing()) {
                    toolbar.invalidateMenu();
                }
                return;
        }
    }
}
