/*
 * Draws and drives a custom on-screen keyboard. onMeasure sizes the keys from the display height
 * or from the height it is given, then calls layoutKeys, which turns the current KeyPage of the
 * KeyboardLayout into the keyRects list of KeyBounds. onDraw paints that list and onTouchEvent
 * hit-tests it through findKeyAt. applyTheme maps ThemeManager colours and the KeyboardStyle into
 * the paint fields, on attach and on each theme event while registered. Key actions go to the
 * KeyListener, cast to KeyActionHandler, while shift state, the pressed key, the accent candidate
 * strip and the main-thread long-press and backspace-repeat callbacks live in fields shared by
 * drawing and touch handling.
 */
package zennotec.launcher.opus.keyboard;

import app.opus.launcher.TaskRunner;

import app.dispatch.KeyboardSheet;
import app.dispatch.StrokeStyle;
import app.dispatch.FillStyle;
import app.dispatch.KeyboardStyle;
import app.dispatch.KeyListener;
import app.dispatch.KeyBounds;
import app.dispatch.ShiftState;
import app.dispatch.DelayedTask;
import app.dispatch.HangulComposer;
import app.dispatch.KeyRow;
import app.dispatch.KeyboardLayout;
import app.dispatch.KeyPage;
import app.dispatch.Key;
import app.dispatch.KeyType;

import errors.FailureException;

import app.theme.ThemeSelectionListener;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;

import app.state.AppStateReader;

import colors.ColorTools;

import input.KeyActionHandler;


