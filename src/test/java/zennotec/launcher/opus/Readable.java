package zennotec.launcher.opus;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every text a screen shows at 60% strength or more, measured against the pixels drawn under it: the screen is drawn
 * once with its texts made clear, and each text's colour (at its views' alpha) is laid over the colour most of its
 * box holds. Run with native graphics.
 */
public final class Readable {

    private Readable() {
    }

    /** The texts under root that read below 3:1, over a black window; a text or view id name in except is skipped. */
    public static List<String> unreadable(View root, String... except) {
        return unreadable(root, 0xFF000000, except);
    }

    /** As above, with what lies under the window (the wallpaper's colour) given. */
    public static List<String> unreadable(View root, int window, String... except) {
        if (root.getWidth() == 0 || root.getHeight() == 0) throw new AssertionError("not laid out: " + root);
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        if (texts.isEmpty()) throw new AssertionError("no text shown: " + root);
        List<ColorStateList> inks = new ArrayList<>();
        for (TextView text : texts) {
            inks.add(text.getTextColors());
            text.setTextColor(Color.TRANSPARENT);
            text.getPaint().clearShadowLayer();
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        List<String> found = new ArrayList<>();
        int[] origin = new int[2];
        root.getLocationInWindow(origin);
        for (int i = 0; i < texts.size(); i++) {
            TextView text = texts.get(i);
            text.setTextColor(inks.get(i));
            text.setShadowLayer(text.getShadowRadius(), text.getShadowDx(), text.getShadowDy(), text.getShadowColor());
            float strength = Color.alpha(text.getCurrentTextColor()) / 255f;
            for (View v = text; v != null && v != root.getParent(); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                strength *= v.getAlpha();
            }
            String name;
            try {
                name = text.getId() == View.NO_ID ? "" : text.getResources().getResourceEntryName(text.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                name = ""; // an id made in code
            }
            if (strength < 0.6f || isExcepted(text.getText().toString(), name, except)) continue;
            int[] at = new int[2];
            text.getLocationInWindow(at);
            Rect box = new Rect(at[0] - origin[0] + text.getPaddingLeft(), at[1] - origin[1] + text.getPaddingTop(),
                    at[0] - origin[0] + text.getWidth() - text.getPaddingRight(), at[1] - origin[1] + text.getHeight() - text.getPaddingBottom());
            if (!box.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || box.isEmpty() || isCovered(text, root, box, origin)) continue;
            int under = ColorUtils.compositeColors(mostOf(bitmap, box), window | 0xFF000000);
            int ink = ColorUtils.setAlphaComponent(text.getCurrentTextColor(), Math.round(strength * 255));
            double ratio = ColorUtils.calculateContrast(ColorUtils.compositeColors(ink, under), under);
            if (ratio < 3) {
                found.add(String.format("'%s' (%s) #%08X on #%08X: %.2f", text.getText(), name, ink, under, ratio));
            }
        }
        return found;
    }

    private static boolean isExcepted(String text, String name, String[] except) {
        for (String e : except) {
            if (e.equals(text) || e.equals(name)) return true;
        }
        return false;
    }

    /** Whether a view drawn after the text (a later sibling of it or of a parent) covers its box with an opaque fill. */
    private static boolean isCovered(View text, View root, Rect box, int[] origin) {
        for (View v = text; v != root && v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                if (over.getVisibility() != View.VISIBLE || over.getAlpha() < 1f || over.getBackground() == null
                        || over.getBackground().getOpacity() != android.graphics.PixelFormat.OPAQUE) continue;
                int[] at = new int[2];
                over.getLocationInWindow(at);
                Rect shown = new Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + over.getWidth(), at[1] - origin[1] + over.getHeight());
                if (shown.contains(box)) return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<TextView> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            Rect shown = new Rect();
            if (text.getText().toString().trim().length() > 0 && text.getWidth() > 0 && text.getHeight() > 0
                    && text.getGlobalVisibleRect(shown)) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The colour most pixels of the box hold. */
    private static int mostOf(Bitmap bitmap, Rect box) {
        HashMap<Integer, Integer> counts = new HashMap<>();
        int best = 0, most = 0;
        for (int y = box.top; y < box.bottom; y += 2) {
            for (int x = box.left; x < box.right; x += 2) {
                int colour = bitmap.getPixel(x, y);
                int count = counts.merge(colour, 1, Integer::sum);
                if (count > most) {
                    most = count;
                    best = colour;
                }
            }
        }
        return best;
    }
}
