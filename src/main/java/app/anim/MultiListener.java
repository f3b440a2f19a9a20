/*
 * Routes several unrelated callbacks through one object: each method casts owner and payload to
 * the types it expects, so an instance only works for the callback that matches how it was built.
 * handleTouch drives a swipe-trail view from touch events. runIfIdle finishes a TransitionAnimator
 * animation through CallbackRunner. The billing callbacks record Prime purchases. The remaining
 * methods build device-info values, act on app-sheet menu choices, and forward intents. Touch
 * state lives in a one-element boolean array held by whoever created the listener.
 */
package app.anim;

import H4.q_2;

import R3.C0_2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.view.SwipeUpTrailView;

import app.anim2.TouchHandler;
import app.drawer.AppInfo;
import app.menu.DialogResultListener;
import app.prime.flow.AppSettings;
import app.prime.flow.PrimeBillingManager;
import app.prime.flow.PrimeStateListener;
import app.search.AppSearchFragment;
import app.search.HomeFragment;
import app.wallpaper.ui.ActivityTask;

import com.google.firebase.FirebaseCommonRegistrar;

import java.util.List;

/**
 * Shared listener object; owner and payload hold the captured values.
 * For touches, kind 4 = home fragment trail gesture {owner = HomeFragment, payload = boolean[]{gestureSent}},
 * any other kind = plain trail gesture {owner = boolean[]{gestureSent}, payload = SwipeUpTrailView}.
 */
