package x3;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/** Glide's {@link ArrayPool}: {@link #c} takes an array of at least the size, {@link #g} gives it back. */
public interface f_2 extends ArrayPool {

    default Object c(int size, Class arrayClass) {
        return get(size, arrayClass);
    }

    default void g(Object array) {
        put(array);
    }
}
