/*
 * Draws a compact month calendar: a lowercased month-and-year title, a row of weekday initials
 * starting on Sunday, and the month's days in up to six rows of seven 22dp columns. Year, month
 * and today are taken from the current date at construction; today and per-day event counts can
 * then be changed through setters that repaint. In the current month, days before today are dimmed
 * and today sits on a tinted chip. A day with events gets a small dot whose opacity rises with the
 * count.
 */
package zennotec.launcher.opus.ui.widgets;

import app.theme.FontManager;
import app.theme.ThemeManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MiniCalendarGridView extends View {
    /**
     * Sunday comes first, matching the column offset computed from DAY_OF_WEEK in onDraw.
     */
    public static final String[] DAY_LABELS = new String[]{"S", "M", "T", "W", "T", "F", "S"};

    public final Paint dayLabelPaint = new Paint(1);
    public final Paint otherMonthDayPaint = new Paint(1);
    public final Paint dayPaint = new Paint(1);
    public final Paint todayTextPaint = new Paint(1);
    public final Paint todayBackgroundPaint = new Paint(1);
    public final Paint eventDotPaint = new Paint(1);
    public final Paint monthTitlePaint = new Paint(1);
    public final RectF todayRect = new RectF();

    public int year;
    /**
     * Zero-based, as returned by Calendar.MONTH.
     */
    public int month;
    public int today;
    /**
     * Maps day of month to an event count; only positive counts draw a dot.
     */
    public Map<Integer, Integer> eventDots = new HashMap<>();
    public float density;

    public MiniCalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDensityAndDate(context);
    }

    public MiniCalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDensityAndDate(context);
    }

    public void setToday(int today) {
        this.today = today;
        invalidate();
    }

    public void setEventDots(Map<Integer, Integer> eventDots) {
        // A null map is replaced with an empty one, so onDraw can look days up without a null
        // check.
        this.eventDots = eventDots == null ? new HashMap<>() : eventDots;
        invalidate();
    }

    public final void initDensityAndDate(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.today = calendar.get(Calendar.DAY_OF_MONTH);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        ThemeManager themeManager = ThemeManager.getInstance(context);
        FontManager fontManager = FontManager.getInstance(context);
        int accentColor = themeManager.getBackgroundColor();
        themeManager.getBodyTextColor();
        int dimTextColor = themeManager.getDimTextColor();
        int subtitleColor = themeManager.getHintTextColor();
        Typeface rajdhani = fontManager.getSystemRegularFont();
        Typeface rajdhaniBold = fontManager.getBoldFont();

        dayLabelPaint.setColor(dimTextColor);
        dayLabelPaint.setTextSize(9f * density);
        dayLabelPaint.setTypeface(rajdhani);
        dayLabelPaint.setTextAlign(Paint.Align.CENTER);

        // Past day numbers, faint
        int faintColor = Color.argb(82, Color.red(dimTextColor), Color.green(dimTextColor), Color.blue(dimTextColor));
        otherMonthDayPaint.setColor(faintColor);
        otherMonthDayPaint.setTextSize(11f * density);
        otherMonthDayPaint.setTypeface(rajdhaniBold);
        otherMonthDayPaint.setTextAlign(Paint.Align.CENTER);

        // Normal day numbers, brighter
        int brightColor = Color.argb((int)(255f * 0.55f), Color.red(subtitleColor), Color.green(subtitleColor), Color.blue(subtitleColor));
        dayPaint.setColor(brightColor);
        dayPaint.setTextSize(11f * density);
        dayPaint.setTypeface(rajdhaniBold);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        // Today: accent text on a tinted chip
        todayTextPaint.setColor(accentColor);
        todayTextPaint.setTextSize(11f * density);
        todayTextPaint.setTypeface(rajdhani);
        todayTextPaint.setTextAlign(Paint.Align.CENTER);

        // The today chip is the accent color at alpha 51, 20% of 255.
        int activeBg = Color.argb((int)(255f * 0.20f), Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        todayBackgroundPaint.setColor(activeBg);
        todayBackgroundPaint.setStyle(Paint.Style.FILL);

        eventDotPaint.setStyle(Paint.Style.FILL);

        // Month title, slightly larger than day numbers
        monthTitlePaint.setColor(subtitleColor);
        monthTitlePaint.setTextSize(12f * density);
        monthTitlePaint.setTypeface(fontManager.getMediumFont());
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 154dp is exactly seven 22dp columns; 130dp fits the title, labels and six rows, whose
        // dots end near 127dp.
        int desiredWidth = Math.round(154f * density);
        int desiredHeight = Math.round(130f * density);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float colWidth = 22f * density;
        float rowHeight = 16f * density;
        float headerHeight = 13f * density;
        float eventDotRadius = 1.75f * density;
        float todayRectWidth = 20f * density;
        float todayRectHeight = 16f * density;
        float todayRadius = 3f * density;

        DateFormat fmt = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // Day 1 of the shown month gives the title text and, below, the weekday of the first day.
        cal.set(year, month, 1);
        String monthName = fmt.format(cal.getTime()).toLowerCase(Locale.getDefault());
        float titleY = headerHeight * 0.8f;
        canvas.drawText(monthName, 0f, titleY, monthTitlePaint);

        // Weekday labels sit under the 13dp title band plus a 4dp gap.
        float labelY = headerHeight + 4f * density + headerHeight * 0.7f;
        for (int col = 0; col < 7; ++col) {
            float cx = colWidth * (float)col + colWidth / 2f;
            canvas.drawText(DAY_LABELS[col], cx, labelY, dayLabelPaint);
        }

        // Day rows start 30dp from the top: title band, gap and label band.
        float gridStartY = headerHeight + 4f * density + headerHeight;
        cal.set(year, month, 1);
        // Sunday becomes 0, so a month starting on Wednesday puts day 1 in column 3.
        int firstDow = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar currentCal = Calendar.getInstance();
        // Dimming and the today chip apply only when the shown month is the real current month.
        boolean isCurrentMonth = currentCal.get(Calendar.YEAR) == year && currentCal.get(Calendar.MONTH) == month;

        int day = 1;
        // Up to six rows are needed: a 31-day month starting on Saturday fills row 0 with day 1,
        // rows 1 to 4 with days 2 to 29 and row 5 with days 30 and 31.
        for (int row = 0; row < 6 && day <= daysInMonth; ++row) {
            for (int col = 0; col < 7 && day <= daysInMonth; ++col) {
                // Columns before the first weekday in the first row stay blank and do not advance
                // the day.
                if (row == 0 && col < firstDow) continue;

                float cx = colWidth * (float)col + colWidth / 2f;
                // cy is a text baseline placed at 65% of the row height.
                float cy = gridStartY + rowHeight * (float)row + rowHeight * 0.65f;

                boolean isToday = isCurrentMonth && day == today;
                // Only days earlier than today in the current month count as past; other months
                // draw every day in the normal paint.
                boolean isPast = isCurrentMonth && day < today;
                String dayStr = String.valueOf(day);

                if (isToday) {
                    // The 20 by 16dp chip extends three quarters above the baseline and one
                    // quarter below, so it surrounds the digits.
                    todayRect.set(cx - todayRectWidth / 2f, cy - todayRectHeight * 0.75f, cx + todayRectWidth / 2f, cy + todayRectHeight * 0.25f);
                    canvas.drawRoundRect(todayRect, todayRadius, todayRadius, todayBackgroundPaint);
                    canvas.drawText(dayStr, cx, cy, todayTextPaint);
                } else {
                    canvas.drawText(dayStr, cx, cy, isPast ? otherMonthDayPaint : dayPaint);
                }

                Integer eventCount = eventDots.get(day);
                if (eventCount != null && eventCount > 0) {
                    int dotAlpha;
                    // One event gives alpha 102, two give 140, three or more give 179.
                    if (eventCount == 1) {
                        dotAlpha = 102;
                    } else if (eventCount == 2) {
                        dotAlpha = 140;
                    } else {
                        dotAlpha = 179;
                    }
                    eventDotPaint.setAlpha(dotAlpha);
                    // The dot takes its color from the today text paint, that is, the theme's
                    // accent.
                    int dotColor = todayTextPaint.getColor();
                    eventDotPaint.setColor(Color.argb(dotAlpha, Color.red(dotColor), Color.green(dotColor), Color.blue(dotColor)));
                    // The dot sits about a third of a row below the day's baseline.
                    canvas.drawCircle(cx, cy + rowHeight * 0.32f, eventDotRadius, eventDotPaint);
                }
                ++day;
            }
        }
    }
}
