/*
 * Renders app icons for a launcher and also gathers unrelated static helpers for widgets, text
 * views, index checks, cursors and settings labels. The main path starts at getCachedIcon, which
 * builds an LruCache key from package, activity, profile serial and the colour from getIconColor,
 * and calls renderIcon on a miss. renderIcon tries sources in a fixed order: a per-app choice,
 * system-default mode, an icon pack or opus SVG, a tinted adaptive foreground, a recoloured flat
 * icon, and finally a letter avatar. The bitmap helpers return new bitmaps, except addBadge and
 * drawBorder, which draw into the one they are given. Callers recycle each intermediate once the
 * next step has copied it.
 */
package app.icon;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.PrecomputedTextCompat;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import A7.x_2;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.LruCache;
import android.util.SizeF;
import android.view.ActionMode;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.K_2;
import androidx.work.impl.WorkDatabase;

import app.home.HomeGridItem;
import app.launcher2.AppUtils;
import app.launcher2.IconEntry;
import app.launcher2.WrappedTarget;
import app.prime.flow.AppSettings;
import app.theme.ThemeManager;
import app.webapp.pin.PendingPinQueue;
import app.zones.GradientStrokeDrawable;

import zennotec.launcher.opus.ui.icon.IconPackActivity;

import icons.IconColorStore;
import icons.IconPackManager;
import icons.IconRenderOptions;
import icons.IconShape;
import icons.PreferenceStore;

import imaging.ImageTools;
import opus.category.OpusCategories;
import app.gesture.Resolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import l.O0_2;

/**
 * Holds only static members, and being abstract keeps it from being instantiated directly.
 */
public abstract class IconUtils {

    /**
     * Packs a rendered bitmap, the iconId code documented on renderIcon and the app's display name
     * into one IconEntry.
     */
    public static IconEntry newIconResult(Bitmap bitmap, int i, String str) {
        IconEntry iconEntry = new IconEntry();
        iconEntry.bitmap = bitmap;
        iconEntry.iconId = i;
        iconEntry.name = str;
        return iconEntry;
    }

