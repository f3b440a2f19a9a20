/*
 * Adapts Glide's InputStreamRewinder.Factory to an untyped DataRewinder.Factory, forwarding each
 * call and sharing the pool's buffers.
 */
package com.bumptech.glide.load.data;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/** Glide's stream rewinder factory, taking its buffers from the pool. */
public class l_2 implements DataRewinder.Factory {

    private final InputStreamRewinder.Factory factory;

    public l_2(ArrayPool arrayPool) {
        factory = new InputStreamRewinder.Factory(arrayPool);
    }

    @Override
    public DataRewinder build(Object data) {
        // The cast requires data to be an InputStream; any other object throws ClassCastException.
        return factory.build((java.io.InputStream) data);
    }

    @Override
    public Class getDataClass() {
        return factory.getDataClass();
    }
}
