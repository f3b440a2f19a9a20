package slide;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** Told each page's offset as a pager scrolls; ViewPager2's PageTransformer under the name the files use. */
public interface SlideListener extends ViewPager2.PageTransformer {

    void onSlide(View page, float offset);

    @Override
    default void transformPage(View page, float position) {
        onSlide(page, position);
    }
}
