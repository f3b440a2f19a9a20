/*
 * Animates columns of falling glyphs, drawn either from GLYPHS or from the grapheme clusters of a
 * user text repeated with blank gaps. prepareText sets the text size, line height, column spacing,
 * glyph list and colors. spawnColumn takes a free entry of the twelve-entry columns array and
 * places it at a horizontal slot sampled to sit far from the active columns. spawnTask is posted
 * on spawnHandler after a random 300 to 1100 ms delay. onDraw fades each column by age, draws its
 * glyphs upward from column.offset and frees columns older than COLUMN_LIFESPAN_MS.
 */
package animated;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.icu.text.BreakIterator;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.wallpaper.ui.SharedState;
import colors.ColorMixer;

import java.util.ArrayList;
import java.util.Random;

public final class MatrixRainView extends AnimatedBackgroundView {
    /**
     * Character pool for columns with no text; each spawned column copies DEFAULT_GLYPHS random
     * picks from it.
     */
    private static final char[] GLYPHS = "01\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3ABCDEF0123456789\u30b5\u30b7\u30b9\u30bb\u30bd\u30bf\u30c1\u30c4\u30c6\u30c8\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d2\u30d5\u30d8\u30db0A1B2C3D4E5F6789".toCharArray();
    private static final int MAX_COLUMNS = 12;
    private static final int DEFAULT_GLYPHS = 18;
    private static final long FRAME_INTERVAL_MS = 60000L;
    private static final long COLUMN_LIFESPAN_MS = 9000L;
    private static final long APPEAR_MS = 500L;
    private static final long FADE_OUT_MS = 800L;
    private static final float HEAD_ALPHA_MIN = 0.95F;
    private static final float DEFAULT_TRAIL_FADE = 0.45F;
    private static final float TEXT_TRAIL_FADE = 0.55F;
    private static final float DEFAULT_TRAIL_FLOOR = 0.3F;
    private static final float TEXT_TRAIL_FLOOR = 0.35F;
    private static final float TEXT_LINE_HEIGHT_MULTIPLIER = 1.3F;
    private static final float DEFAULT_LINE_HEIGHT_MULTIPLIER = 1.6F;
    private static final int MIN_TEXT_SIZE_SP = 6;
    private static final int MAX_TEXT_SIZE_SP = 28;
    public final Random random = new Random();
    public final Handler spawnHandler = new Handler(looper);
    public final MatrixRainTask spawnTask = new MatrixRainTask(this, 0);
    public final MatrixRainTask frameTask = new MatrixRainTask(this, 1);
    public final Paint trailPaint;
    public final Paint headPaint;
    /**
     * Fixed pool of column state; entries are reused by toggling active and are never reallocated.
     */
    public final RainColumn[] columns = new RainColumn[MAX_COLUMNS];
    public final float densityScale;
    public float textSize;
    public float columnSpacing;
    public float lineHeight;
    public boolean hasText;
    public boolean useDefaultColor;
    public int headColor;
    public int trailColor;
    public int viewWidth;
    public int viewHeight;
    public int glyphCount;
    public String[] glyphs;
    public float[] glyphWidths;
    /**
     * One-character buffer that onDraw reuses to draw single chars without creating a String.
     */
    public final char[] charBuffer = new char[1];

    public MatrixRainView(Context context) {
        super(context);
        for (int columnIndex = 0; columnIndex < MAX_COLUMNS; columnIndex++) {
            RainColumn column = new RainColumn();
            // A length of -1 means the column holds no slot, so spawnColumn's spacing check
            // ignores it.
            column.length = -1;
            column.sourceIndex = -1;
            columns[columnIndex] = column;
            column.glyphs = new char[DEFAULT_GLYPHS];
        }
        densityScale = context.getResources().getDisplayMetrics().density * 100.0F;
        trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trailPaint.setStyle(Paint.Style.FILL);
        trailPaint.setTypeface(Typeface.MONOSPACE);
        headPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headPaint.setStyle(Paint.Style.FILL);
        headPaint.setTypeface(Typeface.MONOSPACE);
        Context appContext = context;
        String prefsText = LiveBackgroundPrefs.getRainText(appContext);
        int prefsSize = LiveBackgroundPrefs.getRainSize(appContext);
        // A stored color of 0, which is also the default, makes prepareText choose the theme
        // colors.
        int prefsColor = appContext.getApplicationContext().getSharedPreferences("opus_prefs", 0).getInt("matrix_rain_color", 0);
        prepareText(prefsSize, prefsColor, prefsText);
    }

