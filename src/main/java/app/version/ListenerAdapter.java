/*
 * Implements several unrelated callback interfaces in one class. Each method casts the shared
 * target field to the type that its callback expects: a hub fragment for launcher-item events, a
 * continuation for network results, the main activity for sheet progress, a coordinator layout for
 * insets, and a factory for m(). The kind set at construction decides how the type-specific
 * constructors fill target and which branch s takes. An instance works only for the callbacks that
 * match its target; any other call fails with a ClassCastException.
 */
package app.version;

import A3.A_2;
import A3.u_2;
import A3.v_2;

import C1.V_2;
import C1.W_2;
import C1.x0_2;

import P7.d;
import app.net.CompletionCallback;
import P7.q_2;

import T.j0_2;
import T.m0_2;
import T.p_2;

import app.core.ParallaxController;
import tasks.DeferredTask;
import app.dispatch.KeyboardSheet;
import app.executor.DelegatingExecutorService;
import app.feed.FeedItem;
import app.folder.HubFragment;
import app.folder.LauncherItem;
import app.folder.ShortcutActions;
import app.folder.TooltipHost;
import app.hub.CategoryCatalog;
import app.launcher.picker.ShortcutPickerSheet;
import app.launcher.util.LauncherUtils;
import app.launcher2.VaultManager;
import app.layout.LayoutFactory;
import app.observer.Observer;
import app.search.AppSearchFragment;
import app.theme.FontManager;
import app.theme.ThemeManager;

import zennotec.launcher.opus.MainActivity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import l.n_2;

import n2.e_2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.agenda.N_2;
import app.agenda.s_2;

import w3.k_2;
import w3.m_2;

