/*
 * Wraps a single delegate object that each method reads differently, depending on which
 * constructor built the instance. Every method that uses it casts delegate to its own expected
 * type, so it is valid only on an instance built with the matching constructor. The static part
 * handles the category cache: saveCache writes JSON to a file under the app's files directory,
 * readCache loads it back as text, and parseCatalog turns that text into a catalog whose delegate
 * maps each category to an unmodifiable list of packages. A successful save clears the shared
 * instance field.
 */
package app.hub;

import A3.i_2;

import C1.V_2;
import C1.W_2;
import C1.x0_2;

import D1.n_2;

import D4.Q_2;
import D4.R0_2;
import D4.e0_2;

import H4.f_2;

import K0.B_2;
import K0.m_2;

import L6.o_2;

import P7.h_2;
import P7.x_2;

import Q2.e_2;

import T.t_2;


import V6.j_2;

import W5.p_2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.biometric.l_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.D_2;

import app.icon.WorkSpec;

import f.u_2;

import app.pin.ui.s_2;

import i7.g;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import k.k_2;
import k.v_2;

import l.P_2;

import opus.category.OpusCategories;

import org.json.JSONObject;

import app.agenda.N_2;

public class OpusCategoryCatalog implements x0_2, f_2, B_2, o_2, P7.f_2, D_2, v_2, s_2, P_2, Q3.a_2 {

    private static final String CACHE_DIR = "opus_categories";
    private static final String CING_TAG = "OpusCategoryCatalog";

    private static final String CACHE_FILE = "app_categories.json";

    /**
     * saveCache sets this to null under the class lock after each successful save; no code here
     * assigns a catalog to it.
     */
    public static volatile OpusCategoryCatalog instance;
    // The wrapped object; its type depends on the constructor used.
    public Object delegate;

    public OpusCategoryCatalog(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * On API 30 and above the view goes into a t_2 with the view also stored in its z field; below
     * that it is wrapped in an N_2.
     */
    public OpusCategoryCatalog(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            t_2 insetsImpl = new t_2(9, view);
            insetsImpl.z = view;
            delegate = insetsImpl;
            return;
        }
        delegate = new N_2(9, view);
    }

    public OpusCategoryCatalog(WindowInsetsController controller) {
        t_2 insetsImpl = new t_2(9, null);
        insetsImpl.A = controller;
        delegate = insetsImpl;
    }

    /**
     * Builds the seven-entry controller list that allConstraintsMet walks; trackers.y is shared by
     * four of the entries.
     */
    public OpusCategoryCatalog(e_2 trackers) {
        g.e(trackers, "trackers");
        b2.e_2 networkTracker;
        List list = j_2.E(new a2.e_2[]{new a2.a_2((b2.e_2) trackers.w, 0), new a2.a_2((b2.a_2) trackers.x),
                new a2.a_2((b2.e_2) trackers.z, 4), new a2.a_2(networkTracker = (b2.e_2) trackers.y, 2),
                new a2.a_2(networkTracker, 3), new a2.g(networkTracker), new a2.f_2(networkTracker)});
        delegate = list;
    }

    /**
     * Kind 20 gives the i2.b_2 delegate that applyFlag expects; any other value gives an empty
     * HashMap.
     */
    public OpusCategoryCatalog(int kind) {
        switch (kind) {
            case 20:
                delegate = new i2.b_2(6);
                return;
            default:
                delegate = new HashMap<>();
                return;
        }
    }