public final class MultiListener
        implements DialogResultListener, TouchHandler, H4.d, H4.a_2, Q5.d {
    /**
     * Only handleTouch reads kind; every other callback ignores it.
     */
    public final int kind;
    /**
     * A ClassCastException follows if owner or payload does not match the types the called method
     * casts them to.
     */
    public final Object owner;
    public final Object payload;

    public MultiListener(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        switch (kind) {
            case 4: {
                HomeFragment fragment = (HomeFragment) owner;
                // The flag is kept in a one-element array so it can be shared and changed outside
                // this listener and stays the same across the events of one gesture.
                boolean[] gestureSentRef = (boolean[]) payload;
                // Touches are ignored while either flag is set.
                if (fragment.trailDisabled || fragment.trailBlocked) {
                    return;
                }
                // Raw coordinates are screen-based, so the trail lines up with the finger whatever
                // view got the touch.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Each new gesture starts with the flag cleared, so a flag left over from
                        // an earlier gesture cannot stop this trail from ending.
                        gestureSentRef[0] = false;
                        fragment.swipeTrail.beginAt(event.getRawX(), event.getRawY());
                        return;
                    }
                    case MotionEvent.ACTION_MOVE:
                        fragment.swipeTrail.moveTo(event.getRawX(), event.getRawY());
                        return;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // If something set the flag during this gesture, end(false) is skipped and
                        // the trail is left to that code.
                        if (!gestureSentRef[0]) {
                            
                            fragment.swipeTrail.end(false);
                        }
                        return;
                }
                return;
            }
            // Unlike kind 4, this branch has no disabled or blocked check, so every touch reaches
            // the view.
            default: {
                boolean[] gestureSentRef = (boolean[]) owner;
                SwipeUpTrailView view = (SwipeUpTrailView) payload;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        gestureSentRef[0] = false;
                        view.beginAt(event.getRawX(), event.getRawY());
                        return;
                    }
                    case MotionEvent.ACTION_MOVE:
                        view.moveTo(event.getRawX(), event.getRawY());
                        return;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (!gestureSentRef[0]) {
                            
                            view.end(false);
                        }
                }
                return;
            }
        }
    }

    public void onPurchaseUpdate(app.billing.PurchaseEvent result) {
        PrimeBillingManager mgr = (PrimeBillingManager) owner;
        String item = (String) payload;
        // Only response code 0 counts as a purchase; any other code changes nothing.
        if (result.responseCode == 0) {
            AppSettings.getInstance((Context)mgr.context).setPurchased(item, true);
            PrimeActivity act = (PrimeActivity) mgr.activity;
            if (act != null) {
                // The activity update is posted to the UI thread, and it is skipped once the
                // activity reference is null.
                act.runOnUiThread(new ActivityTask(act, 0));
            }
        }
    }

    @Override
    public Object c(C0_2 locator) {
        String svcName = (String) owner;
        G0.b_2 spec = (G0.b_2) payload;
        Context svcLoc = (Context) locator.a(Context.class);
        // Each case gives a name/value pair under svcName: 6 is target SDK, 7 is min SDK, 8 is
        // device form, and any other value is the installer. An empty string stands in when the
        // value is missing.
        switch (spec.w) {
            case 6: {
                final ApplicationInfo ai = svcLoc.getApplicationInfo();
                return new z6.a_2(svcName, ai != null ? String.valueOf(ai.targetSdkVersion) : "");
            }
            case 7: {
                final ApplicationInfo ai = svcLoc.getApplicationInfo();
                return new z6.a_2(svcName, ai != null ? String.valueOf(ai.minSdkVersion) : "");
            }
            case 8: {
                // The first matching feature wins, so a device reporting both television and watch
                // gives "tv".
                if (svcLoc.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_TELEVISION)) {
                    return new z6.a_2(svcName, "tv");
                }
                if (svcLoc.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_WATCH)) {
                    return new z6.a_2(svcName, "watch");
                }
                if (svcLoc.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_AUTOMOTIVE)) {
                    return new z6.a_2(svcName, "auto");
                }
                if (svcLoc.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_EMBEDDED)) {
                    return new z6.a_2(svcName, "embedded");
                }
                return new z6.a_2(svcName, "");
            }
            default: {
                final String installer =
                    svcLoc.getPackageManager().getInstallerPackageName(svcLoc.getPackageName());
                // A null installer gives an empty value instead of being passed on.
                return new z6.a_2(svcName,
                    installer != null ? FirebaseCommonRegistrar.a(installer) : "");
            }
        }
    }

    public void runIfIdle() {
        TransitionAnimator anim = (TransitionAnimator) owner;
        Runnable onEnd = (Runnable) payload;
        // TransitionAnimator sets cancelled on every new call, so the end of a superseded
        // animation returns here without clearing the newer animatorSet or running the old onEnd.
        if (anim.cancelled) return;
        anim.animatorSet = null;
        onEnd.run();
    }

    public void onPurchasesQueried(app.billing.PurchaseEvent response, List purchases) {
        PrimeBillingManager mgr = (PrimeBillingManager) owner;
        PrimeStateListener callback = (PrimeStateListener) payload;
                boolean isPrime = false;
                if (response.responseCode != 0) {
                    // A failed query reports false for both arguments. A successful one passes
                    // true first and the ownership result second.
                    callback.onPrimeChanged(false, false);
                    return;
                }
                // The first purchase of either product whose state is not 4 makes isPrime true and
                // stops the loop. A missing purchaseState defaults to 1, so it counts.
                for (app.billing.PurchaseRecord pd : (List<app.billing.PurchaseRecord>) purchases) {
                    // Skip purchases in state 4 and purchases of other products.
                    if (pd.json.optInt("purchaseState", 1) == 4
                            || !pd.getProducts().contains("opus_prime")
                                && !pd.getProducts().contains("opus_prime_yearly")) {
                        continue;
                    }
                    // A missing acknowledged field counts as acknowledged. Only an explicit false
                    // is passed to handlePurchase before the purchase counts.
                    if (!pd.json.optBoolean("acknowledged", true)) {
                        mgr.handlePurchase(pd);
                    }
                    isPrime = true;
                    break;
                }
                callback.onPrimeChanged(true, isPrime);
    }

    @Override
    public void h(int pageIndex) {
        AppSearchFragment frag = (AppSearchFragment) owner;
        AppInfo info = (AppInfo) payload;
        // Nothing happens once the fragment is detached or hosted outside MainActivity. Indices
        // outside 1–4 are ignored as well.
        if (!frag.isAdded() || !(frag.getActivity() instanceof MainActivity)) return;
        MainActivity activity = (MainActivity) frag.getActivity();
        switch (pageIndex) {
            // The task runs at once on the calling thread and is not posted anywhere.
            case 1: new app.wallpaper.ui.PackageActionTask(activity, info.packageName, 0).run(); break;
            case 2: activity.pinAppToDock(info); break;
            case 3:
                // Collapse the sheet before pinning to the home screen.
                frag.collapseDragLayout();
                activity.pinAppToHome(info);
                break;
            case 4: activity.uninstallApp(info); break;
        }
    }

    @Override
    public Object m(q_2 task) {
        x6.h_2 acc = (x6.h_2) owner;
        String key = (String) payload;
        // The removal runs under the monitor of the owner object, and the given task is returned
        // unchanged.
        synchronized (acc) {
            acc.b.remove(key);
            return task;
        }
    }

    @Override
    public void u(q_2 task) {
        x6.g logic = (x6.g) owner;
        Intent intent = (Intent) payload;
        // The task argument is not used; only the captured intent is passed on.
        logic.a(intent);
    }
}