public final class ListenerAdapter implements v_2, x0_2,
        p_2, CompletionCallback, TooltipHost,
        n_2, Observer {

    public static volatile ListenerAdapter cachedInstance;

    // Selects which role this instance plays and how target is interpreted.
    public final int kind;
    public Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The flag is not used, and target stays null until it is assigned later, since the field is
     * not final.
     */
    public ListenerAdapter(int kind, boolean flag) {
        this.kind = kind;
    }

    public ListenerAdapter(JSONArray jsonArray) {
        // Kind 16 holds a list of FeedItem built from the JSON array. A null array gives an empty
        // list, and entries that are not objects are skipped, so [{...}, 5, {...}] yields two
        // items.
        this.kind = 16;
        ArrayList items = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    items.add(new FeedItem(obj));
                }
            }
        }
        this.target = items;
    }

    public ListenerAdapter(Context context) {
        // Kind 18 holds a CategoryCatalog built from the context.
        this.kind = 18;
        CategoryCatalog catalog = new CategoryCatalog(context);
        this.target = catalog;
    }

    public ListenerAdapter(int kind) {
        this.kind = kind;
        // Kind 2 gets an N_2 target, which the default branch of s relies on. Every other kind
        // gets an empty HashSet, which VersionInfo locks and reads as its set of extra library
        // versions.
        switch (kind) {
            case 2: target = new N_2(1); break;
            default: target = new HashSet(); break;
        }
    }

    // Throws for the first element if the list is not empty.
    public static void assertEmpty(List registry) {
        Iterator it = registry.iterator();
        // The iterator is handed over before next is called, so the first element is still unread
        // when LayoutFactory.extraElement builds the exception.
        if (it.hasNext()) {
            throw LayoutFactory.extraElement(it);
        }
    }

    @Override
    public void onItemDismissed(LauncherItem launcherItem) {
        HubFragment hubFragment = (HubFragment) this.target;
        ExecutorService executor = HubFragment.worker;
        int indexOfApp = hubFragment.indexOfApp(launcherItem);
        // An item that is not in the hub list leaves everything unchanged.
        if (indexOfApp == -1) {
            return;
        }
        hubFragment.adapter.replaceItem(indexOfApp, launcherItem);
        hubFragment.hubModel.saveSlot(launcherItem);
        hubFragment.adapter.g(indexOfApp);
    }

    @Override
    public Context getContext() {
        return ((HubFragment) this.target).f0();
    }

    @Override
    public int d() {
        V_2 layoutManager = (V_2) this.target;
        return layoutManager.getHeight() - layoutManager.I();
    }

    @Override
    public void onItemShown(LauncherItem launcherItem, View view) {
        HubFragment hubFragment = (HubFragment) this.target;
        // Items with neither an intent URI nor a shortcut id have nothing to launch and are
        // ignored silently.
        if (launcherItem.intentUri == null && launcherItem.shortcutId == null) {
            return;
        }
        // A userSerial of 0 passes a null user; any other serial is resolved to a user through the
        // fragment's context. If launchWithFallback reports failure, a short toast is shown.
        if (!LauncherUtils.launchWithFallback(
                hubFragment.e0(),
                launcherItem.packageName, launcherItem.shortcutId,
                launcherItem.userSerial != 0L
                        ? app.agenda.LauncherUtils.getUserForSerial(hubFragment.f0(), launcherItem.userSerial)
                        : null,
                launcherItem.intentUri,
                view,
                hubFragment)) {
            Toast.makeText(hubFragment.f0(), hubFragment.D(2131953094), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(d call, app.net.ResultValue response) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) this.target;
        // There are three outcomes. A successful response with a body resumes with that body. A
        // successful response with a null body resumes with a KotlinNullPointerException. An
        // unsuccessful response resumes with a B5.l_2 failure that wraps the response.
        if (response.raw.isSuccessful()) {
            Object body = response.body;
            if (body == null) {
                e_2 request = (e_2) call.g();
                // The service class and method named in the message come from the fields a and c
                // of the record stored in the request's map under q_2.class.
                Object invocationObject = q_2.class.cast(((Map) request.f).get(q_2.class));
                i7.g.b(invocationObject);
                q_2 invocation = (q_2) invocationObject;
                Class service = invocation.a;
                Method method = invocation.c;
                continuation.resumeWith(kotlin.ResultKt.createFailure(new kotlin.KotlinNullPointerException("Response from " + service.getName() + "." + method.getName()
                        + " was null but response body type was declared as non-null")));
                return;
            }
            continuation.resumeWith(body);
            return;
        }
        continuation.resumeWith(kotlin.ResultKt.createFailure(new B5.l_2(response)));
    }

    @Override
    public int g(View view) {
        // The layout params are cast to W_2, so views must carry that params type. This method
        // subtracts the top margin, whereas r adds the bottom margin.
        ViewGroup.MarginLayoutParams params = (W_2) view.getLayoutParams();
        return V_2.F(view) - params.topMargin;
    }

    @Override
    public FontManager buildPopup() {
        return FontManager.getInstance(((HubFragment) this.target).f0());
    }

    public void setSheetProgress(float f) {
        MainActivity mainActivity = (MainActivity) this.target;
        ParallaxController tiltController = mainActivity.parallaxController;
        if (tiltController != null) {
            // Tilt uses f clamped to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0. The transform
            // is reapplied only when the stored value actually changes.
            float clamped = f < 0.0f ? 0.0f : (f > 1.0f ? 1.0f : f);
            if (tiltController.tiltY != clamped) {
                tiltController.tiltY = clamped;
                tiltController.applyTransform();
            }
        }
        AppSearchFragment appSearchFragment = mainActivity.globalSearch;
        if (appSearchFragment != null) {
            // The search sheet uses the raw, unclamped f, and this part is skipped while
            // keepSheetOpen is set or the fragment's H() is false.
            if (!mainActivity.keepSheetOpen && appSearchFragment.H()) {
                // At zero or below, the keyboard assist is reset to offset 0 and loaded is
                // cleared, so the next positive progress enables input again.
                if (f <= 0.0f) {
                    KeyboardSheet keyboardSheet = appSearchFragment.keyboardAssist;
                    if (keyboardSheet != null) {
                        keyboardSheet.setSlideOffset(0.0f);
                    }
                    appSearchFragment.loaded = false;
                } else if (appSearchFragment.ensureKeyboardAssist()) {
                    // loaded guards setInputEnabled, so input is enabled once per opening rather
                    // than on every progress step.
                    if (!appSearchFragment.loaded) {
                        appSearchFragment.loaded = true;
                        appSearchFragment.setInputEnabled(true);
                    }
                    appSearchFragment.keyboardAssist.setSlideOffset(f);
                }
            }
        }
    }

    @Override
    public boolean isItemActive(LauncherItem launcherItem) {
        HubFragment hubFragment = (HubFragment) this.target;
        // A missing adapter or model, or H() being false, rejects the item without a toast.
        if (hubFragment.adapter == null || hubFragment.hubModel == null || !hubFragment.H()) {
            return false;
        }
        List listT = hubFragment.adapter.getItems();
        int i = 0;
        int i2 = -1;
        // Finds the first empty slot. For slots [filled, empty, empty] i2 ends as 1; -1 means no
        // slot is empty.
        while (true) {
            if (i >= listT.size()) {
                break;
            }
            if (((LauncherItem) listT.get(i)).isEmpty()) {
                i2 = i;
                break;
            }
            i++;
        }
        if (i2 >= 0) {
            // The item's position is set to the slot index before insertion, and all slots are
            // saved, not only this one.
            launcherItem.position = i2;
            hubFragment.adapter.replaceItem(i2, launcherItem);
            hubFragment.hubModel.saveSlots(hubFragment.adapter.getItems());
            hubFragment.adapter.g(i2);
            return true;
        }
        // With no empty slot, a short toast is shown and the item is not placed.
        Toast.makeText(hubFragment.f0(), hubFragment.D(2131952377), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onItemHidden(LauncherItem launcherItem, View view) {
        HubFragment hubFragment = (HubFragment) this.target;
        String pkg = launcherItem.packageName;
        // Packages locked in the vault for this user are not launched directly; instead the launch
        // is wrapped in a DeferredTask and handed to requireVaultAuth.
        if (pkg != null && VaultManager.getInstance(hubFragment.f0())
                .isLockedForUser(pkg, launcherItem.userHandle)) {
            // The view is held weakly so the pending task does not keep it alive; a null view
            // stays null.
            WeakReference<View> viewWeak =
                    view != null ? new WeakReference<>(view) : null;
            hubFragment.requireVaultAuth(
                    new DeferredTask(this, launcherItem, viewWeak, 23));
            return;
        }
        LauncherUtils.launchWithAnimation(
                hubFragment.e0(),
                launcherItem.packageName,
                launcherItem.activityName,
                launcherItem.userHandle, view, hubFragment);
    }

    @Override
    public m0_2 l(View view, m0_2 windowInsetsCompat) {
        j0_2 insetsCompat = windowInsetsCompat.a;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        androidx.core.view.WindowInsetsCompat windowInsetsCompat2 = coordinatorLayout.getLastWindowInsets();
        // Only new insets are applied. The stored insets are updated, drawing is enabled when d()
        // is positive or a background is set, and a layout pass is requested. Equal insets return
        // immediately with no changes.
        if (!Objects.equals(windowInsetsCompat2, windowInsetsCompat)) {
            androidx.coordinatorlayout.widget.CoordinatorLayoutAccess.setWindowInsets(coordinatorLayout, windowInsetsCompat);
            boolean z = true;
            boolean drawStatusBarBackground = windowInsetsCompat.d() > 0;
            if (drawStatusBarBackground || coordinatorLayout.getBackground() != null) {
                z = false;
            }
            coordinatorLayout.setWillNotDraw(z);
            if (!insetsCompat.n()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap viewMap = T.N_2.a;
                    if (childAt.getFitsSystemWindows() && ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior() != null && insetsCompat.n()) {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return windowInsetsCompat;
    }

    @Override
    public Object m() {
        m_2.Factory factory = (m_2.Factory) this.target;
        // Four of the factory's fields are cast to DelegatingExecutorService, so the factory must
        // hold that wrapper type there or the cast fails.
        return new m_2((DelegatingExecutorService) factory.x, (DelegatingExecutorService) factory.w,
                (DelegatingExecutorService) factory.y, (DelegatingExecutorService) factory.z,
                (k_2) factory.A, (k_2) factory.B, (s_2) factory.C);
    }

    /**
     * Transport failures resume the continuation with the throwable as a failure, the counterpart
     * of the error paths in onResult.
     */
    @Override
    public void onFailed(d call, Throwable th) {
        ((kotlin.coroutines.Continuation) this.target).resumeWith(kotlin.ResultKt.createFailure(th));
    }

    @Override
    public View p(int i) {
        V_2 layoutManager = (V_2) this.target;
        return layoutManager.v(i);
    }

    @Override
    public int q() {
        return ((V_2) this.target).L();
    }

    @Override
    public int r(View view) {
        ViewGroup.MarginLayoutParams params = (W_2) view.getLayoutParams();
        return V_2.z(view) + params.bottomMargin;
    }

    @Override
    public u_2 s(A_2 factory) {
        // Kind 1 expects a Resources target and passes the Uri and AssetFileDescriptor classes to
        // factory.a. Every other kind treats target as the N_2 that the kind 2 constructor sets
        // up.
        switch (this.kind) {
            case 1: return new A3.b_2((Resources) this.target, factory.a(Uri.class, AssetFileDescriptor.class));
            default: return new B3.a_2((N_2) this.target);
        }
    }

    @Override
    public void onItemSelected(LauncherItem launcherItem) {
        HubFragment hubFragment = (HubFragment) this.target;
        // dragItem is recorded before the free-slot check, so it stays set even when no picker is
        // shown.
        hubFragment.dragItem = launcherItem;
        if (!hubFragment.hasFreeSlot()) {
            return;
        }
        ShortcutPickerSheet shortcutPickerSheet = new ShortcutPickerSheet();
        // The picker reports back through a ShortcutActions bound to this hub fragment and is
        // shown under the tag shortcut_picker.
        shortcutPickerSheet.callback = new ShortcutActions(hubFragment);
        shortcutPickerSheet.s0(hubFragment.y(), "shortcut_picker");
    }

    @Override
    public void onItemFocused(LauncherItem launcherItem) {
        HubFragment hubFragment = (HubFragment) this.target;
        ExecutorService executor = HubFragment.worker;
        hubFragment.showAppPicker(launcherItem);
    }

    @Override
    public ThemeManager getPositioner() {
        return ThemeManager.getInstance(((HubFragment) this.target).f0());
    }
}