import insets.InsetsHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class OpusKeyboardView extends View implements ThemeSelectionListener {

    /**
     * The layout and the index into its pages pick the page that onMeasure and layoutKeys use; an
     * index outside the page list leaves no keys at all.
     */
    public KeyboardLayout layout;
    public int pageIndex;

    /**
     * When non-null this style replaces the one read from app state, onMeasure fills the given
     * height instead of sizing from the display, and onTouchEvent consumes no touches.
     */
    public KeyboardStyle themeOverride;

    /**
     * Must be a KeyActionHandler at runtime, since onTouchEvent casts it before sending text,
     * backspace and enter.
     */
    public KeyListener listener;
    public final ThemeManager settings;

    /**
     * Active style; its fill, stroke, shape, flags and glowLayers decide how onDraw paints each
     * key.
     */
    public KeyboardStyle theme;

    /**
     * Placeholder colours from the constructor; applyTheme replaces all thirteen from
     * ThemeManager. functionKeyColor and accentColor stay 0 until then, and a zero overlay colour
     * means onDraw paints no overlay.
     */
    public int backgroundColor, separatorColor, keyFaceColor, keyEdgeColor, letterColor;
    public int symbolColor, activeColor, labelColor, inactiveIconColor;
    public int shiftColor, hintColor, functionKeyColor, accentColor;

    /**
     * Pixel sizes derived once from display density in the constructor; tightGap equals keyGap and
     * keyRadius equals rowGap.
     */
    public final float density;
    public final float sidePadding, keyGap, rowGap, smallMargin, tightGap, keyRadius;
    /**
     * Set by applyTheme from the stroke style; zero turns off key outlines in onDraw.
     */
    public float keyStrokeWidth;
    /**
     * Height of the strip above the keys; the first key row starts at keysTop plus sidePadding.
     */
    public float keysTop;
    /**
     * Recomputed by onMeasure before each layoutKeys call; 42dp only holds before the first
     * measure.
     */
    public float keyHeight;
    /**
     * bottomInset is extra space added under the rows; bodyHeight is the key area height worked
     * out by onMeasure.
     */
    public int bottomInset, bodyHeight;

    /**
     * These paints, rects and paths are reused for every key in onDraw, so each step sets the
     * colour, shader, style or width it needs rather than relying on what the previous key left
     * behind.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint separatorPaint = new Paint();
    public final Paint iconPaint = new Paint(1);
    public final Paint textPaint = new Paint(1);
    public final Paint linePaint = new Paint(1);
    public final RectF tmpRect = new RectF();
    public final Path iconPath = new Path(), overlayPath = new Path(), keyPath = new Path();
    public Typeface keyTypeface = textPaint.getTypeface();
    public Typeface labelTypeface = textPaint.getTypeface();

    /**
     * KeyBounds in page order, row by row and left to right, rebuilt by layoutKeys. The row
     * dividers in onDraw rely on this order to detect a new row from a change in bottom edge.
     */
    public final ArrayList keyRects = new ArrayList();
    /**
     * Cached by layoutKeys for the column tick marks in onDraw; rowCount holds the page's units,
     * not its number of rows.
     */
    public float horizontalPadding, keyWidth, rowCount;

    /**
     * OFF, ONE_SHOT or LOCKED; ONE_SHOT drops back to OFF after one typed character, space or
     * committed candidate.
     */
    public ShiftState shiftState = ShiftState.OFF;
    /**
     * Uptime of the last shift release, used to turn a quick second tap into LOCKED.
     */
    public long lastShiftTapTime;
    /**
     * Key under the finger, set on down or when sliding and cleared on up and cancel; onDraw
     * highlights it and shows its bubble.
     */
    public KeyBounds touchedKey;
    /**
     * Main-looper handler on which the long-press and backspace-repeat callbacks are posted and
     * removed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Non-null while the accent candidate strip is up; it changes how move, up and cancel are
     * handled and hides the press bubble.
     */
    public KeyBounds popupKey;
    public final RectF candidateRect = new RectF();
    /**
     * Held as Object but read everywhere as a List of String candidates; selectedCandidate indexes
     * into it.
     */
    public Object candidates = java.util.Collections.emptyList();
    public int selectedCandidate;
    /**
     * True while backspace is held; it stops sliding onto other keys so the repeat keeps its key.
     */
    public boolean backspaceRepeating;
    /**
     * System long-press timeout, the delay before longPressTask runs for keys that have accents.
     */
    public final long longPressTimeout;
    public final TaskRunner longPressTask;
    public final DelayedTask backspaceRepeatTask;

    /**
     * Non-null only for the glass fill once the view has a height; see updateGlassGradient.
     */
    public LinearGradient glassGradient;
    public int glassHighlightColor;

    /**
     * Text drawn on the enter key; onDraw shrinks it to fit when it is too wide.
     */
    public String enterLabel = "Search";

    public OpusKeyboardView(Context context, AttributeSet attributeSet) {
        // Passes 4 as style, whose value-2 bit is clear, so the attributes are kept; the last
        // argument is unused.
        this(context, attributeSet, 4, 0);
    }

    public OpusKeyboardView(Context context, AttributeSet attributeSet, int style, int defined) {
        // When the style's value-2 bit is set, the attribute set is dropped and the view is built
        // with null attributes.
        this(context, (style & 2) != 0 ? null : attributeSet, 0);
    }

    public OpusKeyboardView(Context context, AttributeSet attributeSet, int defined) {
        super(context, attributeSet, defined);

        // The view never takes focus, so key taps leave focus where it was.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(true);
        settings = ThemeManager.getInstance(context);

        // Fallback colours used until applyTheme runs on attach.
        this.backgroundColor = -16777216;
        this.separatorColor = -12303292;
        this.keyFaceColor = -12303292;
        this.keyEdgeColor = -7829368;
        this.letterColor = -1;
        this.symbolColor = -3355444;
        this.activeColor = -16711681;
        this.labelColor = -16777216;
        this.inactiveIconColor = -7829368;
        this.shiftColor = -16711681;
        this.hintColor = -7829368;
        float density = getResources().getDisplayMetrics().density;
        this.density = density;
        // Spacing constants are dp values scaled to pixels; at density 3 keyGap is 18px, rowGap
        // and keyRadius 27px, sidePadding 24px, smallMargin 9px and keysTop 138px.
        this.keyGap = 6f * density;
        this.rowGap = 9f * density;
        this.sidePadding = 8f * density;
        this.smallMargin = 3f * density;
        this.tightGap = keyGap;
        keysTop = 46f * density;
        this.keyRadius = rowGap;

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);

        // Default style until applyTheme reads the real one.
        theme = KeyboardStyle.DEFAULT;
        this.keyHeight = 42f * density;
        // Both tasks are posted as Runnables on handler, and cancelLongPress removes both.
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        longPressTask = new TaskRunner(2, OpusKeyboardView.this);
        backspaceRepeatTask = new DelayedTask(0, OpusKeyboardView.this);
    }

    // Without a stroke style the overlays still get a hairline outline.
    private final float getOverlayStrokeWidth() {
        if (theme.stroke == StrokeStyle.NONE) {
            return 1f * density;
        }
        return keyStrokeWidth;
    }

    /**
     * Fills outputPath with a polygon outline for shape ordinals 1 and 2 and returns true; for any
     * other shape it leaves the path untouched and returns false, and callers then draw a round
     * rect with ThemeManager's corner radius.
     */
    public final boolean buildKeyPath(Path outputPath, RectF bounds) {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        int intValue = this.theme.shape.ordinal();
        float radius = this.keyRadius;
        
        float cutSize;
        
        if (intValue != 1) {
            if (intValue == 2) {
                // Ordinal 2 has pointed left and right ends cut in by 20% of the width, at most
                // 1.6 times keyRadius; a 90px-wide key with keyRadius 27 gets min(18, 43.2) = 18.
                cutSize = Math.min((bounds.width() * 0.2f), (radius * 1.6f));
                float centerY = bounds.centerY();
                outputPath.reset();
                outputPath.moveTo(left, centerY);
                outputPath.lineTo(left + cutSize, top);
                outputPath.lineTo(right - cutSize, top);
                outputPath.lineTo(right, centerY);
                outputPath.lineTo(right - cutSize, bottom);
                outputPath.lineTo(left + cutSize, bottom);
                outputPath.close();
                return true;
            }
        } else {
            // Ordinal 1 has chamfered corners cut by the smallest of 20% of height, 22% of width
            // and keyRadius; a 90x126 key with keyRadius 27 gets min(25.2, 19.8, 27) = 19.8.
            float cutSize2 = Math.min(Math.min((bounds.height() * 0.2f), (bounds.width() * 0.22f)), radius);
            outputPath.reset();
            outputPath.moveTo(left + cutSize2, top);
            outputPath.lineTo(right - cutSize2, top);
            outputPath.lineTo(right, top + cutSize2);
            outputPath.lineTo(right, bottom - cutSize2);
            outputPath.lineTo(right - cutSize2, bottom);
            outputPath.lineTo(left + cutSize2, bottom);
            outputPath.lineTo(left, bottom - cutSize2);
            outputPath.lineTo(left, top + cutSize2);
            outputPath.close();
            return true;
        }
        return false;
    }

    /**
     * Removes both pending callbacks and clears backspaceRepeating; called on up, cancel, sliding
     * to another key and detach, so neither callback runs after its gesture ends.
     */
    public final void cancelLongPress() {
        handler.removeCallbacks(longPressTask);
        handler.removeCallbacks(backspaceRepeatTask);
        backspaceRepeating = false;
    }

    /**
     * Horizontal centring comes from textPaint's CENTER alignment; the baseline puts the middle of
     * the glyph box on the rect's centre. With ascent -30 and descent 8 the baseline lands 11px
     * below centerY.
     */
    public final void drawCenteredText(Canvas canvas, String text, RectF bounds) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = (bounds.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2f);
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    /**
     * Returns the first key whose rect holds the point; failing that, the key with the smallest
     * squared distance to the point, but only if y lies within rowGap of that key's top or bottom.
     * Horizontal distance is not limited, so a touch in a side margin still reaches the row's end
     * key. An empty keyRects gives null.
     */
    public final KeyBounds findKeyAt(float x, float y) {
        ArrayList list = keyRects;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            KeyBounds keyBounds = (KeyBounds) list.get(i);
            if (keyBounds.bounds.contains(x, y)) {
                return keyBounds;
            }
        }

        // No direct hit: take the nearest key, accepted only within a row gap vertically
        KeyBounds keyBounds2 = null;
        Iterator it = list.iterator();
        if (it.hasNext()) {
            Object next = it.next();
            // A single key is taken without measuring, though it still faces the row-gap check
            // below.
            if (!it.hasNext()) {
                keyBounds2 = (KeyBounds) next;
            } else {
                KeyBounds bounds = (KeyBounds) next;
                keyBounds2 = bounds;
                RectF rect = bounds.bounds;
                // Distance on an axis is zero when the point lies within the rect's span; a point
                // 5px left of and 3px above a key gives 25 + 9 = 34.
                float value = Math.max(0f, Math.max((rect.left - x), (x - rect.right)));
                RectF rect2 = bounds.bounds;
                float calculated = Math.max(0f, Math.max((rect2.top - y), (y - rect2.bottom)));
                float distance = (calculated * calculated) + (value * value);
                do {
                    Object next2 = it.next();
                    KeyBounds bounds2 = (KeyBounds) next2;
                    RectF rect3 = bounds2.bounds;
                    float value2 = Math.max(0f, Math.max((rect3.left - x), (x - rect3.right)));
                    RectF rect4 = bounds2.bounds;
                    float calculated2 = Math.max(0f, Math.max((rect4.top - y), (y - rect4.bottom)));
                    float distance2 = (calculated2 * calculated2) + (value2 * value2);
                    // Only a strictly smaller distance replaces the best, so on ties the earlier
                    // key in row order wins.
                    if (java.lang.Float.compare(distance, distance2) > 0) {
                        keyBounds2 = bounds2;
                        distance = distance2;
                    }
                } while (it.hasNext());
            }
        }

        KeyBounds bestKey = keyBounds2;
        if (bestKey != null) {
            float top = bestKey.bounds.top;
            float rowGap = this.rowGap;
            if (y >= top - rowGap && y <= bestKey.bounds.bottom + rowGap) {
                return bestKey;
            }
        }
        return null;
    }

    /**
     * Rows stack from keysTop plus sidePadding, each keyHeight tall with rowGap between. Key width
     * is chosen so page.units unit-weight keys plus their gaps fill the width inside smallMargin
     * on both sides, and each row is centred. At width 1080, density 3 and 10 units the inner
     * width is 1062 and a key is (1062 - 9 * 18) / 10 = 90. No page or zero width leaves keyRects
     * empty, and onDraw then draws nothing.
     */
    public final void layoutKeys(float availableWidth) {
        keyRects.clear();
        KeyboardLayout layout = this.layout;
        KeyPage page = null;
        if (layout != null) {
            List pages = layout.pages;
            if (pages != null) {
                if (pageIndex >= 0 && pageIndex < pages.size()) {
                    page = (KeyPage) pages.get(pageIndex);
                }
            }
        }

        if (page != null && availableWidth > 0f) {
            float horizontalPadding = this.smallMargin;
            float extraWidth = availableWidth - (2 * horizontalPadding);
            float padding = this.keysTop + this.sidePadding;
            float gap = this.keyGap;
            float rowCount = page.units;
            float kw = (extraWidth - (gap * (rowCount - 1))) / rowCount;
            this.horizontalPadding = horizontalPadding;
            this.keyWidth = kw;
            this.rowCount = rowCount;

            for (KeyRow row : (List<KeyRow>) page.rows) {
                // A row with total weight 9 and 9 keys spans 9 * 90 + 8 * 18 = 954, so it starts
                // at 9 + (1062 - 954) / 2 = 63.
                float rowStart = horizontalPadding + (extraWidth - (row.totalWeight * kw + (row.keys.size() - 1) * gap)) / 2f;
                
                for (Key key : (List<Key>) row.keys) {
                    float w = key.weight * kw;
                    keyRects.add(new KeyBounds(key, new RectF(rowStart, padding, rowStart + w, padding + keyHeight)));
                    rowStart += w + gap;
                }
                padding += keyHeight + this.rowGap;
            }
        }
    }

    /**
     * Reads the sound preference, on by default, at every call; nothing plays if it is off or no
     * AudioManager comes back. The effect id goes to playSoundEffect unchanged.
     */
    public final void playClickSound(int soundEffect) {
        if (getContext().getSharedPreferences("opus_keyboard_prefs", 0).getBoolean("opus_keyboard_sound", true)) {
            Object systemService = getContext().getSystemService("audio");
            AudioManager audio = systemService instanceof AudioManager ? (AudioManager) systemService : null;
            if (audio != null) audio.playSoundEffect(soundEffect);
        }
    }

    /**
     * The gradient runs in view coordinates from keysTop to the view's bottom, so each key samples
     * the slice behind it and lower rows get the fainter end: accent at alpha 108, highlight at 76
     * at 55%, highlight at 40 at the bottom. It depends on height, hence the calls from applyTheme
     * and onSizeChanged; it stays null for other fills or before the view has a height.
     */
    public final void updateGlassGradient() {
        KeyboardStyle theme = this.theme;
        if (theme.fill != FillStyle.GLASS || getHeight() <= 0) {
            this.glassGradient = null;
            return;
        }
        int composite = ColorTools.withAlpha(settings.getAccentColor(), 108);
        int composite2 = ColorTools.withAlpha(settings.getHighlightColor(), 76);
        int composite3 = ColorTools.withAlpha(settings.getHighlightColor(), 40);

        LinearGradient gradient = new LinearGradient(
                0f, this.keysTop, 0f, getHeight(), 
                new int[]{composite, composite2, composite3}, 
                new float[]{0f, 0.55f, 1f}, 
                Shader.TileMode.CLAMP);
        this.glassGradient = gradient;
        this.glassHighlightColor = ColorTools.withAlpha(settings.getTextColor(), 26);
    }

    public final int getBodyHeight() { return bodyHeight; }
    public final int getBottomInset() { return bottomInset; }
    public final String getEnterLabel() { return enterLabel; }
    public final KeyListener getListener() { return listener; }

    /**
     * Takes the override or the stored style, maps it and ThemeManager colours into the colour
     * fields, stroke width and typefaces, rebuilds the gradient and redraws. A fill or stroke
     * ordinal outside the handled cases throws FailureException.
     */
    public final void applyTheme() {
        KeyboardStyle localTheme = themeOverride;
        if (localTheme == null) {
            localTheme = AppStateReader.readTheme(getContext());
        }
        theme = localTheme;

        // OR-ing in the full alpha byte makes the background opaque whatever alpha the theme
        // colour has.
        backgroundColor = settings.getBackgroundColor() | 0xff000000;
        separatorColor = settings.getDividerColor();

        int faceColor;
        // Fill ordinal 1 tints the background 7% toward the accent; ordinal 4 leaves the face
        // transparent.
        switch (theme.fill.ordinal()) {
            case 0: faceColor = settings.getSurfaceColor(); break;
            case 1: faceColor = ColorTools.blend(backgroundColor, 0.07f, settings.getAccentColor()) | 0xff000000; break;
            case 2:
            case 3: faceColor = backgroundColor; break;
            case 4: faceColor = 0; break;
            default: throw new FailureException(0);
        }
        keyFaceColor = faceColor;

        // Stroke ordinal 0 means no outline, 1 uses the theme width as is, 2 raises it to at least
        // 1dp and 3 takes 1.7 times that. A 0.5px theme width at density 3 gives 3px for ordinal 2
        // and 5.1px for ordinal 3.
        float scaled = settings.getStrokeWidth();
        float minStroke = Math.max(scaled, 1f * density);
        float lineWidth;
        switch (theme.stroke.ordinal()) {
            case 0: lineWidth = 0f; break;
            case 1: lineWidth = scaled; break;
            case 2: lineWidth = minStroke; break;
            case 3: lineWidth = 1.7f * minStroke; break;
            default: throw new FailureException(0);
        }
        keyStrokeWidth = lineWidth;

        // Edge colour is the border colour for stroke ordinal 2, the accent for 3 and the divider
        // colour otherwise.
        int strokeOrdinal = theme.stroke.ordinal();
        keyEdgeColor = strokeOrdinal == 2 ? settings.getBorderColor() :
                (strokeOrdinal == 3 ? settings.getAccentColor() : settings.getDividerColor());
        
        functionKeyColor = settings.getKeyColor();
        letterColor = settings.getTextColor();
        symbolColor = settings.getSecondaryTextColor();
        shiftColor = settings.getAccentColor();
        inactiveIconColor = settings.getBorderColor();
        hintColor = settings.getHintColor();
        activeColor = settings.getHighlightColor();
        // accentColor fills pressed keys, an active shift key and the press bubble.
        this.accentColor = settings.isPlainStyle() ? settings.getDividerColor() : settings.applyDimming(settings.theme.primaryColor);
        labelColor = settings.getOnHighlightColor();

        FontManager fontManager = FontManager.getInstance(getContext());
        // textPaint defaults to the bold font; the enter key swaps in keyTypeface and then
        // restores labelTypeface.
        textPaint.setTypeface(fontManager.getBoldFont());
        keyTypeface = fontManager.getRegularFont();
        labelTypeface = fontManager.getBoldFont();

        separatorPaint.setColor(separatorColor);
        updateGlassGradient();
        invalidate();
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        applyTheme();
    }

    /**
     * Uses the display's scaledDensity; 21sp at scaledDensity 3 is 63px.
     */
    public final float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // applyTheme runs before registering, so the view is themed even if no theme event ever
        // arrives.
        applyTheme();
        settings.addListener(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters and drops pending callbacks so nothing runs against a detached view.
        settings.removeListener(this);
        cancelLongPress();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Paints the background, optional ruler marks and row dividers; then each key's face,
        // glass layers, overlay, glow, outline and label or icon; then the corner marks, the press
        // bubble and the candidate strip on top. With no keys nothing is drawn, background
        // included.
        if (keyRects.isEmpty()) return;

        float topY = keysTop;
        fillPaint.setColor(backgroundColor);
        fillPaint.setShader(null);
        // Only the area from keysTop down is filled; the strip above keeps the view's own
        // background.
        canvas.drawRect(0f, topY, getWidth(), getHeight(), fillPaint);

        separatorPaint.setColor(separatorColor);
        canvas.drawRect(0f, topY, getWidth(), topY + 1f * density, separatorPaint);

        // Style flag 1 adds an accent bar over the first fifth of the top edge and short ticks at
        // the column boundaries. Tick i sits mid-gap after column i-1; with padding 9, key width
        // 90 and gap 18, tick 1 lands at 9 + 108 - 9 = 108.
        if ((theme.flags & 1) != 0 && keyWidth > 0f) {
            separatorPaint.setColor(shiftColor);
            canvas.drawRect(0f, topY, getWidth() * 0.2f, topY + density * 1.5f, separatorPaint);
            linePaint.setColor(separatorColor);
            linePaint.setStrokeWidth(1f * density);

            int i = 1;
            while (i < (int) rowCount) {
                float tickX = horizontalPadding + (i * (keyWidth + keyGap)) - (keyGap / 2f);
                canvas.drawLine(tickX, topY, tickX, topY + density * 4f, linePaint);
                i++;
            }
        }

        // Style flag 0x10 draws one thin divider under each row, a third of rowGap below it,
        // whenever a key's bottom differs from the previous key's.
        if ((theme.flags & 0x10) != 0) {
            separatorPaint.setColor(separatorColor);
            Iterator it = keyRects.iterator();
            float lastY = -1f;
            while (it.hasNext()) {
                KeyBounds kb = (KeyBounds) it.next();
                float currentY = kb.bounds.bottom;
                if (currentY != lastY) {
                    float dividerY = currentY + rowGap * 0.32f;
                    canvas.drawRect(smallMargin, dividerY, getWidth() - smallMargin, dividerY + density * 0.75f, separatorPaint);
                    lastY = currentY;
                }
            }
        }

        Iterator keysIt = keyRects.iterator();
        while (keysIt.hasNext()) {
            KeyBounds bounds = (KeyBounds) keysIt.next();
            Key key = bounds.key;
            RectF rect = bounds.bounds;
            boolean isPressed = bounds == touchedKey;
            // Every type other than CHAR and SPACE counts as a function key, so shift, backspace,
            // page switch and enter take functionKeyColor when no stronger overlay applies.
            boolean isFunctionKey = key.type != KeyType.CHAR && key.type != KeyType.SPACE;
            boolean isEnter = key.type == KeyType.ENTER;
            boolean isActiveShift = key.type == KeyType.SHIFT && shiftState != ShiftState.OFF;

            // Overlay priority runs pressed, then enter, then active shift, then function key; 0
            // leaves the face untouched.
            int overlay = 0;
            if (isPressed) {
                overlay = accentColor;
            } else if (isEnter) {
                overlay = activeColor;
            } else if (isActiveShift) {
                overlay = accentColor;
            } else if (isFunctionKey) {
                overlay = functionKeyColor;
            }

            // Used whenever buildKeyPath returns false.
            float cornerRadius = settings.getCornerRadius((int) keyHeight);
            boolean hasCustomMask = buildKeyPath(keyPath, rect);

            // FillStyle.NONE skips the face, so only overlay, outline and label show.
            if (theme.fill != FillStyle.NONE) {
                fillPaint.setShader(null);
                fillPaint.setColor(keyFaceColor);
                if (hasCustomMask) {
                    canvas.drawPath(keyPath, fillPaint);
                } else {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                }

                // Glass stacks three layers: the face colour, the view-wide gradient, then a
                // highlight clipped to the top 42% of the key.
                if (theme.fill == FillStyle.GLASS) {
                    LinearGradient gradient = glassGradient;
                    if (gradient != null) {
                        fillPaint.setShader(gradient);
                        // A fully opaque paint colour leaves only the gradient's own alpha to
                        // govern blending.
                        fillPaint.setColor(-1);
                        if (hasCustomMask) {
                            canvas.drawPath(keyPath, fillPaint);
                        } else {
                            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                        }
                        fillPaint.setShader(null);
                    }

                    canvas.save();
                    canvas.clipRect(rect.left, rect.top, rect.right, rect.top + rect.height() * 0.42f);
                    fillPaint.setShader(null);
                    fillPaint.setColor(glassHighlightColor);
                    if (hasCustomMask) {
                        canvas.drawPath(keyPath, fillPaint);
                    } else {
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                    }
                    canvas.restore();
                }
            }

            if (overlay != 0) {
                fillPaint.setShader(null);
                fillPaint.setColor(overlay);
                if (hasCustomMask) {
                    canvas.drawPath(keyPath, fillPaint);
                } else {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                }
            }

            if (keyStrokeWidth > 0f) {
                // The outline is inset by half its width so the stroke stays inside the key rect,
                // and keyPath is rebuilt for the inset rect.
                float strokeHalfWidth = keyStrokeWidth / 2f;
                tmpRect.set(rect.left + strokeHalfWidth, rect.top + strokeHalfWidth, rect.right - strokeHalfWidth, rect.bottom - strokeHalfWidth);
                boolean isCustomPath = buildKeyPath(keyPath, tmpRect);

                // Glow rings go widest and faintest first; with glowLayers 2 the passes use alpha
                // 16 at 4.2 times the stroke width, then alpha 64 at 2.6 times, before the solid
                // outline.
                for (int glow = theme.glowLayers; glow > 0; glow--) {
                    strokePaint.setColor(ColorTools.withAlpha(keyEdgeColor, 64 / (glow * glow)));
                    strokePaint.setStrokeWidth((1.6f * glow + 1f) * keyStrokeWidth);
                    if (isCustomPath) {
                        canvas.drawPath(keyPath, strokePaint);
                    } else {
                        canvas.drawRoundRect(tmpRect, cornerRadius, cornerRadius, strokePaint);
                    }
                }

                strokePaint.setColor(keyEdgeColor);
                strokePaint.setStrokeWidth(keyStrokeWidth);
                if (isCustomPath) {
                    canvas.drawPath(keyPath, strokePaint);
                } else {
                    canvas.drawRoundRect(tmpRect, cornerRadius, cornerRadius, strokePaint);
                }
            }

            String label = key.label;
            KeyType type = key.type;
            String accentLabel = key.accents;

            // Ordinals follow the key type order used in onTouchEvent: character, shift,
            // backspace, page switch, space, enter.
            switch (type.ordinal()) {
                case 0:
                    textPaint.setColor(isPressed ? activeColor : letterColor);
                    // Multi-character labels use 15sp and single characters 21sp; with shift on,
                    // the shifted label is shown.
                    textPaint.setTextSize(label.length() > 1 ? spToPx(15f) : spToPx(21f));
                    String displayLabel = shiftState != ShiftState.OFF ? key.shiftedLabel : label;
                    drawCenteredText(canvas, displayLabel, rect);

                    // The hint is the first accent character, drawn in the top-right corner and
                    // only on keys at least 30dp wide.
                    if (accentLabel.length() != 0 && rect.width() >= 30f * density) {
                        if (accentLabel.length() == 0) {
                            throw new NoSuchElementException("Char sequence is empty.");
                        }
                        String accentChar = String.valueOf(accentLabel.charAt(0));
                        
                        if (shiftState != ShiftState.OFF) {
                            Locale locale = Locale.ROOT;
                            if (layout != null && layout.locale != null) {
                                locale = layout.locale;
                            }
                            // Uppercasing uses the layout's locale when it has one, else
                            // Locale.ROOT.
                            accentChar = accentChar.toUpperCase(locale);
                        }

                        float accentSize = spToPx(9f);
                        textPaint.setColor(hintColor);
                        textPaint.setTextSize(accentSize);
                        textPaint.setTextAlign(Paint.Align.RIGHT);

                        float accentX = rect.right;
                        float radiusOffset;
                        // The right inset matches the corner cut of the key shape, by the same
                        // formulas as buildKeyPath, so the hint clears the chamfer or point;
                        // rounded keys use 35% of the corner radius.
                        switch (theme.shape.ordinal()) {
                            case 1:
                                radiusOffset = Math.min((rect.height() * 0.2f), (rect.width() * 0.22f));
                                radiusOffset = Math.min(radiusOffset, keyRadius);
                                break;
                            case 2:
                                radiusOffset = Math.min((rect.width() * 0.2f), (keyRadius * 1.6f));
                                break;
                            default:
                                radiusOffset = settings.getCornerRadius((int) keyHeight) * 0.35f;
                        }

                        canvas.drawText(accentChar, accentX - radiusOffset - 3f * density, rect.top + 5f * density + accentSize * 0.8f, textPaint);
                        // Restored because every other text draw expects centre alignment.
                        textPaint.setTextAlign(Paint.Align.CENTER);
                    }
                    break;

                case 1:
                    // Shift arrow: tip at the top, head across the centre line, shaft down to 72%
                    // of half the size, scaled to 46% of the key's smaller side. When locked, a
                    // bar under the arrow is added.
                    float shiftSize = Math.min(rect.width(), rect.height()) * 0.46f;
                    float centerX = rect.centerX();
                    float centerY = rect.centerY();
                    float halfSize = shiftSize / 2f;
                    float shaftWidth = shiftSize * 0.22f;
                    float shaftHalfWidth = halfSize * 0.72f;

                    iconPath.reset();
                    iconPath.moveTo(centerX, centerY - halfSize);
                    iconPath.lineTo(centerX + halfSize, centerY);
                    iconPath.lineTo(centerX + shaftWidth, centerY);
                    iconPath.lineTo(centerX + shaftWidth, centerY + shaftHalfWidth);
                    iconPath.lineTo(centerX - shaftWidth, centerY + shaftHalfWidth);
                    iconPath.lineTo(centerX - shaftWidth, centerY);
                    iconPath.lineTo(centerX - halfSize, centerY);
                    iconPath.close();

                    iconPaint.setStyle(Paint.Style.FILL);
                    boolean useActiveColor = shiftState == ShiftState.LOCKED || isActiveShift || isPressed;
                    iconPaint.setColor(useActiveColor ? activeColor : symbolColor);
                    canvas.drawPath(iconPath, iconPaint);

                    if (shiftState == ShiftState.LOCKED) {
                        float barTop = centerY + halfSize * 0.9f;
                        canvas.drawRect(centerX - shaftHalfWidth, barTop, centerX + shaftHalfWidth, barTop + 2f * density, iconPaint);
                    }
                    break;

                case 2:
                    // Backspace icon: a five-sided tag pointing left, at most 26dp wide, with an X
                    // cut into it in the opaque key face colour.
                    float deleteSize = Math.min(rect.width() * 0.52f, 26f * density);
                    float deleteCenterX = rect.centerX();
                    float deleteCenterY = rect.centerY();
                    float halfWidth = deleteSize / 2f;
                    float bodyWidth = deleteSize * 0.68f;

                    iconPath.reset();
                    iconPath.moveTo(deleteCenterX - halfWidth, deleteCenterY);
                    iconPath.lineTo(deleteCenterX - halfWidth + bodyWidth / 2f, deleteCenterY - bodyWidth / 2f);
                    iconPath.lineTo(deleteCenterX + halfWidth, deleteCenterY - bodyWidth / 2f);
                    iconPath.lineTo(deleteCenterX + halfWidth, deleteCenterY + bodyWidth / 2f);
                    iconPath.lineTo(deleteCenterX - halfWidth + bodyWidth / 2f, deleteCenterY + bodyWidth / 2f);
                    iconPath.close();

                    iconPaint.setStyle(Paint.Style.FILL);
                    iconPaint.setColor(isPressed ? activeColor : symbolColor);
                    canvas.drawPath(iconPath, iconPaint);

                    iconPaint.setStyle(Paint.Style.STROKE);
                    iconPaint.setStrokeWidth(1.8f * density);
                    iconPaint.setColor(keyFaceColor | 0xff000000);
                    float crossSize = deleteSize * 0.16f;
                    float crossCenterX = deleteCenterX + deleteSize * 0.12f;

                    canvas.drawLine(crossCenterX - crossSize, deleteCenterY - crossSize, crossCenterX + crossSize, deleteCenterY + crossSize, iconPaint);
                    canvas.drawLine(crossCenterX + crossSize, deleteCenterY - crossSize, crossCenterX - crossSize, deleteCenterY + crossSize, iconPaint);
                    // Reset to FILL because the shift icon shares iconPaint and expects it.
                    iconPaint.setStyle(Paint.Style.FILL);
                    break;

                case 3:
                    textPaint.setColor(isPressed ? activeColor : symbolColor);
                    textPaint.setTextSize(spToPx(15f));
                    drawCenteredText(canvas, label, rect);
                    break;

                case 4:
                    // The space key shows its bracket mark only with style flag 2; otherwise it
                    // stays blank.
                    if ((theme.flags & 2) != 0) {
                        float iconWidth = rect.width() * 0.17f;
                        float iconCenterX = rect.centerX();
                        float iconCenterY = rect.centerY();
                        float armHeight = 4f * density;

                        linePaint.setColor(isPressed ? activeColor : inactiveIconColor);
                        linePaint.setStrokeWidth(1.4f * density);
                        canvas.drawLine(iconCenterX - iconWidth, iconCenterY, iconCenterX + iconWidth, iconCenterY, linePaint);
                        canvas.drawLine(iconCenterX - iconWidth, iconCenterY - armHeight, iconCenterX - iconWidth, iconCenterY + armHeight, linePaint);
                        canvas.drawLine(iconCenterX + iconWidth, iconCenterY - armHeight, iconCenterX + iconWidth, iconCenterY + armHeight, linePaint);
                    }
                    break;

                case 5:
                    textPaint.setColor(labelColor);
                    textPaint.setTypeface(keyTypeface);
                    String enterText = enterLabel;
                    float defaultTextSize = spToPx(13f);
                    textPaint.setTextSize(defaultTextSize);

                    // Enter text shrinks in proportion to fit the key minus 8dp, never below 8sp;
                    // 39px text measuring 95px in a 76px space becomes 39 * 76 / 95 = 31.2px.
                    float availableTextWidth = rect.width() - 8f * density;
                    float measuredWidth = textPaint.measureText(enterText);
                    if (measuredWidth > availableTextWidth && measuredWidth > 0f && availableTextWidth > 0f) {
                        textPaint.setTextSize(Math.max(availableTextWidth / measuredWidth * defaultTextSize, spToPx(8f)));
                    }

                    drawCenteredText(canvas, enterText, rect);
                    textPaint.setTypeface(labelTypeface);
                    break;

                default:
                    throw new FailureException(0);
            }
        }

        // Style flag 4 draws L-shaped corner marks 2.5dp outside the pressed key, each arm the
        // smaller of 11dp and 34% of the key's smaller side, 30.6px for a 90x126 key at density 3.
        if ((theme.flags & 4) != 0 && touchedKey != null) {
            RectF touchedBounds = touchedKey.bounds;
            float outset = 2.5f * density;
            float cornerSize = Math.min(11f * density, Math.min(touchedBounds.width(), touchedBounds.height()) * 0.34f);
            float leftOutset = touchedBounds.left - outset;
            float topOutset = touchedBounds.top - outset;
            float rightOutset = touchedBounds.right + outset;
            float bottomOutset = touchedBounds.bottom + outset;

            linePaint.setColor(activeColor);
            linePaint.setStrokeWidth(1.5f * density);

            canvas.drawLine(leftOutset, topOutset + cornerSize, leftOutset, topOutset, linePaint);
            canvas.drawLine(leftOutset, topOutset, leftOutset + cornerSize, topOutset, linePaint);
            canvas.drawLine(rightOutset - cornerSize, topOutset, rightOutset, topOutset, linePaint);
            canvas.drawLine(rightOutset, topOutset, rightOutset, topOutset + cornerSize, linePaint);
            canvas.drawLine(leftOutset, bottomOutset - cornerSize, leftOutset, bottomOutset, linePaint);
            canvas.drawLine(leftOutset, bottomOutset, leftOutset + cornerSize, bottomOutset, linePaint);
            canvas.drawLine(rightOutset - cornerSize, bottomOutset, rightOutset, bottomOutset, linePaint);
            canvas.drawLine(rightOutset, bottomOutset - cornerSize, rightOutset, bottomOutset, linePaint);
        }

        // Press bubble for character keys, shown only while no candidate strip is up: 1.42 times
        // the key width, 1.15 times keyHeight, 7dp above the key and clamped inside the view with
        // a 1dp margin. A key centred at x 40 with a 127.8px bubble would start at -23.9 and moves
        // to 3; Math.max keeps the clamp range valid when the bubble is wider than the view.
        if (popupKey == null) {
            KeyBounds touched = touchedKey;
            if (touched != null) {
                Key touchedKeyData = touched.key;
                String touchedLabel = touchedKeyData.label;
                if (touchedKeyData.type == KeyType.CHAR) {
                    RectF touchedBounds = touched.bounds;
                    float margin = 1f * density;
                    float bubbleWidth = touchedBounds.width() * 1.42f;
                    float bubbleHeight = keyHeight * 1.15f;
                    float widthFloat = settings.getCornerRadius((int) keyHeight);
                    float bubbleLeft = InsetsHelper.clamp((touchedBounds.centerX() - bubbleWidth / 2f), margin, Math.max(margin, (getWidth() - margin - bubbleWidth)));
                    float bubbleBottom = touchedBounds.top - 7f * density;
                    float bubbleTop = bubbleBottom - bubbleHeight;

                    overlayPath.reset();
                    tmpRect.set(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleBottom);
                    if (buildKeyPath(keyPath, tmpRect)) {
                        overlayPath.addPath(keyPath);
                    } else {
                        overlayPath.addRoundRect(tmpRect, widthFloat, widthFloat, Path.Direction.CW);
                    }
                    
                    // A quad from the key's top edge up to the bubble's bottom joins bubble and
                    // key into one shape.
                    overlayPath.moveTo(touchedBounds.left + margin, touchedBounds.top + widthFloat);
                    overlayPath.lineTo(touchedBounds.left - margin, bubbleBottom - margin);
                    overlayPath.lineTo(touchedBounds.right + margin, bubbleBottom - margin);
                    overlayPath.lineTo(touchedBounds.right - margin, touchedBounds.top + widthFloat);
                    overlayPath.close();

                    fillPaint.setShader(null);
                    // Background goes down first, so a translucent accentColor blends over it
                    // rather than over the keys beneath.
                    fillPaint.setColor(backgroundColor);
                    canvas.drawPath(overlayPath, fillPaint);

                    fillPaint.setColor(accentColor);
                    canvas.drawPath(overlayPath, fillPaint);

                    if (getOverlayStrokeWidth() > 0f) {
                        strokePaint.setColor(activeColor);
                        strokePaint.setStrokeWidth(getOverlayStrokeWidth());
                        canvas.drawPath(overlayPath, strokePaint);
                    }

                    textPaint.setColor(letterColor);
                    textPaint.setTextSize(spToPx(touchedLabel.length() > 1 ? 20f : 30f));
                    tmpRect.set(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleBottom);
                    
                    // Uses the shifted label, matching what the key itself shows.
                    String popupLabel = shiftState != ShiftState.OFF ? touchedKeyData.shiftedLabel : touchedLabel;
                    drawCenteredText(canvas, popupLabel, tmpRect);
                }
            }
        }

        // Candidate strip: candidateRect is split into one equal slot per candidate, and the slot
        // at selectedCandidate gets an activeColor fill and labelColor text.
        if (popupKey != null && !((List) candidates).isEmpty()) {
            float widthFloat = settings.getCornerRadius((int) keyHeight);
            boolean buildPath = buildKeyPath(keyPath, candidateRect);
            fillPaint.setShader(null);
            fillPaint.setColor(backgroundColor);
            if (buildPath) {
                canvas.drawPath(keyPath, fillPaint);
            } else {
                canvas.drawRoundRect(candidateRect, widthFloat, widthFloat, fillPaint);
            }

            if (getOverlayStrokeWidth() > 0f) {
                strokePaint.setColor(keyEdgeColor);
                strokePaint.setStrokeWidth(getOverlayStrokeWidth());
                if (buildPath) {
                    canvas.drawPath(keyPath, strokePaint);
                } else {
                    canvas.drawRoundRect(candidateRect, widthFloat, widthFloat, strokePaint);
                }
            }

            float candidateSlotWidth = candidateRect.width() / ((List) candidates).size();
            int index = 0;
            Iterator candidateIterator = ((List) candidates).iterator();
            while (candidateIterator.hasNext()) {
                Object nextElement = candidateIterator.next();
                int currentIndex = index + 1;
                String candidateText;
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                } else {
                    candidateText = (String) nextElement;
                }

                float slotLeft = candidateRect.left + index * candidateSlotWidth;
                tmpRect.set(slotLeft, candidateRect.top, slotLeft + candidateSlotWidth, candidateRect.bottom);
                
                if (index == selectedCandidate) {
                    fillPaint.setColor(this.activeColor);
                    canvas.drawRoundRect(tmpRect, widthFloat, widthFloat, fillPaint);
                }
                
                textPaint.setColor(index == selectedCandidate ? labelColor : letterColor);
                textPaint.setTextSize(spToPx(20f));
                drawCenteredText(canvas, candidateText, tmpRect);
                
                index = currentIndex;
            }
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Height follows the page's row count, 5 when there is no page; vertical spacing is
        // sidePadding above the rows, tightGap below and rowGap between them.
        int availableWidth = View.MeasureSpec.getSize(widthSpec);
        KeyboardLayout activeLayout = this.layout;
        KeyPage activePage = null;
        if (activeLayout != null) {
            List pages = activeLayout.pages;
            if (pages != null) {
                if (pageIndex >= 0 && pageIndex < pages.size()) {
                    activePage = (KeyPage) pages.get(pageIndex);
                }
            }
        }

        int rowCount = 5;
        if (activePage != null) {
            rowCount = activePage.rows.size();
        }

        // At density 3 with 4 rows this is 24 + 18 + 3 * 27 = 123px.
        float verticalSpacing = this.sidePadding + this.tightGap + this.rowGap * (rowCount - 1);

        // With a theme override, the view fills the height it is given, keysTop included.
        // Keys shrink to fit, but never below 12dp.
        if (themeOverride != null) {
            float targetHeight = View.MeasureSpec.getSize(heightSpec);
            float calculatedKeyHeight = (targetHeight - this.keysTop - verticalSpacing) / rowCount;
            float minimumKeyHeight = 12f * density;
            if (calculatedKeyHeight < minimumKeyHeight) {
                calculatedKeyHeight = minimumKeyHeight;
            }

            keyHeight = calculatedKeyHeight;
            // Here bodyHeight includes keysTop, unlike the path below.
            bodyHeight = (int) targetHeight;
            setMeasuredDimension(availableWidth, bodyHeight);
            layoutKeys((float) availableWidth);
            return;
        }

        // Keys get at most 42dp, sized so keys plus spacing take about 46% of the display height,
        // and at least 30dp. At density 3, a 2400px display, 4 rows and no inset: (1104 - 123) / 4
        // = 245.25, capped at 126, so bodyHeight is 627 and the measured height 138 + 627 = 765.
        float displayHeightRaw = getResources().getDisplayMetrics().heightPixels;
        // bottomInset counts toward bodyHeight but no row is placed in it.
        float extraSpacing = verticalSpacing + this.bottomInset;
        
        // Use Math.min to find the smaller of the two dimensions.
        float calculatedRowHeight = Math.min(42f * density, (0.46f * displayHeightRaw - extraSpacing) / rowCount);
        float minimumRowHeight = 30f * density;
        
        if (calculatedRowHeight < minimumRowHeight) {
            calculatedRowHeight = minimumRowHeight;
        }

        this.keyHeight = calculatedRowHeight;
        this.bodyHeight = (int) (calculatedRowHeight * rowCount + extraSpacing);
        setMeasuredDimension(availableWidth, (int) this.keysTop + this.bodyHeight);
        // layoutKeys runs from onMeasure, so a change of page, layout or inset needs requestLayout
        // before the keys are rebuilt.
        layoutKeys((float) availableWidth);
    }

    @Override
    public final void onSizeChanged(int currentWidth, int currentHeight, int previousWidth, int previousHeight) {
        super.onSizeChanged(currentWidth, currentHeight, previousWidth, previousHeight);
        // Rebuilt here because the gradient spans the view's height.
        updateGlassGradient();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A theme override makes the view display-only: it consumes no touches.
        if (themeOverride != null) {
            return false;
        }

        // Downs in the strip above the keys are not consumed and go to whatever lies beneath;
        // later events of a consumed gesture are not checked against keysTop.
        if (motionEvent.getActionMasked() == 0 && motionEvent.getY() < this.keysTop) {
            return false;
        }

        switch (motionEvent.getActionMasked()) {
            case 0: // ACTION_DOWN
                KeyBounds downKey = findKeyAt(motionEvent.getX(), motionEvent.getY());
                // A down far from every key is still consumed; the gesture picks a key only if a
                // move later lands on one.
                if (downKey == null) break;

                Key downKeyData = downKey.key;
                touchedKey = downKey;
                backspaceRepeating = false;
                // Backspace acts on press, not release: one deletion now, then backspaceRepeatTask
                // after 400ms, and the up handler does nothing for it.
                if (downKeyData.type == KeyType.BACKSPACE) {
                    KeyListener downListener = listener;
                    if (downListener != null) {
                        ((KeyActionHandler) downListener).onBackspace();
                    }
                    playClickSound(7);
                    performHapticFeedback(3);
                    backspaceRepeating = true;
                    handler.postDelayed(this.backspaceRepeatTask, 400L);
                } else {
                    performHapticFeedback(3);
                    // The long-press timer starts only for keys that have accent characters.
                    if (downKeyData.accents.length() > 0) {
                        handler.postDelayed(this.longPressTask, longPressTimeout);
                    }
                }
                invalidate();
                return true;

            case 1: // ACTION_UP
                KeyBounds activePopup = this.popupKey;
                // With the strip up, release commits the selected candidate as text when the index
                // is in range, clears one-shot shift and closes the strip, even if nothing was
                // committed.
                if (activePopup != null) {
                    String outputMessage = null;
                    List list = (List) this.candidates;
                    int candidateIndex = this.selectedCandidate;
                    if (candidateIndex >= 0 && candidateIndex < list.size()) {
                        outputMessage = (String) list.get(candidateIndex);
                    }

                    if (outputMessage != null) {
                        KeyListener upListener = this.listener;
                        if (upListener != null) {
                            ((KeyActionHandler) upListener).onText(outputMessage);
                        }
                        if (shiftState == ShiftState.ONE_SHOT) {
                            shiftState = ShiftState.OFF;
                            invalidate();
                        }
                    }
                    playClickSound(5);
                    cancelLongPress();
                    popupKey = null;
                    touchedKey = null;
                    invalidate();
                    return true;
                } else {
                    KeyBounds upKey = this.touchedKey;
                    // Pending timers are cancelled before the key acts, so a release before the
                    // long-press timeout only types the key.
                    cancelLongPress();
                    touchedKey = null;
                    if (upKey == null) {
                        invalidate();
                        return true;
                    }
                    
                    Key upKeyData = upKey.key;
                    switch (upKeyData.type.ordinal()) {
                        case 0: // CHAR
                            KeyListener charListener = this.listener;
                            if (charListener != null) {
                                // Shifted output whenever shift is ONE_SHOT or LOCKED; only
                                // ONE_SHOT falls back to OFF.
                                String charOutput = shiftState != ShiftState.OFF ? upKeyData.shiftedOutput : upKeyData.output;
                                ((KeyActionHandler) charListener).onText(charOutput);
                            }
                            playClickSound(5);
                            if (this.shiftState == ShiftState.ONE_SHOT) {
                                this.shiftState = ShiftState.OFF;
                                invalidate();
                            }
                            break;

                        case 1: // SHIFT
                            long time = SystemClock.uptimeMillis();
                            ShiftState newShiftState;
                            // A second tap within the double-tap timeout while ONE_SHOT locks; any
                            // other tap from ONE_SHOT or LOCKED turns shift off, and a tap from
                            // OFF arms ONE_SHOT. The times compared are those of the releases.
                            if (shiftState == ShiftState.ONE_SHOT && time - lastShiftTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                                newShiftState = ShiftState.LOCKED;
                            } else if (shiftState != ShiftState.OFF) {
                                newShiftState = ShiftState.OFF;
                            } else {
                                newShiftState = ShiftState.ONE_SHOT;
                            }
                            shiftState = newShiftState;
                            lastShiftTapTime = time;
                            invalidate();
                            break;

                        case 2: // BACKSPACE
                            break;

                        case 3: // page switch
                            // Shift survives only a switch to page 0; requestLayout makes
                            // onMeasure rebuild the keys for the new page. pageTarget is used as
                            // given, and a value outside the page list leaves no keys.
                            this.pageIndex = upKeyData.pageTarget;
                            if (this.pageIndex != 0) {
                                this.shiftState = ShiftState.OFF;
                            }
                            playClickSound(5);
                            requestLayout();
                            break;

                        case 4: // SPACE
                            KeyListener spaceListener = this.listener;
                            if (spaceListener != null) {
                                ((KeyActionHandler) spaceListener).onText(" ");
                            }
                            playClickSound(6);
                            if (this.shiftState == ShiftState.ONE_SHOT) {
                                this.shiftState = ShiftState.OFF;
                                invalidate();
                            }
                            break;

                        case 5: // ENTER
                            KeyListener enterListener = this.listener;
                            if (enterListener != null) {
                                // The enter key requires the listener to be a KeyActionHandler whose
                                // owner is a KeyboardSheet. Any other listener type fails the cast
                                // here.
                                KeyboardSheet sheet = (KeyboardSheet) ((KeyActionHandler) enterListener).owner;
                                TextView textField = sheet.editText;
                                HangulComposer composer = sheet.inputWatcher;
                                if (composer != null) {
                                    composer.reset();
                                }
                                // The composer is reset first. Fields whose input type has the
                                // 0x20000 bit get a newline; others run their editor action, the
                                // low byte of imeOptions or 3 when that byte is 0, and the sheet
                                // hides.
                                if ((textField.getInputType() & 0x20000) != 0) {
                                    KeyboardSheet.replaceSelection(sheet, "\n");
                                } else {
                                    int editorAction = textField.getImeOptions() & 0xFF;
                                    textField.onEditorAction(editorAction != 0 ? editorAction : 3);
                                    sheet.hideAnimated();
                                }
                            }
                            playClickSound(8);
                            break;

                        default:
                            throw new FailureException(0);
                    }
                }
                invalidate();
                return true;

            case 2: // ACTION_MOVE
                // Horizontal position picks the slot, capped at the last one; three candidates on
                // a 300px strip put a touch 250px in at index 2. Haptics and redraw happen only
                // when the index changes.
                if (popupKey != null) {
                    float touchX = motionEvent.getX();
                    if (!((List) this.candidates).isEmpty()) {
                        float slotWidth = this.candidateRect.width() / ((List) this.candidates).size();
                        int calculatedIndex = InsetsHelper.coerceAtMost((int) ((touchX - this.candidateRect.left) / slotWidth), ((List) this.candidates).size() - 1);
                        if (calculatedIndex != this.selectedCandidate) {
                            this.selectedCandidate = calculatedIndex;
                            performHapticFeedback(3);
                            invalidate();
                            return true;
                        }
                    }
                } else {
                    float touchX = motionEvent.getX();
                    float touchY = motionEvent.getY();
                    KeyBounds hoveredKey = findKeyAt(touchX, touchY);
                    // Sliding onto another key moves the press there and restarts the long-press
                    // timer, except while backspace repeats.
                    if (hoveredKey != this.touchedKey && hoveredKey != null && !backspaceRepeating) {
                        cancelLongPress();
                        touchedKey = hoveredKey;
                        if (hoveredKey.key.accents.length() > 0) {
                            handler.postDelayed(this.longPressTask, longPressTimeout);
                        }
                        invalidate();
                        return true;
                    }
                }
                break;

            case 3: // ACTION_CANCEL
                // Cancel drops the press and the strip without sending anything.
                cancelLongPress();
                this.touchedKey = null;
                this.popupKey = null;
                invalidate();
                return true;
        }
        // Every event that gets past the first two checks is consumed.
        return true;
    }

    public final void setBottomInset(int inset) {
        // Relayout only on a real change, since the inset feeds bodyHeight.
        if (bottomInset != inset) {
            bottomInset = inset;
            requestLayout();
        }
    }

    public final void setEnterLabel(String label) {
        enterLabel = label;
        invalidate();
    }

    /**
     * A new layout starts on page 0 with shift off.
     */
    public final void setLayout(KeyboardLayout layout) {
        this.layout = layout;
        this.pageIndex = 0;
        this.shiftState = ShiftState.OFF;
        requestLayout();
        invalidate();
    }

    /**
     * The listener must be a KeyActionHandler, since key handling casts to it.
     */
    public final void setListener(KeyListener listener) {
        this.listener = listener;
    }
}
