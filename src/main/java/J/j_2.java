package J;

import android.content.Context;

import java.util.Map;

import app.hub.CategoryIndex;

/**
 * Kind 4: the category index worker. It builds the package-to-category map and publishes it, unless
 * the index was invalidated (the generation changed) while it ran.
 */
public final class j_2 implements Runnable {
    public final int generation;
    public final int kind;
    public final Object target;

    public j_2(int generation, int kind, Object target) {
        this.generation = generation;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        Map map = null;
        try {
            map = CategoryIndex.buildPackageMap((Context) target);
        } finally {
            synchronized (CategoryIndex.lock) {
                CategoryIndex.indexing = false;
                if (map != null && generation == CategoryIndex.generation) {
                    CategoryIndex.packageCategories = map;
                    CategoryIndex.ready = true;
                }
            }
        }
    }
}
