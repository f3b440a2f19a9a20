package app.icon.load;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Loaded icons by key, bounded in kilobytes: a bitmap icon weighs its pixel bytes, any other
 * drawable 1 KB.
 */
public final class IconCache extends LruCache<String, Drawable> {

    public IconCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            if (bitmap != null) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        }
        return 1;
    }
}
