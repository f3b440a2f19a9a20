package A3;

import androidx.core.util.Pools;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.util.List;

/** Glide's multi model-loader factory; {@link #a} builds the loader for a model and data class. */
public class A_2 extends MultiModelLoaderFactory {

    public A_2(Pools.Pool<List<Throwable>> throwableListPool) {
        super(throwableListPool);
    }

    public u_2 a(Class modelClass, Class dataClass) {
        return new b_2(build(modelClass, dataClass));
    }
}
