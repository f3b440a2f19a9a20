/*
 * Packs many unrelated callback and adapter roles into one class. The value field holds whatever
 * object a role works on, and classId records which constructor made the instance. Most instance
 * methods cast value to the type they need, so a method works only on an instance built around a
 * matching object: the ContentInfo accessors need the ContentInfo constructor, and the
 * notification getters need the Bundle one. getLocalizedString, getJsonArray, getIntegerValue and
 * getBooleanValue all read through getValueWithFallback, which also tries the "gcm.notification."
 * spelling of a "gcm.n." key. getInstance keeps one shared instance wrapping the "opus_prefs"
 * preferences.
 */
package app.agenda;

import D4.B0_2;
import D4.D0_2;
import D4.T_2;
import D4.Z_2;
import D4.a0_2;
import D4.i0_2;
import D4.l0_2;

import T.b0_2;
import T.c0;
import T.d0_2;
import T.m0_2;

import app.prime.flow.AppSettings;
import app.prime.flow.PrimeBillingManager;

import app.wallpaper.ui.ActivityTask;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.fragment.app.P_2;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.PrimeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import l.f1_2;
import l.g1_2;

import org.json.JSONArray;
import org.json.JSONException;

public final class TypedHolder implements A3.v_2, A3.h_2, H1.e_2, L6.o_2, app.net.CompletionCallback, T.f_2, U4.h_2, H4.h_2,
        androidx.lifecycle.D_2, androidx.activity.result.b_2, T.p_2, U2.g, r3.b_2, w5.c_2 {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference before the constructor has finished.
     */
    public static volatile TypedHolder instance;
    /**
     * Set by every constructor: 0 for the preferences holder, 4 from fromSingleChar, 6 for a
     * String, 10 for ContentInfo, 22 for a Bundle, otherwise the caller's number. Within this
     * class only toString reads it.
     */
    public final int classId;
    public Object value;

    /**
     * Stores only the SharedPreferences object taken from the application context, not the context
     * that was passed in.
     */
    public TypedHolder(Context context) {
        this.classId = 0;
        this.value = context.getApplicationContext().getSharedPreferences("opus_prefs", 0);
    }

    /**
     * True when the flag key holds exactly "1" under either spelling, "gcm.n.e" or the
     * replace-built "gcm.notification.e". "true" or a missing key gives false.
     */
    public static boolean isGcmNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Drops the six characters of "gcm.n." for log messages, e.g. "gcm.n.title" becomes "title".
     * Keys spelled "gcm.notification." come back unchanged.
     */
    public static String stripGcmPrefix(String str) {
        return str.startsWith("gcm.n.") ? str.substring(6) : str;
    }

    /**
     * Only a string of exactly one character is handed to B0_2.e. Null, empty or longer input
     * gives D0_2.UNINITIALIZED, and either state is wrapped with classId 4.
     */
    public static TypedHolder fromSingleChar(String str) {
        D0_2 state;
        if (TextUtils.isEmpty(str) || str.length() > 1) {
            state = D0_2.UNINITIALIZED;
        } else {
            state = B0_2.e(str.charAt(0));
        }
        return new TypedHolder(4, state);
    }

    /**
     * The unsynchronized first test keeps later calls lock-free. The second test inside the lock
     * stops two threads that both saw null from each making an instance.
     */
    public static TypedHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (TypedHolder.class) {
                if (instance == null) {
                    instance = new TypedHolder(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a copy of the held Bundle that keeps only keys starting with "google.c.a." plus
     * "from", e.g. {from, google.c.a.e, title} becomes {from, google.c.a.e}. Keys are read from
     * the original while removing from the copy, so the loop never changes the set it iterates.
     */
    public Bundle copyFilteredBundle() {
        Bundle bundle = new Bundle((Bundle) this.value);
        for (String str : ((Bundle) this.value).keySet()) {
            if (!str.startsWith("google.c.a.") && !str.equals("from")) {
                bundle.remove(str);
            }
        }
        return bundle;
    }

    /**
     * Notifies the RecyclerView of the detach and clears the child's animation before removal. If
     * no child sits at that index, only removeViewAt runs.
     */
    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.value;
        View childAt = recyclerView.getChildAt(i);
        if (childAt != null) {
            recyclerView.onChildDetachedFromWindow(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    /**
     * After queue.C() runs, this turns a Bundle into a relative URI string and passes it to
     * sessionStore.T.n, then passes the current time to sessionStore.U.h, both reached from the
     * held l0_2. Nothing is passed on when analyticsCore.j() is true or the bundle is empty, since
     * an empty bundle leaves uri null.
     */
    public void sendAppEvent(Bundle bundle, String str) {
        l0_2 analyticsCore = (l0_2) this.value;
        Z_2 sessionStore = analyticsCore.D;
        i0_2 queue = analyticsCore.F;
        l0_2.i(queue);
        queue.C();
        if (analyticsCore.j()) {
            return;
        }
        String uri;
        if (bundle.isEmpty()) {
            uri = null;
        } else {
            // An empty name becomes the path "auto"; e.g. str "" with {a=1} builds "auto?a=1".
            // Each entry is added as a query parameter read with getString.
            String path = str.isEmpty() ? "auto" : str;
            Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            for (String key : bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key));
            }
            uri = builder.build().toString();
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        l0_2.f(sessionStore);
        sessionStore.T.n(uri);
        l0_2.f(sessionStore);
        a0_2 timestampStore = sessionStore.U;
        analyticsCore.J.getClass();
        timestampStore.h(System.currentTimeMillis());
    }

    /**
     * A stored time of 0 or below counts as none.
     */
    public boolean hasStoredTimestamp() {
        Z_2 sessionStore = ((l0_2) this.value).D;
        l0_2.f(sessionStore);
        return sessionStore.U.g() > 0;
    }

    /**
     * True only when a time is stored and more milliseconds have passed since it than the limit
     * from analyticsCore.C.I. E.g. stored 1000, now 5000 and limit 3000 gives 4000 > 3000, so
     * expired. With no stored time the result is false whatever the clock says.
     */
    public boolean isSessionExpired() {
        l0_2 analyticsCore = (l0_2) this.value;
        if (hasStoredTimestamp()) {
            analyticsCore.J.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            Z_2 sessionStore = analyticsCore.D;
            l0_2.f(sessionStore);
            if (currentTimeMillis - sessionStore.U.g() > analyticsCore.C.I(null, D4.w_2.V)) {
                return true;
            }
        }
        return false;
    }

    /**
     * General constructor; value must be the object that the intended role's methods cast it to.
     */
    public TypedHolder(int i, Object obj) {
        this.classId = i;
        this.value = obj;
    }

    public TypedHolder(String str) {
        this.classId = 6;
        this.value = str;
    }

    /**
     * Copies the Bundle, so later changes to the caller's Bundle do not reach this holder.
     */
    public TypedHolder(Bundle bundle) {
        this.classId = 22;
        this.value = new Bundle(bundle);
    }

    /**
     * Fails on null here, at construction, instead of in a later accessor.
     */
    public TypedHolder(ContentInfo contentInfo) {
        this.classId = 10;
        Objects.requireNonNull(contentInfo);
        this.value = contentInfo;
    }

    /**
     * Picks the container by id: 7 gives a CopyOnWriteArrayList, 15 a HashMap, 20 an
     * access-ordered LinkedHashMap, and 19 leaves value null. Any other id gives a T_2 built from
     * D7.d.i.
     */
    public TypedHolder(int i) {
        this.classId = i;
        switch (i) {
            case 7:
                this.value = new CopyOnWriteArrayList();
                return;
            case 15:
                this.value = new HashMap();
                return;
            case 19:
                return;
            case 20:
                // The third argument, true, orders entries by access, so a get moves an entry to
                // the end and iteration runs from least to most recently used.
                this.value = new LinkedHashMap(0, 0.75f, true);
                return;
            default:
                this.value = new T_2(D7.d.i);
                return;
        }
    }

    /**
     * Builds a v5.j_2 from the context found at ((n2.d) holder.x).a of the held A3.H_2.
     */
    @Override
    public Object a() {
        A3.H_2 holder = (A3.H_2) this.value;
        n2.d contextHolder = (n2.d) holder.x;
        Context context = contextHolder.a;
        return new v5.j_2(context);
    }

    /**
     * b, d and p together treat a resource as an InputStream: d opens a raw resource by id, and p
     * closes the stream that d returned.
     */
    @Override
    public Class b() {
        return InputStream.class;
    }

    /**
     * c, h, j and k read the held ContentInfo: its clip, its flags, the object itself and its
     * source.
     */
    @Override
    public ClipData c() {
        return ((ContentInfo) this.value).getClip();
    }

    /**
     * The theme is not read; openRawResource throws Resources.NotFoundException for an unknown id.
     */
    @Override
    public Object d(int resId, Resources.Theme theme, Resources resources) {
        return resources.openRawResource(resId);
    }

    @Override
    public void e(H1.d statement) {
    }

    /**
     * When the response status is 2xx, the future completes with response.body. Otherwise it fails with a
     * B5.l_2 wrapping the response.
     */
    @Override
    public void onResult(P7.d call, app.net.ResultValue response) {
        CompletableFuture completableResult = (P7.h_2) this.value;
        if (response.raw.isSuccessful()) {
            completableResult.complete(response.body);
        } else {
            completableResult.completeExceptionally(new B5.l_2(response));
        }
    }

    /**
     * Receives permission results as a map from permission to granted. The two arrays pair by
     * index because both are filled from the same map's iteration. true maps to 0
     * (PERMISSION_GRANTED) and false to -1 (PERMISSION_DENIED), e.g. {A=true, B=false} gives [0,
     * -1].
     */
    @Override
    public void g(Object obj) {
        Map<String, Boolean> map = (Map) obj;
        P_2 fragmentManager = (P_2) this.value;
        String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        Collection<Boolean> values = map.values();
        ArrayList arrayList = new ArrayList(values);
        int[] grantResults = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            grantResults[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        // Takes the oldest pending request from fragmentManager.F. The request is removed even
        // when its fragment is no longer found, so results keep matching requests in order.
        androidx.fragment.app.L_2 requestInfo = (androidx.fragment.app.L_2) fragmentManager.F.pollFirst();
        if (requestInfo == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = requestInfo.w;
        int requestCode = requestInfo.x;
        androidx.fragment.app.y_2 fragment = fragmentManager.c.m(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            return;
        }
        fragment.U(requestCode, permissions, grantResults);
    }

    @Override
    public int h() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public String i() {
        return (String) this.value;
    }

    @Override
    public ContentInfo j() {
        return (ContentInfo) this.value;
    }

    @Override
    public int k() {
        return ((ContentInfo) this.value).getSource();
    }

    /**
     * Fits the action mode view below the status bar and reports adjusted insets. When that view
     * is shown, its top, left and right margins come from computeFitSystemWindows. A guard view,
     * delegate.Z, is kept at the height of the top margin, and if delegate.e0 is false the top
     * inset handed on becomes 0. The possibly rebuilt insets are then passed through to the view.
     */
    @Override
    public m0_2 l(View view, m0_2 insets) {
        m0_2 result = insets;
        int originalTop = insets.d();
        f.v_2 delegate = (f.v_2) this.value;
        Context context = delegate.G_3;
        int top = insets.d();
        View actionModeView = delegate.R;
        boolean showStatusGuard;
        if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.R.getLayoutParams();
            boolean isShown = delegate.R.isShown();
            boolean marginsChanged = true;
            if (isShown) {
                if (delegate.z0 == null) {
                    delegate.z0 = new Rect();
                    delegate.A0 = new Rect();
                }
                Rect rect = delegate.z0;
                Rect rect2 = delegate.A0;
                rect.set(insets.b(), insets.d(), insets.c(), insets.a());
                ViewGroup viewGroup = delegate.X;
                // computeFitSystemWindows runs on the content view group with rect holding the
                // incoming insets, and rect's edges afterwards become the margins. API 29 and up
                // go through f1_2.a; older releases use a View method found by reflection.
                if (Build.VERSION.SDK_INT >= 29) {
                    boolean lookedUp = g1_2.a;
                    f1_2.a(viewGroup, rect, rect2);
                } else {
                    // looks up the hidden View method once and caches it
                    if (!g1_2.a) {
                        // The flag is set before the lookup, so a missing method is searched for
                        // only once. g1_2.b then stays null and the call below is skipped.
                        g1_2.a = true;
                        try {
                            g1_2.b = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            if (!g1_2.b.isAccessible()) {
                                g1_2.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    Method method = g1_2.b;
                    if (method != null) {
                        try {
                            method.invoke(viewGroup, rect, rect2);
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                int guardTop = rect.top;
                int guardLeft = rect.left;
                int guardRight = rect.right;
                ViewGroup contentParent = delegate.X;
                WeakHashMap viewMap = T.N_2.a;
                // The guard's side margins come from the content view's root insets, 0 on each
                // side when there are none.
                m0_2 rootInsets = T.F_2.a(contentParent);
                int rootLeft;
                if (rootInsets == null) {
                    rootLeft = 0;
                } else {
                    rootLeft = rootInsets.b();
                }
                int rootRight;
                if (rootInsets == null) {
                    rootRight = 0;
                } else {
                    rootRight = rootInsets.c();
                }
                // Margins are rewritten and flagged only when they differ, so setLayoutParams,
                // which requests a new layout, runs only on a real change.
                if (marginLayoutParams.topMargin == guardTop && marginLayoutParams.leftMargin == guardLeft && marginLayoutParams.rightMargin == guardRight) {
                    marginsChanged = false;
                } else {
                    marginLayoutParams.topMargin = guardTop;
                    marginLayoutParams.leftMargin = guardLeft;
                    marginLayoutParams.rightMargin = guardRight;
                    marginsChanged = true;
                }
                // The guard is made lazily on the first positive top margin. It starts GONE (8),
                // is full width (-1) with gravity 51 (top|left), and its height equals the top
                // margin, e.g. 63 pixels for a 63-pixel margin.
                if (guardTop > 0 && delegate.Z == null) {
                    delegate.Z = new View(context);
                    delegate.Z.setVisibility(8);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    delegate.X.addView(delegate.Z, -1, layoutParams);
                } else {
                    // An existing guard is resized only when its height or side margins no longer
                    // match.
                    View existingGuard = delegate.Z;
                    if (existingGuard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                        int height = guardParams.height;
                        int topMargin = marginLayoutParams.topMargin;
                        if (height != topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight) {
                            guardParams.height = topMargin;
                            guardParams.leftMargin = rootLeft;
                            guardParams.rightMargin = rootRight;
                            delegate.Z.setLayoutParams(guardParams);
                        }
                    }
                }
                View statusGuard = delegate.Z;
                showStatusGuard = statusGuard != null;
                // A guard that is not yet visible gets its color first: the light status bar flag
                // 0x2000 in the window's system UI visibility picks one of two color resources.
                if (showStatusGuard && statusGuard.getVisibility() != 0) {
                    View guard = delegate.Z;
                    guard.setBackgroundColor((guard.getWindowSystemUiVisibility() & 0x2000) != 0
                            ? context.getColor(2131099654) : context.getColor(2131099653));
                }
                // Unless delegate.e0 is set, the guard covers the top inset, so the top passed on
                // becomes 0.
                if (!delegate.e0 && showStatusGuard) {
                    top = 0;
                }
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
                showStatusGuard = false;
            } else {
                showStatusGuard = false;
                marginsChanged = false;
            }
            if (marginsChanged) {
                delegate.R.setLayoutParams(marginLayoutParams);
            }
        } else {
            showStatusGuard = false;
        }
        View guardView = delegate.Z;
        if (guardView != null) {
            // The guard is VISIBLE (0) only when the branch above kept one for a shown view;
            // otherwise it is GONE (8).
            guardView.setVisibility(showStatusGuard ? 0 : 8);
        }
        // Insets are rebuilt only when the top changed. The builder class is chosen by API level
        // (30 and up, 29, older), and left, right and bottom come from the incoming insets, e.g.
        // (0, 63, 0, 48) becomes (0, 0, 0, 48).
        if (originalTop != top) {
            int left = insets.b();
            int right = insets.c();
            int bottom = insets.a();
            int sdkInt = Build.VERSION.SDK_INT;
            d0_2 builder;
            if (sdkInt >= 30) {
                builder = new c0(insets);
            } else if (sdkInt >= 29) {
                builder = new b0_2(insets);
            } else {
                builder = new T.a0_2(insets);
            }
            builder.g(K.c_2.b(left, top, right, bottom));
            result = builder.b();
        }
        WeakHashMap viewMap2 = T.N_2.a;
        // If T.C_2.b returns different platform insets for the view, those replace the result.
        WindowInsets windowInsets = result.f();
        if (windowInsets != null) {
            WindowInsets dispatched = T.C_2.b(view, windowInsets);
            if (!dispatched.equals(windowInsets)) {
                result = m0_2.g(view, dispatched);
            }
        }
        return result;
    }

    @Override
    public void m() {
    }

    /**
     * Fails the same future that onResult completes, with the thrown error as the cause.
     */
    @Override
    public void onFailed(P7.d call, Throwable th) {
        ((P7.h_2) this.value).completeExceptionally(th);
    }

    /**
     * Response code 0 leads to a query of in-app products. Any other code posts
     * ActivityTask(primeActivity, 1) on the UI thread, but only when an activity is attached and
     * the settings report prime.
     */
    @Override
    public void o(app.billing.PurchaseEvent billingResult) {
        PrimeBillingManager primeBillingManager = (PrimeBillingManager) this.value;
        if (billingResult.responseCode == 0) {
            primeBillingManager.queryInAppProducts();
            return;
        }
        PrimeActivity primeActivity = (PrimeActivity) primeBillingManager.activity;
        if (primeActivity != null && AppSettings.of((Context) primeBillingManager.context).isPrime()) {
            primeActivity.runOnUiThread(new ActivityTask(primeActivity, 1));
        }
    }

    /**
     * Closes the stream that d opened.
     */
    @Override
    public void p(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    /**
     * True for "1" or any casing of "true". A missing key, "0", "yes" or "false" gives false,
     * since parseBoolean(null) is false.
     */
    public boolean getBooleanValue(String str) {
        String valueWithFallback = getValueWithFallback(str);
        if ("1".equals(valueWithFallback) || Boolean.parseBoolean(valueWithFallback)) {
            return true;
        }
        return false;
    }

    /**
     * Builds an A3.b_2 from the held Context and this holder.
     */
    @Override
    public A3.u_2 s(A3.A_2 factory) {
        return new A3.b_2((Context) this.value, this);
    }

    /**
     * Creates an empty EnumSet for the element type of the held type, e.g. EnumSet<Mode> gives
     * EnumSet.noneOf(Mode.class). A raw type, or a type argument that is not a plain Class such as
     * a wildcard, throws J6.f_2.
     */
    @Override
    public Object t() {
        Type type = (Type) this.value;
        if (type instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            }
            throw new J6.f_2("Invalid EnumSet type: " + type.toString());
        }
        throw new J6.f_2("Invalid EnumSet type: " + type.toString());
    }

    /**
     * Only classId 10 gets the ContentInfoCompat{...} form; every other id uses Object.toString.
     */
    @Override
    public String toString() {
        if (this.classId != 10) {
            return super.toString();
        }
        ContentInfo contentInfo = (ContentInfo) this.value;
        StringBuilder sb = new StringBuilder("ContentInfoCompat{");
        sb.append(contentInfo);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Missing or empty values give null, and unparsable ones give null after a warning; e.g. "12"
     * gives 12, while "1.5" or "abc" give null.
     */
    public Integer getIntegerValue(String str) {
        String valueWithFallback = getValueWithFallback(str);
        if (TextUtils.isEmpty(valueWithFallback)) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(valueWithFallback));
        } catch (NumberFormatException e) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(str) + "(" + valueWithFallback + ") into an int");
            return null;
        }
    }

    /**
     * Null settings only log and return b_2.n(null). Otherwise W5.n_2.a is applied to the
     * controller taken from reportContext.y, then its m.o and q.c are called with null, and the
     * same kind of result is returned.
     */
    @Override
    public H4.q_2 v(Object obj) {
        e6.b_2 appSettings = (e6.b_2) obj;
        d2.c_2 reportContext = (d2.c_2) this.value;
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return android.support.v4.media.session.b_2.n(null);
        }
        W5.n_2 crashReportController = (W5.n_2) reportContext.y;
        W5.n_2.a(crashReportController);
        crashReportController.m.o(null, crashReportController.e.a);
        crashReportController.q.c(null);
        return android.support.v4.media.session.b_2.n(null);
    }

    /**
     * Does nothing for null text. Otherwise u0(text) runs only when p0() is true, and the u0
     * field's d(null) runs in either case.
     */
    @Override
    public void w(Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        androidx.biometric.l_2 biometricFragment = (androidx.biometric.l_2) this.value;
        if (charSequence != null) {
            if (biometricFragment.p0()) {
                biometricFragment.u0(charSequence);
            }
            biometricFragment.u0.d(null);
        }
    }

    /**
     * Missing or empty values give null, and malformed JSON gives null after a warning, so callers
     * handle bad input the same way as absent input.
     */
    public JSONArray getJsonArray(String str) {
        String valueWithFallback = getValueWithFallback(str);
        if (TextUtils.isEmpty(valueWithFallback)) {
            return null;
        }
        try {
            return new JSONArray(valueWithFallback);
        } catch (JSONException e) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(str) + ": " + valueWithFallback + ", falling back to default");
            return null;
        }
    }

    /**
     * A direct value for key wins. Otherwise key+"_loc_key" names a string resource in
     * packageName, formatted with key+"_loc_args" when present. Null comes back when neither key
     * exists, the resource is unknown or a format argument is missing. E.g. no "gcm.n.title" but
     * "gcm.n.title_loc_key"="greeting" and "gcm.n.title_loc_args"=["5"] returns greeting formatted
     * with "5".
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String[] formatArgs;
        String value = getValueWithFallback(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String locKey = getValueWithFallback(key.concat("_loc_key"));
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        // getIdentifier returns 0 when the package has no string resource of that name.
        int identifier = resources.getIdentifier(locKey, "string", packageName);
        if (identifier == 0) {
            Log.w("NotificationParams", stripGcmPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
        if (jsonArray == null) {
            formatArgs = null;
        } else {
            int length = jsonArray.length();
            formatArgs = new String[length];
            // optString turns each element into text, so a number in the array is passed as a
            // string, e.g. [5] gives "5".
            for (int i = 0; i < length; i++) {
                formatArgs[i] = jsonArray.optString(i);
            }
        }
        if (formatArgs != null) {
            try {
                return resources.getString(identifier, formatArgs);
            } catch (MissingFormatArgumentException e) {
                Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(formatArgs) + " Default value will be used.", e);
                return null;
            }
        }
        // With no args array, the resource is returned unformatted.
        return resources.getString(identifier);
    }

    /**
     * Looks the key up as given. Only a missing key that starts with "gcm.n." is retried with
     * "gcm.notification.", e.g. "gcm.n.body" becomes "gcm.notification.body" if that key exists.
     * getString returns null when neither key is present.
     */
    public String getValueWithFallback(String str) {
        Bundle bundle = (Bundle) this.value;
        if (!bundle.containsKey(str) && str.startsWith("gcm.n.")) {
            String replace = str.startsWith("gcm.n.") ? str.replace("gcm.n.", "gcm.notification.") : str;
            if (bundle.containsKey(replace)) {
                str = replace;
            }
        }
        return bundle.getString(str);
    }
}