    @Override
    public final void onResume() {
        handler.post(frameTask);
        if (!attached) {
            return;
        }
        spawnColumn(0F);
        // The delay is 700 ms plus a random offset in [-400, 400), so the next spawn comes 300 to
        // 1100 ms later.
        spawnHandler.postDelayed(spawnTask, (long) (random.nextFloat() * 800.0F - 400.0F) + 700L);
    }

    @Override
    public final long getDelayMillis() {
        return FRAME_INTERVAL_MS;
    }

    @Override
    public final void onPause() {
        // Only pending spawns are dropped. Active columns remain, and because their age is
        // measured by wall-clock time, they may have expired by the next draw.
        spawnHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void advanceFrame() {
        if (attached) return;
        attached = true;

        // When SharedState is active or power-save mode is on, startColumns draws a fixed frame,
        // and neither start() nor any spawn runs.
        if (SharedState.getInstance(getContext()).active) {
            startColumns();
            return;
        }
        
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) {
            startColumns();
            return;
        }

        start();
        handler.post(frameTask);
        
        if (attached) {
            spawnColumn(0F);
            spawnHandler.postDelayed(spawnTask, (long) (random.nextFloat() * 800.0F - 400.0F) + 700L);
        }
    }

    @Override
    public final void releaseResources() {
        attached = false;
        handler.removeCallbacks(frameTask);
        spawnHandler.removeCallbacksAndMessages(null);
        // Deactivating every column makes the final invalidate draw an empty view.
        for (RainColumn column : columns) column.active = false;
        stop();
        invalidate();
    }

    @Override
    public final void refreshSettings() {
        super.refreshSettings();
        // Only theme-colored rain follows a theme refresh; a custom color set by prepareText is
        // kept.
        if (useDefaultColor) {
            trailColor = alphaLevel;
            headColor = overlayLevel;
        }
    }

    // Static frame used when animation is off: two columns placed at fixed positions.
    public final void startColumns() {
        if (viewWidth == 0 || viewHeight == 0) {
            invalidate();
            return;
        }
        long now = System.currentTimeMillis();
        // Column x positions, stored in speed, are 0.25 and 0.75 of the width (270 and 810 for
        // 1080px), with the last glyph at 60% of the height. A length of -1 keeps these columns
        // out of spawnColumn's spacing check.
        for (int index = 0; index < 2 && index < MAX_COLUMNS; index++) {
            RainColumn column = columns[index];
            column.active = true;
            column.spawnTime = now;
            column.length = -1;
            column.speed = (viewWidth * ((index * 0.5F) + 0.25F));
            column.offset = viewHeight * 0.6F;
            column.alpha = 0.85F;
            column.sourceIndex = -1;
            if (!hasText) {
                for (int glyphIndex = 0; glyphIndex < DEFAULT_GLYPHS; glyphIndex++) {
                    column.glyphs[glyphIndex] = GLYPHS[random.nextInt(GLYPHS.length)];
                }
            }
        }
        invalidate();
    }

    public final void reconfigure(int textSize, int color, String text) {
        // Null becomes empty and surrounding whitespace is trimmed, so blank text falls back to
        // random glyphs.
        String cleaned = text == null ? "" : text.trim();
        prepareText(textSize, color, cleaned);
        // All columns are dropped, so none keeps an x position or glyphs from the old settings.
        for (RainColumn column : columns) {
            column.active = false;
            column.sourceIndex = -1;
        }
        spawnHandler.removeCallbacksAndMessages(null);
        if (attached && !resumePending) {
            // One column starts 55% down the view and one starts at the top so rain shows at once,
            // then the spawn cycle restarts.
            spawnColumn(viewHeight * 0.55F);
            spawnColumn(0F);
            spawnHandler.postDelayed(spawnTask, (long) (random.nextFloat() * 800.0F - 400.0F) + 700L);
        }
        invalidate();
    }

