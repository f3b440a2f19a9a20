/*
 * Concrete ReceiverLoaderFactory for the Context and Class constructor, where only the inherited
 * build does real work. Every lifecycle hook is empty, the span count and every span size are 0,
 * and createIntentFilter returns null.
 */
package app.loader;

import android.content.Context;
import android.content.IntentFilter;

import progress.DrawableUpdater;

public final class SimpleReceiverLoaderFactory extends ReceiverLoaderFactory {
    public SimpleReceiverLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }

    @Override
    public IntentFilter createIntentFilter() {
        return null;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getSpanSize(int i10) {
        return 0;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onBind(DrawableUpdater drawableUpdater) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