    // Writes the JSON to a temp file first, then swaps it in for the cache file.
    public static boolean saveCache(Context context, String json) {
        File file = getCacheFile(context);
        File parent = file.getParentFile();
        // A null parent skips the directory check; an existing or newly created directory lets the
        // write go ahead.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.w(CING_TAG, "Could not create " + parent);
            return false;
        }
        File tempFile = new File(parent, CACHE_FILE + ".tmp");
        try (java.io.OutputStream out = new java.io.FileOutputStream(tempFile)) {
            // UTF-8 here matches the charset readCache decodes with.
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            Log.w(CING_TAG, "Could not write category cache", e);
            tempFile.delete();
            return false;
        }
        // Empty output never replaces the cache: saveCache(context, "") writes 0 bytes, deletes
        // the temp file and returns false, leaving any old cache in place.
        if (tempFile.length() == 0) {
            tempFile.delete();
            return false;
        }
        // A failed delete only logs a warning; the rename below then decides whether the save
        // counts as done.
        if (file.exists() && !file.delete()) {
            Log.w(CING_TAG, "Could not replace existing category cache");
        }
        if (!tempFile.renameTo(file)) {
            tempFile.delete();
            return false;
        }
        // Runs only after the rename succeeded, so a failed save leaves instance as it was.
        synchronized (OpusCategoryCatalog.class) {
            instance = null;
        }
        return true;
    }

    public static File getCacheFile(Context context) {
        return new File(new File(context.getFilesDir(), CACHE_DIR), CACHE_FILE);
    }

    public static String readCache(Context context) {
        File file = getCacheFile(context);
        // A missing file and a zero-length file both read as null, the same result as a read error
        // below.
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        try (java.io.InputStream inputStream = new java.io.FileInputStream(file)) {
            // Sized to the file length so the buffer normally holds the whole file without
            // regrowing.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream((int) file.length());
            byte[] chunk = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, bytesRead);
            }
            return buffer.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            Log.w(CING_TAG, "Could not read category cache", e);
            return null;
        }
    }

    /**
     * Null, empty or unparsable input gives a catalog with an empty category map rather than null.
     */
    public static OpusCategoryCatalog parseCatalog(String rawJson) {
        HashMap packageMap = new HashMap();
        HashMap categoryMap = new HashMap();

        if (rawJson != null && !rawJson.isEmpty()) {
            try {
                JSONObject root = new JSONObject(rawJson);
                // Accepts either a wrapper object with a "package_data" member or a flat object
                // keyed directly by package name.
                JSONObject data = root.has("package_data")
                        ? root.optJSONObject("package_data")
                        : root;

                if (data != null) {
                    Iterator keys = data.keys();
                    while (keys.hasNext()) {
                        String packageName = (String) keys.next();
                        if (packageName != null && !packageName.isEmpty()) {
                            // Each value may be an object with a "category" member or a plain
                            // string: {"com.a":{"category":"Games"},"com.b":"Tools"} yields
                            // "Games" for com.a and "Tools" for com.b, before normalization.
                            Object value = data.optJSONObject(packageName);
                            String category = value instanceof JSONObject
                                    ? ((JSONObject) value).optString("category", null)
                                    : data.optString(packageName, null);

                            String normalizedCategory = CategoryMapper.normalize(category);
                            // A category that normalizes to null is dropped, so that package
                            // appears in neither map.
                            if (normalizedCategory != null) {
                                packageMap.put(packageName, normalizedCategory);
                                List packages = (List) categoryMap.get(normalizedCategory);
                                if (packages == null) {
                                    packages = new ArrayList();
                                    categoryMap.put(normalizedCategory, packages);
                                }
                                packages.add(packageName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(CING_TAG, "Category cache unreadable, treating as empty", e);
                // Any parse failure clears both maps, so a half-read document never yields a
                // partial catalog.
                packageMap.clear();
                categoryMap.clear();
            }
        }

        Iterator it = categoryMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Each package list is wrapped in place, so callers cannot change a category's list
            // through the returned map.
            entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
        }

        Log.d(CING_TAG, "catalog loaded: " + packageMap.size()
                + " packages across " + categoryMap.size() + " categories");

        Collections.unmodifiableMap(packageMap);
        // The returned catalog's delegate is the category-to-package-list map.
        return new OpusCategoryCatalog(Collections.unmodifiableMap(categoryMap));
    }

    // Picks the log channel for the level and flags, then logs with up to three arguments.
    public void logMessage(int level, String message, List args, boolean alternate, boolean standard) {
        i_2 host = (e0_2) delegate;
        Q_2 channel;
        switch (level) {
            case 1:
                channel = host.d().I;
                break;
            case 2:
                if (alternate) {
                    channel = host.d().C;
                    break;
                }
                if (!standard) {
                    channel = host.d().D;
                    break;
                }
                channel = host.d().B;
                break;
            case 3:
                if (alternate) {
                    channel = host.d().F;
                    break;
                }
                if (!standard) {
                    channel = host.d().G;
                    break;
                }
                channel = host.d().E;
                break;
            case 4:
                channel = host.d().J;
                break;
            default:
                channel = host.d().H;
                break;
        }
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.d(message);
                    return;
                }
                channel.e(message, args.get(0), args.get(1), args.get(2));
                return;
            }
            channel.b(args.get(0), args.get(1), message);
            return;
        }
        channel.c(args.get(0), message);
    }

    @Override
    public void a(k_2 menu, boolean closeAll) {
        f.v_2 impl = (f.v_2) delegate;
        k_2 rootMenu = menu.k();
        int index = 0;
        // k() returns the root of the menu chain; a different object means a submenu was passed,
        // and the search then looks for the root's panel.
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        u_2[] panels = impl.i0;
        int count = panels != null ? panels.length : 0;
        u_2 panel;
        while (true) {
            if (index >= count) {
                panel = null;
                break;
            }
            panel = panels[index];
            // The search stops at the first panel whose menu matches; if none matches, panel stays
            // null and nothing is closed.
            if (panel != null && panel.h == menu) {
                break;
            }
            index++;
        }
        if (panel != null) {
            if (isSubMenu) {
                // For a submenu the panel is always closed with true, whatever closeAll says.
                impl.t(panel.a, panel, rootMenu);
                impl.v(panel, true);
                return;
            }
            impl.v(panel, closeAll);
        }
    }

    @Override
    public void b() {
        m_2 renderer = (m_2) delegate;
        // Throws if no surface is set, before anything is posted.
        java.util.Objects.requireNonNull(renderer.n1);
        R0_2 dispatcher = renderer.c1;
        Surface surface = renderer.n1;
        Handler handler = (Handler) dispatcher.w;
        if (handler != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The timestamp is taken now, at posting time, not when the handler runs the task.
            handler.post(new p_2(dispatcher, surface, elapsedRealtime));
        }
        // Set even when the dispatcher has no handler and nothing was posted.
        renderer.q1 = true;
    }

    @Override
    public void c(int state) {}

    @Override
    public int d() {
        V_2 layoutManager = (V_2) delegate;
        // Width minus K(); delegate must be a V_2.
        return layoutManager.getWidth() - layoutManager.K();
    }

    @Override
    public void e(int position) {}

    @Override
    public void f() {
        ((m_2) delegate).I0(0, 1);
    }

    @Override
    public int g(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (W_2) view.getLayoutParams();
        // Layout params must be W_2 instances; the view's V_2.B value is moved left by its left
        // margin, and r below moves V_2.E right by the right margin.
        return V_2.B(view) - layoutParams.leftMargin;
    }

    @Override
    public Object h(x_2 source) {
        // The result is returned at once; source gets an N_2 wrapping it, registered through e.
        h_2 result = new h_2(source);
        source.e(new N_2(8, result));
        return result;
    }

    @Override
    public void i() {}

    @Override
    public Type j() {
        return (Type) delegate;
    }

    @Override
    public void k(Object result) {
        // The argument must be null or a Void, which can only be null; it is not used further.
        Void ignored = (Void) result;
        ((H4.i_2) ((T2.x_2) delegate).w).a.p(null);
    }

    @Override
    public void l(int position, float offset) {}

    @Override
    public Object m() {
        n_2 holder = (n_2) delegate;
        return new w3.h_2((j4.h_2) holder.y, (r2.s_2) holder.z);
    }

    /**
     * Needs the kind-20 constructor; false does nothing, so this can only set a flag through b,
     * never clear it.
     */
    public void applyFlag(int index, boolean enabled) {
        i2.b_2 flags = (i2.b_2) delegate;
        if (enabled) {
            flags.b(index);
        }
    }

    @Override
    public boolean o(k_2 menu) {
        f.v_2 impl = (f.v_2) delegate;
        // Acts only for a root menu and only while c0 is set; a submenu passes through to the
        // return.
        if (menu == menu.k() && impl.c0) {
            Window.Callback callback = impl.H.getCallback();
            if (callback != null && !impl.n0) {
                callback.onMenuOpened(108, menu);
            }
        }
        // Returns true whether or not the callback ran.
        return true;
    }

    @Override
    public View p(int index) {
        return ((V_2) delegate).v(index);
    }

    @Override
    public int q() {
        return ((V_2) delegate).J();
    }

    @Override
    public int r(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (W_2) view.getLayoutParams();
        return V_2.E(view) + layoutParams.rightMargin;
    }

    // True when no controller in the list constrains the given work.
    public boolean allConstraintsMet(WorkSpec spec) {
        Iterable controllers = (List) delegate;
        ArrayList constraining = new ArrayList<>();
        for (Object item : controllers) {
            a2.e_2 controller = (a2.e_2) item;
            // A controller counts as constraining only when b accepts the spec and c accepts the
            // value read from its a field.
            if (controller.b(spec) && controller.c(controller.a.a())) {
                constraining.add(item);
            }
        }
        if (!constraining.isEmpty()) {
            androidx.work.Logger.get().debug("WM-WorkConstraintsTracker", "Work " + spec.id + " constrained by "
                    + constraining);
        }
        // An empty controller list, or one where no controller constrains, gives true.
        return constraining.isEmpty();
    }

    @Override
    public Object t() {
        Constructor constructor = (Constructor) delegate;
        try {
            // A null argument array means the constructor is called with no arguments.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + O6.c_2.b(constructor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            // The target's own exception is passed on as the cause, not the reflection wrapper.
            throw new RuntimeException("Failed to invoke constructor '" + O6.c_2.b(constructor) + "' with no args", e.getCause());
        } catch (IllegalAccessException e) {
            OpusCategories reflectionHelper = O6.c_2.a;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
        }
    }

    @Override
    public void u() {
        ((Runnable) delegate).run();
    }

    @Override
    public void w(Object value) {
        // The value must be a non-null Boolean; false does nothing.
        Boolean succeeded = (Boolean) value;
        l_2 fragment = (l_2) delegate;
        if (succeeded) {
            fragment.l0(1);
            fragment.m0();
            androidx.biometric.s_2 viewModel = fragment.u0;
            if (viewModel.x == null) {
                // Creates the holder on first use so the FALSE value below has somewhere to go.
                viewModel.x = new C_2();
            }
            androidx.biometric.s_2.h(viewModel.x, Boolean.FALSE);
        }
    }

    public void onAudioSinkError(Exception error) {
        v0.a_2.o("MediaCodecAudioRenderer", "Audio sink error", error);
        d2.e_2 dispatcher = ((B0.Q_2) delegate).b1;
        // With no handler on the dispatcher the error is only logged, not passed on.
        Handler handler = (Handler) dispatcher.x;
        if (handler != null) {
            handler.post(new B0.o_2(dispatcher, error, 4));
        }
    }

    /**
     * Leaves delegate null.
     */
    public OpusCategoryCatalog() {}
}