    public final void prepareText(int sizeSp, int colorValue, String text) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String value = text == null ? "" : text;
        hasText = !value.isEmpty();
        // The size is clamped to 6..28 sp before conversion to pixels, so 40 becomes 28 and 2
        // becomes 6.
        int clampedSize = Math.max(MIN_TEXT_SIZE_SP, Math.min(MAX_TEXT_SIZE_SP, sizeSp));
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, clampedSize, metrics);
        textSize = sizePx;
        trailPaint.setTextSize(textSize);
        headPaint.setTextSize(textSize);
        lineHeight = textSize * (hasText ? TEXT_LINE_HEIGHT_MULTIPLIER : DEFAULT_LINE_HEIGHT_MULTIPLIER);
        float baseSpacing = 16F * metrics.density;
        if (hasText) {
            ArrayList<String> clusters = new ArrayList<>();
            // The character instance splits text into user-perceived characters, so a combining
            // sequence stays a single glyph.
            BreakIterator iterator = BreakIterator.getCharacterInstance();
            iterator.setText(value);
            int start = iterator.first();
            for (int end = iterator.next(); end != BreakIterator.DONE; end = iterator.next()) {
                clusters.add(value.substring(start, end));
                start = end;
            }
            if (clusters.isEmpty()) {
                hasText = false;
            } else {
                // Repeat the text with blank gaps until it fills a full column.
                ArrayList<String> sequence = new ArrayList<>(clusters);
                // Example: "HI" gives 2 clusters and a gap of 1. The sequence grows through sizes
                // 2, 5, 8, 11, 14, 17 and 20, so glyphCount is 20.
                int gap = clusters.size() <= 2 ? 1 : 2;
                while (sequence.size() < DEFAULT_GLYPHS) {
                    for (int gapIndex = 0; gapIndex < gap; gapIndex++) {
                        sequence.add(null);
                    }
                    sequence.addAll(clusters);
                }
                glyphCount = sequence.size();
                glyphs = new String[glyphCount];
                glyphWidths = new float[glyphCount];
                for (int index = 0; index < glyphCount; index++) {
                    String glyph = sequence.get(index);
                    // Gap entries and whitespace-only clusters get a null glyph and zero width;
                    // onDraw skips them unless they are the head.
                    if (glyph == null || glyph.trim().isEmpty()) {
                        glyphs[index] = null;
                        glyphWidths[index] = 0F;
                    } else {
                        glyphs[index] = glyph;
                        glyphWidths[index] = trailPaint.measureText(glyph);
                    }
                }
            }
        }
        if (hasText) {
            float widest = 0F;
            for (float width : glyphWidths) {
                widest = Math.max(widest, width);
            }
            // Columns are at least 16dp apart, widened to 1.45 times the widest measured glyph.
            columnSpacing = Math.max(baseSpacing, widest * 1.45F);
        } else {
            // Without text, every column draws DEFAULT_GLYPHS chars from its own glyphs array, so
            // the shared arrays are cleared.
            glyphs = null;
            glyphWidths = null;
            glyphCount = DEFAULT_GLYPHS;
            // Example: at a scale of 2, 12 sp is 24px, giving max(32, 45.6) = 45.6px between
            // columns.
            columnSpacing = Math.max(baseSpacing, textSize * 1.9F);
        }
        // 0 selects theme colors. Any other value is the trail color, and the head color comes
        // from ColorMixer.blend of that color with white.
        if (colorValue == 0) {
            useDefaultColor = true;
            trailColor = alphaLevel;
            headColor = overlayLevel;
        } else {
            useDefaultColor = false;
            trailColor = colorValue;
            headColor = ColorMixer.blend(colorValue, 0.7F, android.graphics.Color.WHITE);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
    }

    // Activates a free column at the sampled slot farthest from the active ones.
    public final void spawnColumn(float initialOffset) {
        // Before the first layout the width is 0, so no slot can be computed.
        if (viewWidth == 0) return;
        // Example: a 1080px view with 45.6px spacing has 23 slots. With text the cap is min(12,
        // max(3, 16)) = 12 active columns; without text it is 8.
        int totalSlots = Math.max(1, (int) (viewWidth / columnSpacing));
        int maxActive = hasText ? Math.min(MAX_COLUMNS, Math.max(3, (int) (totalSlots * 0.7F))) : 8;
        int freeSlot = -1;
        int activeCount = 0;
        for (int index = 0; index < MAX_COLUMNS; index++) {
            if (!columns[index].active) {
                if (freeSlot == -1) freeSlot = index;
            } else {
                activeCount++;
            }
        }
        // freeSlot is the first inactive array entry; it is separate from the horizontal slot
        // chosen below.
        if (freeSlot == -1 || activeCount >= maxActive) return;
        int attempts = Math.min(totalSlots, 10);
        int bestSlot = -1; int bestDistance = -1;
        // Up to 10 random slots are sampled, and the one whose nearest placed column is farthest
        // wins. With no placed columns the distance stays Integer.MAX_VALUE, so the first sample
        // is taken.
        for (int attempt = 0; attempt < attempts; attempt++) {
            int candidate = random.nextInt(totalSlots);
            int distance = Integer.MAX_VALUE;
            for (int index = 0; index < MAX_COLUMNS; index++) {
                RainColumn column = columns[index];
                if (column.active && column.length >= 0) {
                    distance = Math.min(distance, Math.abs(candidate - column.length));
                }
            }
            if (distance > bestDistance) { bestDistance = distance; bestSlot = candidate; }
        }
        // A best distance of 0 means every sample hit an occupied slot, so this spawn is skipped.
        if (bestSlot == -1 || bestDistance == 0) return;
        RainColumn column = columns[freeSlot];
        column.active = true;
        column.spawnTime = System.currentTimeMillis();
        column.sourceIndex = -1;
        column.length = bestSlot;
        // speed holds the x position: the slot's left edge plus 0.5 or 0.3 of the spacing. For
        // example, slot 5 with 45.6px spacing and no text gives 13.68 + 228 = 241.68.
        column.speed = columnSpacing * (hasText ? 0.5F : 0.3F) + bestSlot * columnSpacing;
        column.offset = initialOffset;
        // Per-column brightness in [0.7, 1.0).
        column.alpha = random.nextFloat() * 0.3F + 0.7F;
        if (!hasText) {
            for (int glyphIndex = 0; glyphIndex < DEFAULT_GLYPHS; glyphIndex++) {
                column.glyphs[glyphIndex] = GLYPHS[random.nextInt(GLYPHS.length)];
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (viewWidth == 0 || viewHeight == 0) return;
        float baseAlpha = getBaseAlpha(); long now = System.currentTimeMillis();
        trailPaint.setColor(trailColor); headPaint.setColor(headColor);
        float fade = hasText ? TEXT_TRAIL_FADE : DEFAULT_TRAIL_FADE;
        float floor = hasText ? TEXT_TRAIL_FLOOR : DEFAULT_TRAIL_FLOOR;
        for (int index = 0; index < MAX_COLUMNS; index++) {
            RainColumn column = columns[index];
            if (!column.active) continue;
            long age = now - column.spawnTime;
            // Expired columns are freed here while drawing, which returns their entries to
            // spawnColumn.
            if (age > COLUMN_LIFESPAN_MS) { column.active = false; continue; }
            // Fade in, hold, then fade out over the column's lifespan.
            float life = age < APPEAR_MS ? age / (float) APPEAR_MS
                    : age > 8200L ? (COLUMN_LIFESPAN_MS - age) / (float) FADE_OUT_MS : 1F;
            // Example of life: at age 250 ms it is 0.5, from 500 to 8200 ms it is 1, and at 8600
            // ms it is (9000 - 8600) / 800 = 0.5.
            for (int glyphIndex = 0; glyphIndex < glyphCount; glyphIndex++) {
                // The last glyph sits at column.offset and each earlier one lineHeight higher;
                // glyphs more than a line outside the view are skipped.
                float y = column.offset - (glyphCount - 1 - glyphIndex) * lineHeight;
                if (y < -lineHeight || y > viewHeight + lineHeight) continue;
                
                // The head needs sourceIndex to match this glyph and expiresAt to lie ahead. In
                // that case the column's own glyph and glyphWidth are drawn there.
                boolean isHead = hasText && glyphIndex == column.sourceIndex && now < column.expiresAt;
                if (hasText && !isHead && glyphs[glyphIndex] == null) continue;
                
                float alpha; Paint paint;
                if (glyphIndex == glyphCount - 1) {
                    alpha = HEAD_ALPHA_MIN * life * column.alpha * baseAlpha; paint = headPaint;
                } else {
                    int diff = glyphCount - 1 - glyphIndex;
                    // Trail alpha falls linearly with distance from the last glyph and holds at
                    // floor past 8 glyphs. With floor 0.3, a glyph 4 back gives 1 - 0.7 * 0.5 =
                    // 0.65, which is then multiplied by fade 0.45.
                    float trailBlend = diff > 8 ? floor : 1F - (1F - floor) * (diff / (float) 8);
                    alpha = trailBlend * fade * life * column.alpha * baseAlpha; paint = trailPaint;
                }
                // The product is clamped into the 0..255 range that setAlpha takes.
                int alphaInt = (int) (alpha * 255F); if (alphaInt < 0) alphaInt = 0; else if (alphaInt > 255) alphaInt = 255;
                paint.setAlpha(alphaInt);
                
                if (!hasText) {
                    charBuffer[0] = column.glyphs[glyphIndex];
                    canvas.drawText(charBuffer, 0, 1, column.speed, y, paint);
                } else if (isHead) {
                    charBuffer[0] = column.glyph;
                    // Text glyphs are centered on the column's x by shifting them left by half
                    // their measured width.
                    canvas.drawText(charBuffer, 0, 1, column.speed - column.glyphWidth * 0.5F, y, paint);
                } else {
                    canvas.drawText(glyphs[glyphIndex], column.speed - glyphWidths[glyphIndex] * 0.5F, y, paint);
                }
            }
        }
    }
}