    /**
     * Alternates characters, one from first and then one from second. first must be as long as
     * second or exactly one longer: "ace" and "bd" give "abcde", while "ab" and "abc" throw
     * because the difference is -1.
     */
    public static String interleave(final String first, final String second) {
        int length = first.length() - second.length();
        if (length < 0 || length > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        for (int i = 0; i < first.length(); ++i) {
            sb.append(first.charAt(i));
            if (second.length() > i) {
                sb.append(second.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Runs the query and, only when z is set and the result is a windowed cursor whose window
     * holds fewer rows than the cursor's count, copies every row into a MatrixCursor and closes
     * the original. In every other case the database cursor is returned untouched.
     */
    public static final Cursor queryCopied(WorkDatabase db, androidx.sqlite.db.SupportSQLiteQuery supportQuery, boolean z) {
        Cursor query = db.query(supportQuery);
        if (!z || !(query instanceof AbstractWindowedCursor)) {
            return query;
        }
        AbstractWindowedCursor abstractWindowedCursor = (AbstractWindowedCursor) query;
        int count = abstractWindowedCursor.getCount();
        // Without a window the row count stands in for the window size, so the comparison passes
        // and the cursor is returned as is. A cursor of 500 rows with 200 in its window falls
        // through to the copy.
        if ((abstractWindowedCursor.hasWindow() ? abstractWindowedCursor.getWindow().getNumRows() : count) >= count) {
            return query;
        }
        // The window holds only part of the rows: copy everything into memory
        MatrixCursor matrixCursor;
        try {
            // The row count is given as the initial capacity, so adding rows seldom has to grow
            // the backing storage.
            matrixCursor = new MatrixCursor(query.getColumnNames(), query.getCount());
            while (query.moveToNext()) {
                Object[] objArr = new Object[query.getColumnCount()];
                int columnCount = query.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    // The codes follow Cursor's FIELD_TYPE constants: 0 null, 1 integer, 2 float,
                    // 3 string and 4 blob. Any other code stops the copy with
                    // IllegalStateException, and the catch below closes the source cursor.
                    int type = query.getType(i);
                    if (type != 0) {
                        if (type != 1) {
                            if (type != 2) {
                                if (type != 3) {
                                    if (type != 4) {
                                        throw new IllegalStateException();
                                    }
                                    objArr[i] = query.getBlob(i);
                                } else {
                                    objArr[i] = query.getString(i);
                                }
                            } else {
                                objArr[i] = Double.valueOf(query.getDouble(i));
                            }
                        } else {
                            objArr[i] = Long.valueOf(query.getLong(i));
                        }
                    } else {
                        objArr[i] = null;
                    }
                }
                matrixCursor.addRow(objArr);
            }
        } catch (Throwable e) {
            // Close the source cursor, keeping a failure on close as suppressed
            OpusCategories.closeWithSuppressed(query, e);
            // The original failure is rethrown after the cursor is closed, and the partly filled
            // MatrixCursor is dropped.
            throw e;
        }
        // The source is closed only after a full copy, since the MatrixCursor holds its own values
        // from then on.
        query.close();
        return matrixCursor;
    }

    /**
     * Masks a drawable to the specified shape path, or returns null when the shape has no path.
     * AdaptiveIconDrawable is drawn as background + foreground layers; other drawables are
     * inset onto a background colour picked from the icon itself.
     */
    public static Bitmap maskedIcon(Drawable drawable, int sizePx, IconShape shape) {
        float size = sizePx;
        // A null path means the shape can't be drawn, and both callers then use the unmasked
        // rasterisation. Nothing is allocated before this check.
        Path maskPath = ImageTools.shapePath(shape, size);
        if (maskPath == null) return null;

        Bitmap composite = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas cc = new Canvas(composite);

        // Both layers are stretched over the whole tile, background first so the foreground lands
        // on top. setBounds changes the bounds of the layer drawables themselves.
        if (drawable instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) drawable;
            Drawable bg = adaptive.getBackground();
            Drawable fg = adaptive.getForeground();
            if (bg != null) {
                bg.setBounds(0, 0, sizePx, sizePx);
                bg.draw(cc);
            }
            if (fg != null) {
                fg.setBounds(0, 0, sizePx, sizePx);
                fg.draw(cc);
            }
        } else {
            // Flat icon — inset onto a background filling the mask shape
            Bitmap iconBitmap = drawableToBitmap(drawable, sizePx);
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Background: the most saturated mid-brightness opaque pixel, else the average colour
            int w = iconBitmap.getWidth(), h = iconBitmap.getHeight();
            float[] hsv = new float[3];
            long rTotal = 0L, gTotal = 0L, bTotal = 0L;
            int opaqueCount = 0;
            int bestColor = 0;
            float bestScore = -1f;

            // Samples roughly a 24 × 24 grid, with a step of a 24th of each side and at least 1. A
            // 240 px bitmap is read every 10 px, and a 20 px one at every pixel.
            for (int sy = 0; sy < h; sy += Math.max(1, h / 24)) {
                for (int sx = 0; sx < w; sx += Math.max(1, w / 24)) {
                    int c = iconBitmap.getPixel(sx, sy);
                    // Pixels with alpha under 200 are skipped entirely, so anti-aliased edges and
                    // transparent padding affect neither the average nor the score.
                    if (Color.alpha(c) < 200) continue;
                    rTotal += Color.red(c);
                    gTotal += Color.green(c);
                    bTotal += Color.blue(c);
                    opaqueCount++;
                    Color.colorToHSV(c, hsv);
                    // The score favours saturated colours with brightness near 0.6. Pure red (s 1,
                    // v 1) scores 1 × 0.6 = 0.6, a dark navy (s 1, v 0.3) scores 0.7, and any grey
                    // scores 0.
                    float score = hsv[1] * (1f - Math.abs(hsv[2] - 0.6f));
                    if (score > bestScore) {
                        bestScore = score;
                        bestColor = c;
                    }
                }
            }
            // With no opaque sample the background is light grey. A best score under 0.12 means
            // the icon is close to grey, so the integer mean of the opaque samples, per channel,
            // is used instead.
            if (opaqueCount == 0) {
                bestColor = 0xFFEEEEEE;
            } else if (bestScore < 0.12f) {
                long n = opaqueCount;
                bestColor = Color.rgb((int) (rTotal / n), (int) (gTotal / n), (int) (bTotal / n));
            }
            bgPaint.setColor(bestColor);
            cc.drawRect(0.0f, 0.0f, size, size, bgPaint);
            // The icon fills the middle 72 % of the tile. At 240 px the inset is round(33.6) = 34,
            // so the icon is drawn over 34..206 on both axes.
            int inset = Math.round(size * 0.14f);
            Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            cc.drawBitmap(iconBitmap, null,
                    new RectF(inset, inset, sizePx - inset, sizePx - inset), iconPaint);
            // The temporary raster is freed once it has been drawn onto the composite.
            iconBitmap.recycle();
        }

        // Clip to mask shape using PorterDuff DST_IN
        Bitmap maskBitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas mc = new Canvas(maskBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0xFF000000);
        // Only the mask's alpha matters under DST_IN. The composite keeps its pixels where the
        // path was filled and turns transparent elsewhere, with anti-aliased edges.
        mc.drawPath(maskPath, maskPaint);
        Paint porterDuffPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        porterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cc.drawBitmap(maskBitmap, 0.0f, 0.0f, porterDuffPaint);
        maskBitmap.recycle();
        // The caller owns the returned bitmap; the input drawable is neither recycled nor
        // replaced.
        return composite;
    }

    /**
     * Uses the app icon when its samples look like real artwork; otherwise it draws a themed 120
     * dp tile with initials of packageName or the first character of the host in className, which
     * may hold a URI. A usable icon is 90 dp, framed to 120 dp except in classic mode with a pack
     * other than opus, where it comes back unframed and, like the fallback tile, shape-masked when
     * a custom shape is enabled.
     */
    public static Bitmap createIcon(Context context, ThemeManager tm, BitmapDrawable appIcon, String packageName, String className) {
        int sizePx = dpToPx(90);
        IconShape systemShape = IconShape.SYSTEM;
        if (appIcon != null) {
            Bitmap bw = drawableToBitmap(appIcon, sizePx);
            if (bw != null && bw.getWidth() > 0 && bw.getHeight() > 0) {
                int w = bw.getWidth(), h = bw.getHeight();
                // Each side is read about 24 times. Every sample counts toward the total, opaque
                // or not, so a mostly transparent icon ends up with a low opaque share.
                int step = Math.max(1, w / 24);
                int hStep = Math.max(1, h / 24);
                java.util.HashSet<Integer> uniqueColors = new java.util.HashSet<>();
                int samples = 0, opaqueCount = 0, vividCount = 0;
                for (int vy = 0; vy < h; vy += hStep) {
                    for (int vx = 0; vx < w; vx += step) {
                        int pixel = bw.getPixel(vx, vy);
                        samples++;
                        // Alpha under 128 counts as transparent here, a lower bar than the 200
                        // used by maskedIcon.
                        if (Color.alpha(pixel) < 128) continue;
                        opaqueCount++;
                        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                        // Keeps the top four bits of each channel so that near shades merge.
                        // (0x37, 0xA2, 0x1F) and (0x3F, 0xAF, 0x10) both become 0x30A010, which
                        // allows at most 4096 buckets.
                        uniqueColors.add((r & 0xF0) << 16 | (g & 0xF0) << 8 | (b & 0xF0));
                        int maxCh = Math.max(r, Math.max(g, b));
                        int minCh = Math.min(r, Math.min(g, b));
                        // A spread of 40 or more between the strongest and the weakest channel
                        // marks a pixel as vivid; greys and near-greys never count.
                        if (maxCh - minCh >= 40) vividCount++;
                    }
                }
                // Use the real icon only when it is opaque enough and has varied or vivid colours
                if (samples != 0) {
                    float total = samples;
                    // The icon is accepted when at least 6 % of samples are opaque, and it also
                    // has 10 or more colour buckets or at least 15 % vivid samples. With 576
                    // samples that means 35 opaque ones, then either 10 buckets or 87 vivid
                    // pixels.
                    if (!(opaqueCount / total < 0.06f) && (uniqueColors.size() >= 10 || vividCount / total >= 0.15f)) {
                        // Shape-aware masking: if user has a shape preference, use it
                        IconShape iconShapeLoaded = ImageTools.loadShape(context);
                        Bitmap shaped = null;
                        // The mask is applied to the drawable rather than to bw. It runs only when
                        // a shape other than SYSTEM is stored and AppSettings reports the feature
                        // enabled.
                        if (iconShapeLoaded != systemShape && AppSettings.from(context).isEnabled()) {
                            shaped = maskedIcon(appIcon, sizePx, iconShapeLoaded);
                        }
                        Bitmap trimmed = shaped != null ? shaped : bw;
                        // bw is freed only when the masked copy replaces it; otherwise bw itself
                        // is returned or framed below.
                        if (shaped != null) bw.recycle();

                        if (tm.isClassic() && !"opus".equals(IconPackManager.getInstance(context).activePack)) {
                            return trimmed;
                        }
                        // framedIcon copies trimmed into a new tile, so trimmed can be recycled
                        // right after.
                        Bitmap result = framedIcon(trimmed, tm);
                        trimmed.recycle();
                        return result;
                    }
                }
            }
            // Reached when the icon is rejected as too transparent or too plain, so the sampled
            // raster is freed before the fallback tile is drawn.
            bw.recycle();
        }

        int sizePx2 = dpToPx(120);
        // The corner radius comes from the theme scaled to the 120 dp tile, the same way
        // framedIcon computes it, so both tiles match.
        int cornerPx = tm.scaleForMode(sizePx2);
        int strokePx = tm.getBorderWidth();
        Bitmap result = Bitmap.createBitmap(sizePx2, sizePx2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(tm.getSurfaceColor());
        canvas.drawRoundRect(new RectF(0, 0, sizePx2, sizePx2), cornerPx, cornerPx, fillPaint);
        if (strokePx > 0) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokePx);
            setStrokeGradient(strokePaint, tm, sizePx2);
            // The stroke is inset by half its width so the whole line stays inside the bitmap
            // instead of being cut at the edges.
            float half = strokePx / 2f;
            canvas.drawRoundRect(new RectF(half, half, sizePx2 - half, sizePx2 - half), cornerPx, cornerPx, strokePaint);
        }
        // initialsOf is tried with true and then with false. Only when both give an empty string
        // does the host-letter rule run.
        String label = packageName != null ? PendingPinQueue.initialsOf(packageName, true) : "";
        if (label.isEmpty()) {
            label = packageName != null ? PendingPinQueue.initialsOf(packageName, false) : "";
        }
        if (label.isEmpty()) {
            // No initials: use the first letter or digit of the host
            String domain = null;
            if (className != null && !className.isEmpty()) {
                try {
                    Uri uri = Uri.parse(className);
                    domain = uri.getHost();
                    if (domain == null || domain.isEmpty()) domain = className;
                } catch (Exception e) {
                    domain = className;
                }
            }
            if (domain != null) {
                if (domain.startsWith("www.")) domain = domain.substring(4);
                for (int i = 0; i < domain.length(); i++) {
                    char c = domain.charAt(i);
                    if (Character.isLetterOrDigit(c)) {
                        label = String.valueOf(Character.toUpperCase(c));
                        break;
                    }
                }
            }
            // A middle dot is drawn when neither initials nor a letter or digit are found, so the
            // tile always shows some glyph.
            if (label.isEmpty()) label = "·";
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(tm.getBackgroundColor());
        // Two or more characters get a smaller size: at 240 px that is 86.4 px, against 110.4 px
        // for a single character.
        float textSize = (label.length() > 1 ? 0.36f : 0.46f) * sizePx2;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLetterSpacing(0.02f);
        // A bundled font resource is preferred; when it can't be loaded, a bold condensed system
        // face stands in.
        Typeface tf = ResourcesCompat.getFont(context, 2131296286);
        if (tf == null) tf = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        textPaint.setTypeface(tf);
        // Centres the text vertically, using the fact that ascent is negative. With ascent -80 and
        // descent 20 on a 240 px tile, the baseline is 120 + 30 = 150.
        float baseline = sizePx2 / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        // Outside classic mode, a copy drawn first with a shadow in the text colour gives a soft
        // glow behind the sharp text drawn over it.
        if (!tm.isClassic()) {
            Paint glowPaint = new Paint(textPaint);
            glowPaint.setShadowLayer(sizePx2 * 0.1f, 0, 0, tm.getBackgroundColor());
            canvas.drawText(label, sizePx2 / 2f, baseline, glowPaint);
        }
        canvas.drawText(label, sizePx2 / 2f, baseline, textPaint);

        // Classic mode with a pack other than opus clips the fallback tile to the stored shape, as
        // done for real icons above. DST_IN clears every pixel outside the filled path.
        if (tm.isClassic() && !"opus".equals(IconPackManager.getInstance(context).activePack)) {
            IconShape iconShape2 = ImageTools.loadShape(context);
            if (iconShape2 != systemShape && AppSettings.from(context).isEnabled()) {
                int size = result.getWidth();
                Path path = ImageTools.shapePath(iconShape2, size);
                if (path != null) {
                    Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas maskCanvas = new Canvas(mask);
                    Paint fillPaintMask = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaintMask.setColor(0xFF000000);
                    maskCanvas.drawPath(path, fillPaintMask);
                    Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    new Canvas(result).drawBitmap(mask, 0, 0, clipPaint);
                    mask.recycle();
                }
            }
        }
        return result;
    }


    /**
     * Returns an ARGB colour for the package: a colour saved for it wins, then its tier in the
     * shared package table, and otherwise a theme default.
     */
    public static int getIconColor(Context context, String packageName, ThemeManager tm) {
        IconColorStore store = IconColorStore.getInstance(context);
        int savedColor;
        if (packageName != null && !packageName.isEmpty()) {
            // A stored -1 is read the same as no entry, and so is a null or empty package name.
            savedColor = ((SharedPreferences) store.prefs).getInt("color_".concat(packageName), -1);
        } else {
            savedColor = -1;
        }
        if (savedColor != -1) return savedColor;

        // Lazily build the package → palette tier table
        if (AppUtils.cache == null) {
            synchronized (AppUtils.class) {
                if (AppUtils.cache == null) {
                    AppUtils.cache = AppUtils.buildPackageTiers();
                }
            }
        }
        Integer tier = (Integer) AppUtils.cache.get(packageName);
        // Packages missing from the table get the background colour in classic mode and the accent
        // colour in other modes.
        if (tier == null) return tm.isClassic() ? tm.getBackgroundColor() : tm.theme.accentColor;

        // Tiers 1 to 4 map in order to the theme's four palette colours; any other tier number
        // falls back to the background colour.
        switch (tier) {
            case 1: return tm.theme.colorPrimary;
            case 2: return tm.theme.colorSecondary;
            case 3: return tm.theme.colorTertiary;
            case 4: return tm.theme.colorQuaternary;
            default: return tm.getBackgroundColor();
        }
    }

    /**
     * Values outside 0..2 are replaced with 2 before the switch, and mode 1 takes the default
     * branch. So -5 gives the same label as 2, not the label for 1.
     */
    public static String getReturnAnimLabel(Context context) {
        int mode = OpusCategories.getCategoryPrefs(context).getInt("pref_return_anim", 2);
        if (mode < 0 || mode > 2) mode = 2;
        switch (mode) {
            case 0: return context.getString(2131952270);
            case 2: return context.getString(2131952269);
            default: return context.getString(2131952271);
        }
    }

    /**
     * Puts the first baseline i pixels below the top edge. API 28 and up let TextView do this
     * directly. Older levels set the top padding to i plus the negative top or ascent metric, so i
     * = 40 with top -30 gives 10 px, and an i no larger than the metric leaves the padding
     * unchanged.
     */
    public static void setFirstBaselineHeight(TextView textView, int i) {
        K_2.c(i);
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setFirstBaselineToTopHeight(i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int top = textView.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (i > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), i + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Puts the last baseline i pixels above the bottom edge on every API level by setting bottom
     * padding to i minus the bottom or descent metric. i = 20 with descent 8 gives 12 px, and an i
     * no larger than the metric leaves the padding unchanged.
     */
    public static void setLastBaselineHeight(TextView textView, int i) {
        K_2.c(i);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom = textView.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (i > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - bottom);
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's recommended line spacing, and the difference is
     * added as extra spacing with multiplier 1. A wanted 24 px over a natural 19 px adds 5 px, and
     * a smaller wanted value subtracts.
     */
    public static void setLineHeight(TextView textView, int i) {
        K_2.c(i);
        int fontMetricsInt = textView.getPaint().getFontMetricsInt(null);
        if (i != fontMetricsInt) {
            int i2 = i - fontMetricsInt;
            textView.setLineSpacing(i2, 1.0f);
        }
    }

    /**
     * Returns field a when the callback is a W.i_2, and the callback itself otherwise, reversing
     * what wrapCallback does.
     */
    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        return callback instanceof W.i_2 ? ((W.i_2) callback).a : callback;
    }

    /**
     * Wraps only on API 27 and lower, only non-null callbacks, and never one that is already a
     * W.i_2, so repeated calls don't stack wrappers.
     */
    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback, TextView textView) {
        return (Build.VERSION.SDK_INT <= 27 && !(callback instanceof W.i_2) && callback != null)
                ? new W.i_2(callback, textView)
                : callback;
    }

    /**
     * Centres source in a 120 dp themed tile with a 90 dp content area, leaving 15 dp on each
     * side. At density 2 that is a 240 px tile, a 180 px icon and a 30 px inset. The source is
     * scaled to fit and isn't recycled, so the caller still frees it.
     */
    public static Bitmap framedIcon(Bitmap source, ThemeManager tm) {
        int sizePx = dpToPx(120);
        int iconPx = dpToPx(90);
        int cornerPx = tm.scaleForMode(sizePx);
        int strokePx = tm.getBorderWidth();
        int inset = (sizePx - iconPx) / 2;
        Bitmap result = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(tm.getSurfaceColor());
        canvas.drawRoundRect(new RectF(0, 0, sizePx, sizePx),
                cornerPx, cornerPx, fillPaint);
        if (strokePx > 0) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokePx);
            // The border gets the same wallpaper-based gradient as every other tile, sized to this
            // tile so the diagonal spans it corner to corner.
            setStrokeGradient(strokePaint, tm, sizePx);
            float stroke = strokePx / 2f;
            canvas.drawRoundRect(new RectF(stroke, stroke, sizePx - stroke, sizePx - stroke),
                    cornerPx, cornerPx, strokePaint);
        }
        Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, null, new RectF(inset, inset, inset + iconPx, inset + iconPx),
                bmpPaint);
        return result;
    }

    /**
     * Maps 0, 1 and 2 to 1, 2 and 3; any other value, such as -1 or 7, gives 1.
     */
    public static int findMatchingValue(int value) {
        for (int ordinal : new int[]{1, 2, 3}) {
            if (ordinal - 1 == value) return ordinal;
        }
        return 1;
    }

    /**
     * Requires 0 <= i < i2. A negative index is reported as negative whatever the size. A valid
     * index with a negative size throws IllegalArgumentException instead of
     * IndexOutOfBoundsException. checkIndex(5, 3) reports that index 5 must be less than size 3.
     */
    public static void checkIndex(int i, int i2) {
        if (i >= 0 && i < i2) {
            return;
        }
        String message;
        if (i >= 0) {
            if (i2 < 0) {
                throw new IllegalArgumentException("negative size: " + i2);
            }
            message = AppUtils.formatMessage("%s (%s) must be less than size (%s)", "index", i, i2);
        } else {
            message = AppUtils.formatMessage("%s (%s) must not be negative", "index", i);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Accepts a range only when 0 <= i <= i2 <= i3, so an end equal to the size is allowed. The
     * message names the first bad part: the start if it is negative or past the size, else the end
     * if it is out of range, else the reversed order. (2, 1, 5) reports that end 1 is below start
     * 2.
     */
    public static void checkFromToIndex(int i, int i2, int i3) {
        if (i < 0 || i2 < i || i2 > i3) {
            throw new IndexOutOfBoundsException(
                    i < 0 || i > i3
                            ? outOfBoundsMessage(i, i3, "start index")
                            : i2 < 0 || i2 > i3
                                    ? outOfBoundsMessage(i2, i3, "end index")
                                    : AppUtils.formatMessage(
                                            "end index (%s) must not be less than start index (%s)",
                                            i2, i));
        }
    }

    /**
     * Builds the message for one failed bound: a negative value is reported as negative, otherwise
     * as greater than the size. A negative size throws IllegalArgumentException at once.
     */
    public static String outOfBoundsMessage(final int i, final int i2, String str) {
        if (i < 0) {
            return AppUtils.formatMessage("%s (%s) must not be negative", str, i);
        }
        if (i2 < 0) {
            throw new IllegalArgumentException("negative size: " + i2);
        }
        return AppUtils.formatMessage("%s (%s) must not be greater than size (%s)", str, i, i2);
    }

    /**
     * Copies bitmap, then paints one rectangle over the whole copy with mode, using tintColor's
     * RGB and alpha as the top byte. tintColor 0xFF3366CC with alpha 0x66 paints 0x663366CC. The
     * input stays unchanged, and alpha must stay within 0..255 so the shift fills only the top
     * byte.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int tintColor, int alpha, PorterDuff.Mode mode) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor((alpha << 24) | (tintColor & 0x00FFFFFF));
        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawRect(0, 0, tinted.getWidth(), tinted.getHeight(), paint);
        paint.setXfermode(null);
        return tinted;
    }

    /**
     * Returns a same-sized ARGB_8888 copy drawn through the filter; recycling the source is left
     * to the caller.
     */
    public static Bitmap applyColorFilter(Bitmap bitmap, ColorFilter colorFilter) {
        Bitmap filtered = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(filtered);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return filtered;
    }

    /**
     * Computes the widget's size from the container view's laid-out bounds minus
     * padding, converts it to dp and passes it to updateWidgetSize().
     *
     * @param mgr          AppWidgetManager instance
     * @param hostView     The AppWidgetHostView to update
     * @param containerView   The view whose bounds give the widget's space
     * @param appWidgetId  The widget's ID
     */
    public static void updateWidgetSizeFromView(android.appwidget.AppWidgetManager mgr,
                                                 android.appwidget.AppWidgetHostView hostView,
                                                 android.view.View containerView,
                                                 int appWidgetId) {
        if (containerView == null) return;

        // Uses the laid-out content size. Before layout, width and height are 0, so the method
        // returns without calling updateWidgetSize.
        int widthPx = containerView.getWidth() - containerView.getPaddingLeft() - containerView.getPaddingRight();
        int heightPx = containerView.getHeight() - containerView.getPaddingTop() - containerView.getPaddingBottom();
        if (widthPx <= 0 || heightPx <= 0) return;

        float density = containerView.getResources().getDisplayMetrics().density;
        if (density <= 0f) return;

        // Truncates toward zero: 300 px with 10 px padding on each side at density 2 gives 280 / 2
        // = 140 dp.
        int widthDp = (int) (widthPx / density);
        int heightDp = (int) (heightPx / density);

        updateWidgetSize(mgr, hostView, appWidgetId, widthDp, heightDp);
    }

    /**
     * Pushes a widget size in dp (at least 40) to the AppWidgetManager options.
     */
    public static void updateWidgetOptions(android.appwidget.AppWidgetManager mgr,
                                           int appWidgetId,
                                           int widthDp, int heightDp) {
        if (mgr == null || appWidgetId == android.appwidget.AppWidgetManager.INVALID_APPWIDGET_ID) return;

        // Sizes below 40 dp are raised to 40, so a tiny or collapsed container never reports a
        // near-zero widget.
        widthDp = Math.max(40, widthDp);
        heightDp = Math.max(40, heightDp);
        try {
            mgr.updateAppWidgetOptions(appWidgetId, buildSizeBundle(widthDp, heightDp));
        } catch (Exception e) {
            Log.w("WidgetSizeHelper", "updateAppWidgetOptions failed for id=" + appWidgetId, e);
        }
    }

    /**
     * Sets the widget's size in dp (at least 40) on the AppWidgetManager options
     * and on the AppWidgetHostView.  Skips the update when the host view was
     * already given the same size.
     *
     * @param mgr          AppWidgetManager instance
     * @param hostView     The AppWidgetHostView to update
     * @param appWidgetId  The widget's ID
     * @param widthDp      Widget width in dp
     * @param heightDp     Widget height in dp
     */
    public static void updateWidgetSize(android.appwidget.AppWidgetManager mgr,
                                         android.appwidget.AppWidgetHostView hostView,
                                         int appWidgetId,
                                         int widthDp, int heightDp) {
        // Unlike updateWidgetOptions, a null manager doesn't stop the call, since the host view is
        // still resized below. hostView is needed for the tag check.
        if (appWidgetId == android.appwidget.AppWidgetManager.INVALID_APPWIDGET_ID) return;

        widthDp = Math.max(40, widthDp);
        heightDp = Math.max(40, heightDp);

        // The last applied size is kept on the host view as a "WxH" tag such as "140x80". It is
        // stored before the updates run, so each size is pushed once per host view.
        String sizeTag = widthDp + "x" + heightDp;
        Object tagged = hostView.getTag(2131364328);
        if (sizeTag.equals(tagged)) return;
        hostView.setTag(2131364328, sizeTag);

        Bundle options = buildSizeBundle(widthDp, heightDp);

        if (mgr != null) {
            try {
                mgr.updateAppWidgetOptions(appWidgetId, options);
            } catch (Exception e) {
                Log.w("WidgetSizeHelper", "updateAppWidgetOptions failed for id=" + appWidgetId, e);
            }
        }

        // Push the size into the host view so RemoteViews lays out for it
        try {
            // API 31 and up take a list of exact sizes. Older levels take min and max width and
            // height, both given the same values here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                ArrayList<SizeF> sizes = new ArrayList<>(1);
                sizes.add(new SizeF(widthDp, heightDp));
                hostView.updateAppWidgetSize(options, sizes);
            } else {
                hostView.updateAppWidgetSize(options, widthDp, heightDp, widthDp, heightDp);
            }
        } catch (Exception e) {
            Log.w("WidgetSizeHelper", "updateAppWidgetSize failed for id=" + appWidgetId, e);
        }
    }

    /**
     * Sets paint to a diagonal gradient between two theme colours derived from the wallpaper
     * across a sizePx square, or to the first colour alone.
     */
    public static void setStrokeGradient(Paint paint, ThemeManager tm, int sizePx) {
        int primary = tm.getWallpaperFilterColor(77);
        int variant = tm.getWallpaperSecondaryColor(102);
        // The plain-colour test compares RGB only, so two colours that differ only in alpha give a
        // plain paint.
        paint.setColor(primary);
        // Same RGB on both ends: a plain colour is enough
        if ((primary & 0x00FFFFFF) == (variant & 0x00FFFFFF)) return;
        // With stops at 0, 0.4, 0.6 and 1, the first colour is solid over the first 40 % of the
        // diagonal and blends across the middle fifth; the variant is solid after that. CLAMP
        // holds the end colours beyond the square.
        float size = sizePx;
        int strokeStyle = GradientStrokeDrawable.strokeStyle;
        // Diagonal gradient: primary → primary-dominant → variant → variant-dominant
        paint.setShader(new LinearGradient(0, 0, size, size,
                new int[]{primary, primary, variant, variant},
                new float[]{0f, 0.4f, 0.6f, 1f},
                Shader.TileMode.CLAMP));
    }

    /** Builds the Bundle of widget size options.  The option keys are the standard
     * {@link android.appwidget.AppWidgetManager} constants. */
    public static Bundle buildSizeBundle(int widthDp, int heightDp) {
        Bundle b = new Bundle();
        // Min and max are set equal, so the provider sees a single exact size rather than a range.
        b.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        b.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp);
        b.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthDp);
        b.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        // From API 31 the same size is also passed as a one-item list under
        // OPTION_APPWIDGET_SIZES.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            ArrayList<SizeF> sizes = new ArrayList<>(1);
            sizes.add(new SizeF(widthDp, heightDp));
            b.putParcelableArrayList(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_SIZES, sizes);
        }
        return b;
    }

    /**
     * Clamps a float value to the inclusive range [min, max].
     */
    public static float clampFloat(float value, float min, float max) {
        // If min exceeds max, values below min return min and all others return max. A NaN value
        // fails both comparisons and is returned unchanged.
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Clamps an int value to the inclusive range [min, max].
     */
    public static int clampInt(int value, int min, int max) {
        // If min exceeds max, values below min return min and all others return max.
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Builds a letter avatar: the name's first letter centered on a rounded-square tile.
     */
    public static Bitmap createLetterIcon(Context context, String appName, int badgeColor, ThemeManager tm) {
        // The tile is 108 dp, the size renderIcon rasterises other icons at. Classic mode uses the
        // theme's corner scaling and no border; other modes use 16 dp corners and a border of 2 dp
        // or 1 px, depending on hasBorder.
        int sizePx = dpToPx(108);
        int cornerPx = tm.isClassic() ? tm.scaleForMode(sizePx) : dpToPx(16);
        int strokePx = tm.isClassic() ? 0 : (tm.theme.hasBorder ? dpToPx(2) : 1);
        // The text size is 44 sp through scaledDensity, so it follows the user's font scale while
        // the tile follows display density.
        float textSizePx = 44 * context.getResources().getDisplayMetrics().scaledDensity;

        Bitmap result = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(tm.getSurfaceColor());
        canvas.drawRoundRect(new RectF(0, 0, sizePx, sizePx), cornerPx, cornerPx, fillPaint);
        if (strokePx > 0) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokePx);
            setStrokeGradient(strokePaint, tm, sizePx);
            float half = strokePx / 2f;
            canvas.drawRoundRect(new RectF(half, half, sizePx - half, sizePx - half),
                    cornerPx, cornerPx, strokePaint);
        }
        // Only the first char is used, upper-cased in the default locale; a null or empty name
        // shows "?".
        String letter = (appName != null && !appName.isEmpty())
                ? String.valueOf(appName.charAt(0)).toUpperCase()
                : "?";
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(badgeColor);
        textPaint.setTextSize(textSizePx);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface tf = ResourcesCompat.getFont(context, 2131296286);
        if (tf == null) tf = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        textPaint.setTypeface(tf);
        // Uses the same vertical centring as the fallback label in createIcon.
        float baseline = sizePx / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(letter, sizePx / 2f, baseline, textPaint);
        return result;
    }

    /**
     * Converts with the system resources' density, not a Context's, rounding to nearest: 90 dp at
     * density 2.75 is 247.5, which gives 248.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Draws a small badge in the bottom-right corner of the icon to indicate a work profile app. */
    public static void addBadge(Bitmap bitmap, ThemeManager tm) {
        // Draws straight into bitmap, which must be mutable. The height is never read, so the
        // badge sits in the bottom-right corner only on square bitmaps like the ones this class
        // produces.
        if (bitmap == null) return;
        int w = bitmap.getWidth();
        // The badge is 27 % of the width with a 3 % margin. At 240 px the diameter is 65 and the
        // margin 7, putting the centre at 240 - 7 - 32.5 = 200.5 on both axes.
        int badgeDiameter = Math.round(w * 0.27f);
        int padding = Math.round(w * 0.03f);
        float centerX = w - padding - badgeDiameter / 2f;
        float centerY = w - padding - badgeDiameter / 2f;
        int strokeColor = tm.getTextColor();
        int fillColor = tm.getBackgroundColor();

        Canvas canvas = new Canvas(bitmap);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(strokeColor);
        // A disc 1 dp wider in the text colour is drawn first and the background-coloured disc
        // over it, which leaves a thin ring.
        canvas.drawCircle(centerX, centerY, badgeDiameter / 2f + dpToPx(1), circlePaint);

        circlePaint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, badgeDiameter / 2f, circlePaint);

        // The glyph is two overlapping rounded squares, each 38 % of the badge wide, with corners
        // 22 % of that. At 65 px they are 24.7 px squares with 5.4 px corners, the second shifted
        // down and right by the corner size.
        float bagWidth = badgeDiameter * 0.38f;
        float bagHeight = bagWidth * 0.22f;
        float strokeW = Math.max(1.5f, badgeDiameter * 0.07f);

        Paint lpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lpaint.setStyle(Paint.Style.STROKE);
        lpaint.setStrokeWidth(strokeW);
        lpaint.setColor(strokeColor);

        float left = centerX - bagWidth / 2f - bagHeight / 2f;
        float top = centerY - bagWidth / 2f - bagHeight / 2f;
        canvas.drawRoundRect(new RectF(left, top, left + bagWidth, top + bagWidth),
                bagHeight, bagHeight, lpaint);

        // The second square is filled with the background colour before its outline is drawn,
        // which hides the part of the first outline it covers.
        Paint fillBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillBg.setStyle(Paint.Style.FILL);
        fillBg.setColor(fillColor);
        canvas.drawRoundRect(new RectF(left + bagHeight, top + bagHeight,
                        left + bagHeight + bagWidth, top + bagHeight + bagWidth),
                bagHeight, bagHeight, fillBg);

        canvas.drawRoundRect(new RectF(left + bagHeight, top + bagHeight,
                        left + bagHeight + bagWidth, top + bagHeight + bagWidth),
                bagHeight, bagHeight, lpaint);
    }

    /**
     * Draws a subtle hairline border around the icon.
     */
    public static void drawBorder(int color, Bitmap bitmap) {
        float strokeWidth = dpToPx(1);
        float halfStroke = strokeWidth / 2f;
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        // Keeps the colour's RGB and forces the alpha to 0x33, about 20 % opacity, whatever alpha
        // color had.
        int alpha = 0x33;
        int rgbColor = color & 0x00FFFFFF;
        borderPaint.setColor((alpha << 24) | rgbColor);
        // The rectangle is inset by half the 1 dp stroke so the full line stays inside the bitmap.
        // Corners are 10 dp regardless of the bitmap's size.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(halfStroke, halfStroke,
                        bitmap.getWidth() - halfStroke, bitmap.getHeight() - halfStroke),
                dpToPx(10), dpToPx(10), borderPaint);
    }

    /**
     * Rasterises drawable into a new square ARGB_8888 bitmap of sizePx, stretching it to fill.
     * setBounds changes the drawable's own bounds, which remain set after the call.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int sizePx) {
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawable.setBounds(0, 0, sizePx, sizePx);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Grid style, stored as 1 and also the default, formats the grid label with the column count,
     * 3 when unset. Every other style gets the plain label.
     */
    public static String getDrawerLayoutLabel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        if (prefs.getInt("drawer_layout_style", 1) == 1) {
            int cols = prefs.getInt("drawer_grid_columns", 3);
            return context.getString(2131952925, cols);
        }
        return context.getString(2131952253);
    }

    /**
     * Returns {column, row} of the first empty cell in a 4-column by 6-row grid, scanning row by
     * row, or null when all 24 are taken. Each element must be a HomeGridItem. Spans below 1 count
     * as 1, and cells outside the grid are ignored, so an item at (0, 0) spanning 2 × 1 makes the
     * result {2, 0}.
     */
    public static int[] findFreeGridCell(ArrayList existing) {
        final int cols = 4, rows = 6;
        boolean[][] occupied = new boolean[rows][cols];
        for (Object o : existing) {
            HomeGridItem it = (HomeGridItem) o;
            int cx = it.cellX, cy = it.cellY;
            int spanX = Math.max(1, it.cellSpanX), spanY = Math.max(1, it.cellSpanY);
            for (int r = cy; r < cy + spanY; r++)
                for (int c = cx; c < cx + spanX; c++)
                    if (r >= 0 && r < rows && c >= 0 && c < cols) occupied[r][c] = true;
        }
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                if (!occupied[r][c]) return new int[]{c, r};
        return null;
    }

    /**
     * Matches the string exactly and case-sensitively. Any other value, including "HTTP/1.1" in
     * upper case, throws IOException, and a null protocol throws NullPointerException from equals.
     */
    public static x_2 parseProtocol(String protocol) throws IOException {
        if (protocol.equals("http/1.0")) return x_2.HTTP_1_0;
        if (protocol.equals("http/1.1")) return x_2.HTTP_1_1;
        if (protocol.equals("h2_prior_knowledge")) return x_2.H2_PRIOR_KNOWLEDGE;
        if (protocol.equals("h2")) return x_2.HTTP_2;
        if (protocol.equals("spdy/3.1")) return x_2.SPDY_3;
        if (protocol.equals("quic")) return x_2.QUIC;
        throw new IOException("Unexpected protocol: ".concat(protocol));
    }

    /**
     * A null context gives an empty string. Codes 7 and 9 share one message, and any code not
     * listed is logged and mapped to a generic string.
     */
    public static String getBiometricErrorMessage(Context context, int errorCode) {
        if (context == null) return "";
        switch (errorCode) {
            case 1:
                return context.getString(2131952008);
            case 7:
            case 9:
                return context.getString(2131952010);
            case 10:
                return context.getString(2131952012);
            case 11:
                return context.getString(2131952011);
            case 12:
                return context.getString(2131952009);
            default:
                Log.e("BiometricUtils", "Unknown error code: " + errorCode);
                return context.getString(2131951886);
        }
    }

    /**
     * Returns the rendered icon of an app, cached by package, activity, user
     * serial number and icon colour.
     */
    public static Bitmap getCachedIcon(Context context, String pkg, String act,
                                        UserHandle user, ThemeManager tm) {
        // The colour is part of the key, so a changed saved colour or theme palette creates new
        // entries instead of reusing old bitmaps.
        int color = getIconColor(context, pkg, tm);

        long serial = 0;
        // Only a user other than the calling process's gets a serial. The own user, a null user or
        // a failed lookup leave serial at 0, and the key gets no suffix.
        if (user != null && !user.equals(android.os.Process.myUserHandle())) {
            UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (um != null) {
                try { serial = um.getSerialNumberForUser(user); } catch (Exception ignored) {}
            }
        }

        // Keys look like "com.example/com.example.Main_u10_-16711936": the package, an optional
        // /activity, an optional _u plus serial, then _ and the colour as a signed int.
        StringBuilder keyBuilder = new StringBuilder(pkg);
        if (act != null && !act.isEmpty()) {
            keyBuilder.append('/').append(act);
        }
        if (serial != 0) {
            keyBuilder.append("_u").append(serial);
        }
        keyBuilder.append('_').append(color);
        String key = keyBuilder.toString();

        WrappedTarget cache = WrappedTarget.getInstance();
        // The LruCache sits in the WrappedTarget singleton and is shared by every caller, so a
        // returned bitmap can be handed out again and must not be recycled by whoever receives it.
        Bitmap cached = (Bitmap) ((LruCache) cache.target).get(key);
        if (cached != null) return cached;

        // A miss always renders with classicFilter false and default options, so the per-app
        // choice and the active pack are both considered.
        IconEntry result = renderIcon(context, pkg, act, user, tm, /* classicFilter */ false, /* options */ null);
        Log.d("HudIconHelper", "render " + pkg + (act != null && !act.isEmpty() ? "/" + act : "")
                + (serial != 0 ? " (u" + serial + ")" : "") + " → L" + result.iconId);
        Bitmap bmp = result.bitmap;
        ((LruCache) cache.target).put(key, bmp);
        return result.bitmap;
    }

    /**
     * Renders an app icon. Sets IconEntry.iconId so callers can tell how it was made:
     *   0 = per-app choice, icon pack, system default or opus SVG icon
     *   1 = tinted foreground of an adaptive icon
     *   2 = tinted silhouette of a mostly transparent icon
     *   3 = desaturated and tinted icon
     *   4 = letter avatar (last resort)
     *
     * classicFilter: when true, the per-app choice and the active pack are skipped and
     *   the opus SVG icon is tried before the system icon.
     */
    public static IconEntry renderIcon(Context context, String pkg, String act,
                                       UserHandle user, ThemeManager tm,
                                       boolean classicFilter, IconRenderOptions options) {
        // The package name serves as the display name until PackageManager supplies a non-empty
        // label; lookup errors keep the package name.
        String appName = pkg;
        PackageManager packageManager = context.getPackageManager();
        try {
            CharSequence label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0));
            if (label != null && label.length() > 0) appName = label.toString();
        } catch (Exception ignored) {}

        int color = getIconColor(context, pkg, tm);
        // Any UserHandle other than the calling process's counts as a work profile, and every
        // return path then calls addBadge.
        boolean isWorkProfile = user != null && !user.equals(android.os.Process.myUserHandle());

        IconPackManager pm = IconPackManager.getInstance(context);

        // Icon source the user picked for this app, if any
        String userPref = ((SharedPreferences) PreferenceStore.getInstance(context).prefs).getString(pkg, null);
        // userPref, read above from the preference stored under the package name, holds
        // "system_default", a pack name, "opus" or null. A stored "opus" skips step 1 just like
        // null, leaving the active pack to decide, and classicFilter skips step 1 as well.
        boolean classicMode = tm.isClassic();

        // Step 1: per-app choice — system icon or a specific pack
        if (!classicFilter && userPref != null && !"opus".equals(userPref)) {
            // The system icon is framed outside classic mode. If it can't be loaded, the letter
            // avatar is returned at once, so no pack or tinting step runs for this app.
            if ("system_default".equals(userPref)) {
                try {
                    Drawable sysIcon = loadAppIcon(context, packageManager, pkg, act, user);
                    if (sysIcon != null) {
                        Bitmap bmp = drawableToBitmap(sysIcon, dpToPx(108));
                        if (!classicMode) {
                            Bitmap framed = framedIcon(bmp, tm);
                            bmp.recycle();
                            bmp = framed;
                        }
                        if (isWorkProfile) addBadge(bmp, tm);
                        return newIconResult(bmp, 0, appName);
                    }
                } catch (Exception ignored) {}
                // Fallback to letter avatar
                Bitmap fallback = createLetterIcon(context, appName, color, tm);
                if (isWorkProfile) addBadge(fallback, tm);
                return newIconResult(fallback, 4, appName);
            }
            Drawable chosenDrawable;
            if (!"opus".equals(userPref) && !"system_default".equals(userPref)) {
                // When the chosen pack is the active one and its maps are loaded, the icon comes
                // from its component lookup, using the launch activity when no activity is given.
                // Otherwise the first preview loadPreviews returns for this package is used.
                if (userPref.equals(pm.activePack) && pm.componentDrawables != null && pm.packResources != null) {
                    ComponentName cn;
                    if (act != null && !act.isEmpty()) {
                        cn = new ComponentName(pkg, act);
                    } else {
                        Intent launchIntent = pm.context.getPackageManager().getLaunchIntentForPackage(pkg);
                        cn = launchIntent != null ? launchIntent.getComponent() : null;
                    }
                    chosenDrawable = cn != null ? pm.getDrawable(cn) : null;
                } else {
                    List packIcons = pm.loadPreviews(userPref, Collections.singletonList(pkg));
                    chosenDrawable = !packIcons.isEmpty() ? (Drawable) packIcons.get(0) : null;
                }
            } else {
                chosenDrawable = null;
            }
            // A chosen pack with no drawable for this app falls through to the global steps below.
            if (chosenDrawable != null) {
                Bitmap bmp = drawableToBitmap(chosenDrawable, dpToPx(108));
                if (!classicMode) {
                    Bitmap framed = framedIcon(bmp, tm);
                    bmp.recycle();
                    bmp = framed;
                }
                if (isWorkProfile) addBadge(bmp, tm);
                return newIconResult(bmp, 0, appName);
            }
        }

        // Step 2: System default mode — use raw system icons without pack
        if (!classicFilter && "system_default".equals(pm.activePack)) {
            // In system-default mode every app ends in this block: either the system icon,
            // shape-masked when enabled and framed outside classic mode, or the letter avatar.
            try {
                Drawable sysIcon = loadAppIcon(context, packageManager, pkg, act, user);
                if (sysIcon != null) {
                    int size = dpToPx(108);
                    IconShape iconShape = ImageTools.loadShape(context);
                    // Shape masking only — no palette overlay for system default
                    Bitmap bmp;
                    if (iconShape != IconShape.SYSTEM && AppSettings.from(context).isEnabled()) {
                        // maskedIcon returns null when the shape has no path, and the plain
                        // rasterisation below is used instead.
                        bmp = maskedIcon(sysIcon, size, iconShape);
                    } else {
                        bmp = null;
                    }
                    if (bmp == null) {
                        bmp = drawableToBitmap(sysIcon, size);
                    }
                    if (!classicMode) {
                        Bitmap framed = framedIcon(bmp, tm);
                        bmp.recycle();
                        bmp = framed;
                    }
                    if (isWorkProfile) addBadge(bmp, tm);
                    return newIconResult(bmp, 0, appName);
                }
            } catch (Exception ignored) {}
            // Fallback to letter avatar
            Bitmap fallback = createLetterIcon(context, appName, color, tm);
            if (isWorkProfile) addBadge(fallback, tm);
            return newIconResult(fallback, 4, appName);
        }

        // Both classicFilter and an active opus pack lead to the SVG branch; any other active pack
        // is asked for the component's drawable.
        if (!classicFilter && !"opus".equals(pm.activePack)) {
            // Step 3: icon from the active pack
            Drawable packDrawable = null;
            if (act != null && !act.isEmpty()) {
                ComponentName cn = new ComponentName(pkg, act);
                packDrawable = pm.getDrawable(cn);
            } else if (pkg != null && pm.componentDrawables != null) {
                // With no activity, the launch intent's component is looked up, but only when the
                // pack has its component map loaded.
                Intent launchIntent = pm.context.getPackageManager().getLaunchIntentForPackage(pkg);
                if (launchIntent != null) packDrawable = pm.getDrawable(launchIntent.getComponent());
            }
            // A miss in the pack falls through to the adaptive and flat treatments instead of
            // returning.
            if (packDrawable != null) {
                Bitmap bmp = drawableToBitmap(packDrawable, dpToPx(108));
                if (!classicMode) {
                    Bitmap framed = framedIcon(bmp, tm);
                    bmp.recycle();
                    bmp = framed;
                }
                if (isWorkProfile) addBadge(bmp, tm);
                return newIconResult(bmp, 0, appName);
            }
        } else {
            // Step 3: opus SVG icon from the cache directory, tinted to the icon colour
            IconRenderOptions effectiveOpts = (options != null) ? options : Resolver.defaultOptions(context);
            // Options fall back to Resolver's defaults and are read only for strokeScale. The file
            // lives in the cache directory's opus_icons folder under the name O0_2.f(pkg, ".svg"),
            // the same path hasOpusIcon checks, and a missing or empty file skips rendering.
            File opusDir = new File(context.getCacheDir(), "opus_icons");
            File opusFile = new File(opusDir, O0_2.f(pkg, ".svg"));
            Bitmap svgTinted = null;

            if (opusFile.exists() && opusFile.length() != 0L) {
                try (FileInputStream fis = new FileInputStream(opusFile)) {
                    SVG doc = SVG.getFromInputStream(fis);
                    int target = dpToPx(108);
                    float targetSize = target;
                    // Setting the document width and height to the target size makes the SVG
                    // render at 108 dp, whatever size it declares itself.
                    doc.setDocumentWidth(targetSize);
                    doc.setDocumentHeight(targetSize);

                    Bitmap svgBmp = Bitmap.createBitmap(target, target, Bitmap.Config.ARGB_8888);
                    Canvas svgCanvas = new Canvas(svgBmp);

                    float strokeScale = effectiveOpts.strokeScale;
                    if (strokeScale == 1.0f) {
                        doc.renderToCanvas(svgCanvas);
                    } else {
                        // Override stroke-width via CSS rule, scaled to the view box width
                        float vbW = doc.getDocumentViewBox() != null && doc.getDocumentViewBox().width() > 0.0f
                                ? doc.getDocumentViewBox().width() : 48f;
                        // Every stroke becomes vbW / 48 × strokeScale view-box units. A 24-unit
                        // view box with scale 1.5 gives 0.75, and a missing or zero-width view box
                        // counts as 48, which gives strokeScale itself.
                        String css =
                            "* { stroke-width: " + vbW / 48f * strokeScale + "; }";
                        doc.renderToCanvas(svgCanvas, RenderOptions.create().css(css));
                    }

                    // SRC_IN keeps the SVG's alpha and replaces all of its colour with the icon
                    // colour, so every rendered shape becomes one flat tint.
                    svgTinted = applyColorFilter(svgBmp,
                            new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    svgBmp.recycle();
                } catch (Exception e) {
                    // Parse or render errors are logged, and the flow continues to the treatments
                    // based on the system icon.
                    Log.w("HudIconHelper", "Server SVG render failed for " + pkg + ": " + e.getMessage());
                    svgTinted = null;
                }
            }

            // A tinted SVG is framed in every mode, classic included.
            if (svgTinted != null) {
                Bitmap shaped = framedIcon(svgTinted, tm);
                svgTinted.recycle();
                if (isWorkProfile) addBadge(shaped, tm);
                return newIconResult(shaped, 0, appName);
            }
        }

        // ── ADAPTIVE ICONS: tint the foreground layer to the icon colour ──
        try {
            // The system icon is loaded again here and in the next block, each in its own try, so
            // an exception skips only that one treatment.
            Drawable original = loadAppIcon(context, packageManager, pkg, act, user);
            if (original instanceof AdaptiveIconDrawable) {
                AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) original;
                Drawable fg = adaptive.getForeground();

                if (fg != null) {
                    int fgSize = dpToPx(108);
                    // Only the foreground layer is rasterised and filled with the icon colour
                    // through SRC_IN. The background is dropped unless the plate test below
                    // succeeds.
                    Bitmap fgBmp = drawableToBitmap(fg, fgSize);

                    // Tint foreground to palette color
                    Bitmap fgTinted = applyColorFilter(fgBmp,
                            new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    fgBmp.recycle();

                    // Sample a 5×5 grid across the foreground.
                    // More than 16 opaque samples with more than 14 close to the first one
                    // means the foreground is a solid plate.
                    int fw = fgTinted.getWidth(), fh = fgTinted.getHeight();
                    int[] samples = new int[25];
                    int si = 0;
                    for (int sy = 0; sy < 5; sy++) {
                        for (int sx = 0; sx < 5; sx++) {
                            // Samples sit at 10 %, 30 %, 50 %, 70 % and 90 % of each side; at 240
                            // px, x and y are 24, 72, 120, 168 and 216.
                            int px = Math.min(Math.round(fw * (0.1f + sx * 0.2f)), fw - 1);
                            int py = Math.min(Math.round(fh * (0.1f + sy * 0.2f)), fh - 1);
                            samples[si++] = fgTinted.getPixel(px, py);
                        }
                    }
                    int firstR = -1, firstG = -1, firstB = -1;
                    int opaqueCount = 0;
                    for (int s = 0; s < 25; s++) {
                        // Alpha above 200 counts as opaque, and the first opaque sample becomes
                        // the reference colour.
                        if ((samples[s] >>> 24) <= 200) continue;
                        opaqueCount++;
                        if (firstR < 0) {
                            firstR = (samples[s] >> 16) & 0xFF;
                            firstG = (samples[s] >> 8)  & 0xFF;
                            firstB = samples[s] & 0xFF;
                        }
                    }
                    boolean solidColor = false;
                    // fgTinted already carries a single tint, so its opaque samples share that RGB
                    // within rounding. In practice the test comes down to whether more than 16 of
                    // the 25 samples are opaque, meaning the foreground covers most of the tile.
                    if (opaqueCount > 16) {
                        int matchCount = 0;
                        for (int s = 0; s < 25; s++) {
                            if ((samples[s] >>> 24) <= 200) continue;
                            int r = (samples[s] >> 16) & 0xFF;
                            int g = (samples[s] >> 8)  & 0xFF;
                            int b = samples[s] & 0xFF;
                            if (Math.abs(r - firstR) <= 15 && Math.abs(g - firstG) <= 15
                                    && Math.abs(b - firstB) <= 15) {
                                matchCount++;
                            }
                        }
                        solidColor = matchCount > 14;
                    }

                    if (solidColor) {
                        // Solid plate: draw the full icon, strip hue, then apply the color.
                        fgTinted.recycle();
                        Bitmap composite = Bitmap.createBitmap(fgSize, fgSize, Bitmap.Config.ARGB_8888);
                        Canvas comp = new Canvas(composite);
                        // The composite keeps both layers, so the shading of the plate and its
                        // artwork survives desaturation.
                        comp.drawColor(0, PorterDuff.Mode.CLEAR);
                        Drawable bg = adaptive.getBackground();
                        if (bg != null) {
                            bg.setBounds(0, 0, fgSize, fgSize);
                            bg.draw(comp);
                        }
                        fg.setBounds(0, 0, fgSize, fgSize);
                        fg.draw(comp);
                        // Desaturate: set saturation to 0 while keeping luminance
                        ColorMatrix desatCm = new ColorMatrix();
                        desatCm.setSaturation(0);
                        Bitmap desat = applyColorFilter(composite,
                                new ColorMatrixColorFilter(desatCm));
                        composite.recycle();
                        // Apply color tint over the desaturated image
                        Bitmap tinted = tintBitmap(desat, color, 153, PorterDuff.Mode.SRC_ATOP);
                        desat.recycle();
                        Bitmap shaped = framedIcon(tinted, tm);
                        tinted.recycle();
                        if (isWorkProfile) addBadge(shaped, tm);
                        // Both adaptive results report iconId 1.
                        return newIconResult(shaped, 1, appName);
                    }
                    // Otherwise use the tinted foreground directly
                    Bitmap shaped = framedIcon(fgTinted, tm);
                    fgTinted.recycle();
                    if (isWorkProfile) addBadge(shaped, tm);
                    return newIconResult(shaped, 1, appName);
                }
            }
        } catch (Exception ignored) {}

        // ── OTHER ICONS: pick a treatment from transparency and colour samples ──
        try {
            Drawable drawable = loadAppIcon(context, packageManager, pkg, act, user);
            // An adaptive icon that reaches this point had no foreground, and it falls through to
            // the letter avatar.
            if (!(drawable instanceof AdaptiveIconDrawable)) {
                Bitmap raster = drawableToBitmap(drawable, dpToPx(108));
                int maxX = raster.getWidth() - 1;
                int maxY = raster.getHeight() - 1;
                int midX = maxX / 2;
                int midY = maxY / 2;
                int quarterX = maxX / 4;
                int quarterY = maxY / 4;
                int threeQuarterX = maxX * 3 / 4;
                int threeQuarterY = maxY * 3 / 4;
                // Corners, edge midpoints and inner quarter points
                int[] checkX = {0, maxX, 0, maxX, midX, midX, 0, maxX, quarterX, threeQuarterX, quarterX, threeQuarterX};
                int[] checkY = {0, 0, maxY, maxY, 0, maxY, midY, midY, quarterY, quarterY, threeQuarterY, threeQuarterY};
                int transparentCount = 0;
                for (int s = 0; s < 12; s++) {
                    // Alpha under 30 counts as transparent. When 10 or more of these 12 points are
                    // transparent, the icon is treated as mostly empty space.
                    if (raster.getPixel(checkX[s], checkY[s]) >>> 24 < 30) {
                        transparentCount++;
                    }
                }

                if (transparentCount >= 10) {
                    // Mostly transparent: unless corners and centre are all fully opaque,
                    // draw it as a single-colour silhouette
                    if (raster.getPixel(0, 0) >>> 24 < 255 || raster.getPixel(maxX, 0) >>> 24 < 255
                            || raster.getPixel(0, maxY) >>> 24 < 255 || raster.getPixel(maxX, maxY) >>> 24 < 255
                            || raster.getPixel(midX, midY) >>> 24 < 255) {
                        // SRC_IN keeps only the alpha, so the silhouette is the icon's shape in
                        // the flat icon colour.
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        Bitmap desat = applyColorFilter(raster, new ColorMatrixColorFilter(cm));
                        raster.recycle();
                        Bitmap silhouette = applyColorFilter(desat,
                                new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                        desat.recycle();
                        Bitmap bmp = framedIcon(silhouette, tm);
                        silhouette.recycle();
                        if (isWorkProfile) addBadge(bmp, tm);
                        return newIconResult(bmp, 2, appName);
                    }
                }

                // Convert to grayscale, then apply a tint chosen from hue spread and luminance
                boolean isColorful = computeHueSpread(raster) > 60f;
                int rw = raster.getWidth(), rh = raster.getHeight();
                float totalLum = 0;
                int contentPx = 0;
                for (int ry = 0; ry < 4; ry++) {
                    for (int rx = 0; rx < 4; rx++) {
                        // Reads a 4 × 4 grid at 10 %, about 36.7 %, about 63.3 % and 90 % of each
                        // side, skipping samples with alpha under 30.
                        int px = Math.min(Math.round((rx * 0.26666668f + 0.1f) * rw), rw - 1);
                        int py = Math.min(Math.round((ry * 0.26666668f + 0.1f) * rh), rh - 1);
                        int pixel = raster.getPixel(px, py);
                        if ((pixel >>> 24) < 30) continue;
                        // Uses the standard 0.299, 0.587 and 0.114 luma weights on 0..255
                        // channels. With no opaque sample, the average defaults to 128, which
                        // picks MULTIPLY unless the icon is colourful.
                        totalLum += (pixel & 0xFF) * 0.114f
                                + (((pixel >> 8) & 0xFF) * 0.587f + ((pixel >> 16) & 0xFF) * 0.299f);
                        contentPx++;
                    }
                }
                float avgLum = contentPx > 0 ? totalLum / contentPx : 128;

                // Desaturate — strip original colors so the sample is neutral
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                Bitmap desaturated = applyColorFilter(raster, new ColorMatrixColorFilter(cm));
                raster.recycle();

                // 0x66 is 40 % and 0x80 is 50 % alpha. A grey icon with average luma 60 takes the
                // SCREEN branch, and one at 150 takes the MULTIPLY branch.
                Bitmap tinted;
                if (isColorful) {
                    // Colourful → DARKEN with the theme's strong colour
                    tinted = tintBitmap(desaturated, tm.getStrongColor(), 0x66, PorterDuff.Mode.DARKEN);
                } else if (avgLum < 80) {
                    // Dark → SCREEN brightens it
                    tinted = tintBitmap(desaturated, color, 0x80, PorterDuff.Mode.SCREEN);
                } else {
                    tinted = tintBitmap(desaturated, color, 0x66, PorterDuff.Mode.MULTIPLY);
                }
                desaturated.recycle();
                // The border is drawn on the tinted icon before framing, so it lands inside the
                // tile, around the 90 dp content.
                drawBorder(tm.getBackgroundColor(), tinted);
                Bitmap bmp = framedIcon(tinted, tm);
                tinted.recycle();
                if (isWorkProfile) addBadge(bmp, tm);
                return newIconResult(bmp, 3, appName);
            }
        } catch (Exception ignored) {}

        // ── FINAL FALLBACK: letter avatar on background ──
        Bitmap bmp = createLetterIcon(context, appName, color, tm);
        if (isWorkProfile) addBadge(bmp, tm);
        return newIconResult(bmp, 4, appName);
    }

    /**
     * Builds PrecomputedTextCompat parameters that match how textView lays out its text. API 28
     * and up take them straight from the view; older levels copy the paint, break strategy and
     * hyphenation and choose a direction heuristic themselves.
     */
    public static PrecomputedTextCompat.Params getTextMetricsParams(AppCompatTextView textView) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            return new PrecomputedTextCompat.Params(textView.getTextMetricsParams());
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are always measured left to right.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else {
            boolean rtl = true;
            if (sdk >= 28 && (textView.getInputType() & 0xf) == 3) {
                // Phone input: follow the direction of the locale's digits
                byte directionality = Character.getDirectionality(
                        android.icu.text.DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
                heuristic = directionality != 1 && directionality != 2 ? TextDirectionHeuristics.LTR
                        : TextDirectionHeuristics.RTL;
            } else {
                if (textView.getLayoutDirection() != 1) {
                    rtl = false;
                }
                // The view's text direction picks the heuristic: 2 any-RTL, 3 LTR, 4 RTL, 5
                // locale, 7 first-strong RTL, while 6 keeps first-strong LTR. Other values use
                // first-strong RTL only for a right-to-left layout.
                switch (textView.getTextDirection()) {
                    case 2:
                        heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case 3:
                        heuristic = TextDirectionHeuristics.LTR;
                        break;
                    case 4:
                        heuristic = TextDirectionHeuristics.RTL;
                        break;
                    case 5:
                        heuristic = TextDirectionHeuristics.LOCALE;
                        break;
                    case 6:
                        break;
                    case 7:
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    default:
                        if (rtl) {
                            heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        }
                        break;
                }
            }
        }
        return new PrecomputedTextCompat.Params.Builder(paint).setTextDirection(heuristic)
                .setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build();
    }

    /** Returns the wrapper held by refHolder if it wraps this database, else a new one stored there. */
    public static FrameworkSQLiteDatabase getWrappedDb(m2.a_2 refHolder, SQLiteDatabase database) {
        FrameworkSQLiteDatabase wrapped = (FrameworkSQLiteDatabase) refHolder.w;
        // The stored wrapper is reused only while it wraps this exact database. Otherwise a new
        // wrapper replaces it in refHolder, so the holder always points at the wrapper returned
        // last.
        if (wrapped != null && wrapped.isDelegate(database)) {
            return wrapped;
        }
        FrameworkSQLiteDatabase created = new FrameworkSQLiteDatabase(database);
        refHolder.w = created;
        return created;
    }

    /**
     * Applies the same rule as renderIcon's SVG branch: the file must exist under opus_icons in
     * the cache directory and be non-empty.
     */
    public static boolean hasOpusIcon(IconPackActivity activity, String pkg) {
        File file = new File(new File(activity.getCacheDir(), "opus_icons"), O0_2.f(pkg, ".svg"));
        return file.exists() && file.length() > 0L;
    }

    /** Computes the circular standard deviation of hue (in degrees) over a 4×4 sample
     *  of opaque pixels. Uses the circular mean of sin/cos to handle red at 350° and 10°
     *  correctly. Returns 0 when fewer than two samples are opaque. */
    public static float computeHueSpread(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        float[] hsv = new float[3];
        double sinSum = 0, cosSum = 0;
        int count = 0;
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Reads the same 4 × 4 grid as renderIcon's luma pass, skipping samples with alpha
                // under 30.
                int px = Math.min(Math.round((x * 0.26666668f + 0.1f) * w), w - 1);
                int py = Math.min(Math.round((y * 0.26666668f + 0.1f) * h), h - 1);
                int pixel = bmp.getPixel(px, py);
                if ((pixel >>> 24) < 30) continue; // skip transparent
                Color.RGBToHSV((pixel >> 16) & 0xFF, (pixel >> 8) & 0xFF, pixel & 0xFF, hsv);
                // Circular mean: map hue angle to unit vector
                double rad = hsv[0] * Math.PI / 180.0;
                sinSum += Math.sin(rad);
                cosSum += Math.cos(rad);
                count++;
            }
        }
        if (count < 2) return 0;
        // Mean resultant length (0=uniform, 1=concentrated), kept below 1
        double r = Math.min(Math.sqrt(cosSum * cosSum + sinSum * sinSum) / count, 0.999999999);
        return (float) (Math.sqrt(Math.log(r) * -2.0) * 180.0 / Math.PI);
    }

    /**
     * Same clamping as getReturnAnimLabel: values outside 0..2 become 2, and mode 1 takes the
     * default branch.
     */
    public static String getLaunchAnimLabel(Context context) {
        int mode = OpusCategories.getCategoryPrefs(context)
                .getInt("pref_launch_anim", 2);
        if (mode < 0 || mode > 2) mode = 2;
        switch (mode) {
            case 0:  return context.getString(2131952260);
            case 2:  return context.getString(2131952262);
            default: return context.getString(2131952261);
        }
    }

    /**
     * Loads an app icon Drawable. For another user's profile it asks LauncherApps,
     * preferring the given activity and else the first one; otherwise, or when
     * LauncherApps finds nothing, it falls back to PackageManager.
     */
    public static Drawable loadAppIcon(Context context, PackageManager pm,
                                       String pkg, String act,
                                       UserHandle user)
            throws android.content.pm.PackageManager.NameNotFoundException {
        boolean isWorkProfile = user != null
                && !user.equals(android.os.Process.myUserHandle());
        if (isWorkProfile) {
            LauncherApps la = (LauncherApps)
                    context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (la != null) {
                try {
                    List<LauncherActivityInfo> acts =
                            (act != null && !act.isEmpty())
                                    ? la.getActivityList(pkg, user)
                                    : la.getActivityList(pkg, user);
                    if (acts != null) {
                        for (LauncherActivityInfo a : acts) {
                            ComponentName cn = a.getComponentName();
                            // A matching class name wins. A null act never matches, so the first
                            // listed activity is used instead.
                            if (cn != null && act != null && act.equals(cn.getClassName())) {
                                // Density 0 asks LauncherApps for the icon at the default density.
                                return a.getIcon(0);
                            }
                        }
                        if (!acts.isEmpty()) return acts.get(0).getIcon(0);
                    }
                } catch (SecurityException | IllegalStateException ignored) {}
            }
            // LauncherApps didn't find it — fall through to PackageManager
        }
        // Security or state errors from LauncherApps were ignored above, so this PackageManager
        // path is tried next. The PackageManager calls take no user.
        if (act != null && !act.isEmpty()) {
            try {
                // An unknown activity falls back to the application icon. A NameNotFoundException
                // from getApplicationIcon reaches the caller.
                return pm.getActivityIcon(new ComponentName(pkg, act));
            } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {}
        }
        return pm.getApplicationIcon(pkg);
    }
}
