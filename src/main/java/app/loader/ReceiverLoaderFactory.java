/*
 * Packs several unrelated helpers into one base class whose two Object fields change meaning with
 * the constructor. Depending on the constructor they hold a Context and a Class for building
 * MediaStoreUriLoader, a SnackbarHost and a lazily created DispatchReceiver for broadcast
 * registration, or a Context and a SimpleArrayMap for caching menu item wrappers. They can also
 * hold two SparseIntArrays beside grid span math, or a list of RainColumn objects. Each method
 * casts the fields to the type its constructor stored, so a method only works on an instance made
 * by the matching constructor. Subclasses supply the intent filter, span sizes and lifecycle
 * hooks.
 */
package app.loader;

import app.dispatch.DispatchReceiver;

import model.DataFetcher;
import model.LoadRequest;
import model.ModelLoader;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.MenuItem;

import host.SnackbarHost;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import androidx.core.internal.view.SupportMenuItem;

import progress.DrawableUpdater;
import animated.RainColumn;

import androidx.collection.SimpleArrayMap;

import java.io.File;
import java.util.ArrayList;

public abstract class ReceiverLoaderFactory implements ModelLoader {

    /**
     * Holds a Context, a DispatchReceiver or a SparseIntArray, depending on the constructor.
     */
    public Object receiverOrContext;
    /**
     * Holds a Class, a SnackbarHost, a SimpleArrayMap, a SparseIntArray or an ArrayList, depending
     * on the constructor.
     */
    public Object registry;

    public ReceiverLoaderFactory(Context context) {
        this.receiverOrContext = context;
    }

    public ReceiverLoaderFactory(Context context, Class cls) {
        this.receiverOrContext = context;
        this.registry = cls;
    }

    /**
     * receiverOrContext starts null here; registerReceiver fills it with a DispatchReceiver.
     */
    public ReceiverLoaderFactory(SnackbarHost host) {
        this.registry = host;
    }

    public abstract IntentFilter createIntentFilter();

    public abstract void onUpdate();

    public void unregisterReceiver() {
        DispatchReceiver dispatchReceiver = (DispatchReceiver) this.receiverOrContext;
        if (dispatchReceiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so the exception is swallowed and repeated calls do not fail.
            try {
                ((SnackbarHost) this.registry).context.unregisterReceiver(dispatchReceiver);
            } catch (IllegalArgumentException unused) {
            }
            // Once the field is cleared, later calls do nothing until registerReceiver runs again.
            this.receiverOrContext = null;
        }
    }

    /**
     * Returns the same MenuItemWrapperICS for the same SupportMenuItem on every call, creating the
     * map and the wrapper on first use; other MenuItem types come back unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem item) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem listener = (SupportMenuItem) item;
            if (((SimpleArrayMap) this.registry) == null) {
                this.registry = new SimpleArrayMap(0);
            }
            MenuItem menuItem = (MenuItem) ((SimpleArrayMap) this.registry).get(listener);
            if (menuItem == null) {
                menuItem = new MenuItemWrapperICS((Context) this.receiverOrContext, listener);
                ((SimpleArrayMap) this.registry).put(listener, menuItem);
            }
            return menuItem;
        }
        return item;
    }

    public ReceiverLoaderFactory() {
        this.receiverOrContext = new SparseIntArray();
        this.registry = new SparseIntArray();
    }

    /**
     * Fills registry with i10 new RainColumn objects; a count of zero or less leaves the list
     * empty, and receiverOrContext stays null.
     */
    public ReceiverLoaderFactory(int i10) {
        ArrayList arrayList = new ArrayList();
        this.registry = arrayList;
        for (int i = 0; i < i10; i++) {
            arrayList.add(new RainColumn());
        }
    }

    public abstract void onAttach();

    public abstract void onBind(DrawableUpdater drawableUpdater);

    public abstract void onDetach();

    public abstract void onReset();

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Unregisters first, so the same receiver is never registered twice. An empty filter leaves
     * nothing registered. Otherwise unregisterReceiver has just cleared the field, so each
     * registration wraps this object in a new DispatchReceiver.
     */
    public void registerReceiver() {
        unregisterReceiver();
        IntentFilter intentFilterCreateIntentFilter = createIntentFilter();
        if (intentFilterCreateIntentFilter.countActions() == 0) {
            return;
        }
        if (((DispatchReceiver) this.receiverOrContext) == null) {
            this.receiverOrContext = new DispatchReceiver(9, this);
        }
        ((SnackbarHost) this.registry).context.registerReceiver((DispatchReceiver) this.receiverOrContext, intentFilterCreateIntentFilter);
    }


    /**
     * The cast applies before the division, so this is float division: value 150, start 100 and
     * size 200 give 0.25. A size of 0 gives infinity, or NaN when value equals start.
     */
    public static float fraction(int value, int start, int size) {
        return (float) (value - start) / size;
    }

    // Number of full rows that precede the item at spanIndex
    public int countRows(int spanIndex, int parentSpanCount) {
        // Walks every earlier item, making spanIndex calls to getSpanSize. An item that overflows
        // the row starts the next row holding only its own span. With parentSpanCount 3 and sizes
        // 2, 2, 1, 3: item 1 overflows (row 1, holding 2), and item 2 fills that row (row 2,
        // holding 0). Item 3, of size 3, then fits and lands in row 2.
        int spanSize = getSpanSize(spanIndex);
        int i5 = 0;
        int i10 = 0;
        for (int i11 = 0; i11 < spanIndex; i11++) {
            int spanSize2 = getSpanSize(i11);
            i5 += spanSize2;
            if (i5 == parentSpanCount) {
                i10++;
                i5 = 0;
            } else if (i5 > parentSpanCount) {
                i10++;
                i5 = spanSize2;
            }
        }
        // The target item itself opens a new row when it does not fit in what is left of the
        // current one.
        return i5 + spanSize > parentSpanCount ? i10 + 1 : i10;
    }

    public abstract int getSpanSize(int i10);

    /**
     * Clears only the map held in receiverOrContext; the map in registry is kept.
     */
    public void clearSpans() {
        ((SparseIntArray) this.receiverOrContext).clear();
    }

    /**
     * Same walk as countRows, but returns the span column where the item starts; with sizes 2, 2,
     * 1 and 3 columns, item 2 starts at column 2. A full-width item returns 0 at once, without the
     * walk.
     */
    public int offsetInRow(int spanIndex, int parentSpanCount) {
        int spanSize = getSpanSize(spanIndex);
        if (spanSize == parentSpanCount) {
            return 0;
        }
        int i5 = 0;
        for (int i10 = 0; i10 < spanIndex; i10++) {
            int spanSize2 = getSpanSize(i10);
            i5 += spanSize2;
            if (i5 == parentSpanCount) {
                i5 = 0;
            } else if (i5 > parentSpanCount) {
                i5 = spanSize2;
            }
        }
        // An item that does not fit in the remaining space wraps and starts at column 0.
        return i5 + spanSize <= parentSpanCount ? i5 : 0;
    }

    public abstract int getSpanCount();

    /**
     * Asks the request for File and Uri loaders that produce the stored data class, and hands both
     * to MediaStoreUriLoader with the stored Context.
     */
    @Override
    public DataFetcher build(LoadRequest request) {
        Class cls = (Class) this.registry;
        return new MediaStoreUriLoader((Context) this.receiverOrContext, request.getModelLoader(File.class, cls), request.getModelLoader(Uri.class, cls), cls);
    }
}
