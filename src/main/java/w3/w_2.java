package w3;

import com.bumptech.glide.load.engine.Resource;

/** Glide's {@link Resource}; {@link #e} recycles it. */
public interface w_2<Z> extends Resource<Z> {

    default void e() {
        recycle();
    }
}
