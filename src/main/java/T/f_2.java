package T;

import android.content.ClipData;
import android.view.ContentInfo;

/** The app's name for ContentInfoCompat's platform form: clip (c), flags (h), the ContentInfo (j), source (k). */
public interface f_2 {
    ClipData c();

    int h();

    ContentInfo j();

    int k();
}
