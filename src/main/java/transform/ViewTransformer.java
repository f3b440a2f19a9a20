package transform;

import androidx.viewpager2.widget.ViewPager2;

/** A page effect for a ViewPager2. */
public interface ViewTransformer extends ViewPager2.PageTransformer {
}
