/*
 * Draws one day as a vertical timeline: hour rows down the left, the given calendar events as
 * colored blocks placed by their start and end clock times, and a marker at the current time.
 * setEvents drops dismissed events and requests layout. onMeasure turns the hour span into a view
 * height and a per-hour row height, and onDraw reads that row height to place everything. Each
 * draw rebuilds eventRects and eventList together, so a tap position can be matched to an event by
 * index. Touches go first to a GestureDetector built around this view.
 */
package zennotec.launcher.opus.ui.widgets;

import app.agenda.CalendarEvent;
import app.folder.LauncherGestureListener;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.ui.volume.OnEventTapListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.datastore.preferences.protobuf.T_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayTimelineView extends View {
    public static final int START_HOUR = 0;
    /**
     * Holds only non-dismissed events, in the caller's order; that order decides which event
     * counts as next and the column order inside a group of overlapping events.
     */
    public ArrayList<CalendarEvent> events = new ArrayList<>();
    public long currentTimeMillis = System.currentTimeMillis();
    /**
     * Number of hours the timeline covers; every assignment shown sets 24. It drives both the
     * measured height and the hour-label loop.
     */
    public float hourSpan = 24f;
    /**
     * Pixel height of one hour, set in onMeasure; onDraw falls back to 35dp while it is still
     * zero.
     */
    public float hourHeight;
    public GestureDetector gestureDetector;

    public int accentColor;
    public int bodyTextColor;
    public int subtitleColor;
    public int hourLabelColor;
    public int nowLabelColor;

    /**
     * Paint flag 1 is ANTI_ALIAS_FLAG. These paints are configured once in initPaints and reused
     * on every draw, with onDraw changing only some colors and alignments.
     */
    public final Paint gridPaint = new Paint(1);
    public final Paint dimGridPaint = new Paint(1);
    public final Paint hourLabelPaint = new Paint(1);
    public final Paint eventFillPaint = new Paint(1);
    public final Paint eventAccentPaint = new Paint(1);
    public final Paint eventTitlePaint = new Paint(1);
    public final Paint completedTitlePaint = new Paint(1);
    public final Paint nowTitlePaint = new Paint(1);
    public final Paint eventTimePaint = new Paint(1);
    public final Paint nowLinePaint = new Paint(1);
    public final Paint nowPillPaint = new Paint(1);
    public final Paint nowLabelPaint = new Paint(1);
    /**
     * A single rectangle reused for each rounded shape so drawing allocates no rect per block.
     */
    public final RectF scratchRect = new RectF();
    /**
     * Parallel lists refilled on each draw: entry i of eventRects is the on-screen block of entry
     * i of eventList.
     */
    public final ArrayList<RectF> eventRects = new ArrayList<>();
    public final ArrayList<CalendarEvent> eventList = new ArrayList<>();
    public float density;

    public DayTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DayTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public void setEvents(List<CalendarEvent> events) {
        // Filtering into a fresh list means later additions to the caller's list do not reach the
        // view.
        ArrayList<CalendarEvent> filtered = new ArrayList<>();
        for (CalendarEvent event : events) {
            if (!event.dismissed) {
                filtered.add(event);
            }
        }
        this.events = filtered;
        this.hourSpan = 24f;
        // requestLayout is needed because onMeasure derives the height from hourSpan; invalidate
        // alone would not remeasure.
        requestLayout();
        invalidate();
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        // Only the now marker in onDraw reads this value, so a repaint is enough and no remeasure
        // is requested.
        this.currentTimeMillis = currentTimeMillis;
        invalidate();
    }

    public void setOnEventTapListener(OnEventTapListener listener) {
    }

    public final void initPaints(Context context) {
        // Density turns every dp constant in this class into pixels.
        this.density = context.getResources().getDisplayMetrics().density;
        this.gestureDetector = new GestureDetector(context, new LauncherGestureListener(1, this));
        ThemeManager themeManager = ThemeManager.getInstance(context);
        FontManager fontManager = FontManager.getInstance(context);

        // Theme colors are read once here and cached in fields; onDraw uses the cached values.
        this.accentColor = themeManager.getBackgroundColor();
        this.bodyTextColor = themeManager.getBodyTextColor();
        this.subtitleColor = themeManager.getHintTextColor();
        this.hourLabelColor = themeManager.getDimTextColor();
        this.nowLabelColor = themeManager.getTextColor();

        Typeface rajdhani = fontManager.getSystemRegularFont();
        Typeface rajdhaniBold = fontManager.getBoldFont();
        Typeface jetBrainsMono = fontManager.getMediumFont();

        // Grid lines
        int gridColor = Color.argb(10, Color.red(bodyTextColor), Color.green(bodyTextColor), Color.blue(bodyTextColor));
        // Alpha 10 of 255 makes hour lines about 4% opaque body-text color; the divider paint
        // below uses 20, about 8%.
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(0.5f * density);
        gridPaint.setStyle(Paint.Style.STROKE);

        int dimGridColor = Color.argb(20, Color.red(bodyTextColor), Color.green(bodyTextColor), Color.blue(bodyTextColor));
        dimGridPaint.setColor(dimGridColor);
        dimGridPaint.setStrokeWidth(0.5f * density);
        dimGridPaint.setStyle(Paint.Style.STROKE);

        // Hour labels
        hourLabelPaint.setColor(hourLabelColor);
        hourLabelPaint.setTextSize(9f * density);
        hourLabelPaint.setTypeface(rajdhani);
        hourLabelPaint.setTextAlign(Paint.Align.RIGHT);

        // Event block fill and accent
        eventFillPaint.setStyle(Paint.Style.FILL);
        eventAccentPaint.setStyle(Paint.Style.FILL);

        // Event title
        eventTitlePaint.setColor(subtitleColor);
        eventTitlePaint.setTextSize(11f * density);
        eventTitlePaint.setTypeface(rajdhaniBold);

        // Completed event title, struck through
        completedTitlePaint.setColor(subtitleColor);
        completedTitlePaint.setTextSize(11f * density);
        completedTitlePaint.setTypeface(rajdhaniBold);
        completedTitlePaint.setStrikeThruText(true);

        // Title of the next or in-progress event
        nowTitlePaint.setColor(bodyTextColor);
        nowTitlePaint.setTextSize(13f * density);
        nowTitlePaint.setTypeface(rajdhaniBold);

        // Event time range
        eventTimePaint.setColor(hourLabelColor);
        eventTimePaint.setTextSize(10f * density);
        eventTimePaint.setTypeface(jetBrainsMono);
        eventTimePaint.setTextAlign(Paint.Align.RIGHT);

        // Current time line
        nowLinePaint.setColor(accentColor);
        nowLinePaint.setStrokeWidth(1.2f * density);
        nowLinePaint.setStyle(Paint.Style.STROKE);
        // setAlpha must follow setColor, since setColor replaces the alpha with the color's own;
        // 178 is about 70% opacity.
        nowLinePaint.setAlpha(178);

        // Current time pill background
        nowPillPaint.setColor(accentColor);
        nowPillPaint.setStyle(Paint.Style.FILL);

        // Current time pill label
        nowLabelPaint.setColor(nowLabelColor);
        nowLabelPaint.setTextSize(8f * density);
        nowLabelPaint.setTypeface(rajdhani);
        nowLabelPaint.setTextAlign(Paint.Align.CENTER);

        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With hourSpan 24 and density 2 the desired height is round(24 * 35 * 2) + 32 = 1712 px,
        // used as-is when the parent leaves the height unspecified.
        int totalHourSpan = (int) Math.ceil(hourSpan - 0f);
        int contentHeight = Math.round(totalHourSpan * 35f * density);
        int padding = Math.round(16f * density);
        int desiredHeight = contentHeight + padding;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(desiredHeight, heightSize);
        } else {
            measuredHeight = desiredHeight;
        }
        // The row height divides the space left after 16dp padding by the hour count, floored at
        // 16dp. At density 2 an AT_MOST limit of 800 gives (800 - 32) / 24 = 32 px per hour, and
        // an EXACT 400 gives 15.3, raised to 32, so the timeline then runs past the bottom.
        int innerHeight = Math.max(1, measuredHeight - Math.round(16f * density));
        this.hourHeight = Math.max(16f * density, (float)innerHeight / (float)Math.max(1, totalHourSpan));
        // Width defaults to 200dp unless the parent's spec fixes or limits it.
        setMeasuredDimension(resolveSize(Math.round(200f * density), widthMeasureSpec), measuredHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared before drawing so hit-test lists reflect only the current frame's blocks.
        eventRects.clear();
        eventList.clear();
        // The time labels end at 58dp, blocks start at 66dp and keep 16dp free on the right; at
        // density 2 and 400 px wide that leaves 400 - 32 - 132 = 236 px for event columns.
        float timeWidth = 58f * density;
        float startX = 66f * density;
        float availableWidth = (float)getWidth() - 16f * density - startX;
        float currentHourHeight = this.hourHeight > 0f ? this.hourHeight : 35f * density;
        float top = 8f * density;

        // Vertical divider between time labels and events
        canvas.drawLine(timeWidth, top, timeWidth, T_2.g(this.hourSpan, 0, currentHourHeight, top), dimGridPaint);

        // Draw hour labels
        for (int hour = (int)0; hour <= (int)this.hourSpan; hour += 4) {
            // Lines and labels fall every four hours, 0 through 24, giving seven rows of labels
            // when hourSpan is 24.
            float y = T_2.g(hour, 0, currentHourHeight, top);
            canvas.drawLine(timeWidth, y, (float)getWidth() - 4f * density, y, gridPaint);
            // 0 and 24 both read "12 AM" and 12 reads "12 PM"; other hours are shown in 12-hour
            // form, so 16 becomes "4 PM".
            String label = hour == 0 || hour == 24 ? "12 AM" : (hour == 12 ? "12 PM" : String.valueOf(hour > 12 ? hour - 12 : hour) + (hour >= 12 ? " PM" : " AM"));
            // Lowering the baseline by 0.35 of the text size roughly centers the label on its grid
            // line.
            canvas.drawText(label, timeWidth - 4f * density, y + this.hourLabelPaint.getTextSize() * 0.35f, this.hourLabelPaint);
        }

        // Find next event (neither ended nor in progress)
        CalendarEvent nextEvent = null;
        // The next event is the first one in list order that has neither ended nor started, not
        // necessarily the earliest by time.
        for (CalendarEvent candidate : events) {
            if (!candidate.hasEnded() && !candidate.isInProgress()) {
                nextEvent = candidate;
                break;
            }
        }

        // Lay out overlapping events side by side: an event joins the first group
        // holding an event it overlaps, otherwise it starts a new group
        List<List<CalendarEvent>> overlapGroups = new ArrayList<>();
        for (CalendarEvent event : events) {
            List<CalendarEvent> matchingGroup = null;
            for (List<CalendarEvent> group : overlapGroups) {
                for (CalendarEvent other : group) {
                    // The overlap test is half-open: a 9-10 event and a 10-11 event do not overlap
                    // because the first ends exactly when the second begins.
                    if (event.beginTime < other.endTime && event.endTime > other.beginTime) {
                        matchingGroup = group;
                        break;
                    }
                }
                if (matchingGroup != null) {
                    break;
                }
            }
            if (matchingGroup != null) {
                matchingGroup.add(event);
            } else {
                List<CalendarEvent> group = new ArrayList<>();
                group.add(event);
                overlapGroups.add(group);
            }
        }

        // Draw events
        for (List<CalendarEvent> group : overlapGroups) {
            // Every event in a group gets an equal column; with 236 px available and two
            // overlapping events each is 118 px, minus a 2dp gap on the right.
            float columnWidth = availableWidth / (float)group.size();
            for (int index = 0; index < group.size(); ++index) {
            CalendarEvent event = group.get(index);
            // Start and end as fractional hours of the day
            int startHour = 0, startMin = 0, endHour = 0, endMin = 0;
            {
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTimeInMillis(event.beginTime);
                startHour = cal.get(java.util.Calendar.HOUR_OF_DAY);
                startMin = cal.get(java.util.Calendar.MINUTE);
                java.util.Calendar calEnd = java.util.Calendar.getInstance();
                calEnd.setTimeInMillis(event.endTime);
                endHour = calEnd.get(java.util.Calendar.HOUR_OF_DAY);
                endMin = calEnd.get(java.util.Calendar.MINUTE);
            }
            float startTime = (float) startHour + (float) startMin / 60f;
            // An end of exactly midnight maps to 24, so a 22:00 to 00:00 event spans hours 22 to
            // 24 instead of collapsing.
            float endTime = ((endHour == 0 && endMin == 0) ? 24f : ((float) endHour + (float) endMin / 60f));
                // Zero-length or midnight-crossing events get a half-hour block: 23:00 to 01:00
                // gives start 23 and end 23.5.
                if (endTime <= startTime) {
                    endTime = startTime + 0.5f;
                }
                float eventTop = T_2.g(startTime, 0, currentHourHeight, top);
                float eventBottom = T_2.g(endTime, 0, currentHourHeight, top);
                float left = startX + (float)index * columnWidth;
                float right = left + columnWidth - 2f * density;
                int eventColor = event.color;
                boolean inProgress = event.isInProgress();
                boolean ended = event.hasEnded();
                boolean isNext = event == nextEvent;

                // Save for tap detection
                eventRects.add(new RectF(left, eventTop, right, eventBottom));
                eventList.add(event);

                // Background fill: faint event color
                int fillAlpha = 31;
                int fillColor = Color.argb(fillAlpha, Color.red(eventColor), Color.green(eventColor), Color.blue(eventColor));
                eventFillPaint.setColor(fillColor);
                scratchRect.set(left, eventTop, right, eventBottom);
                canvas.drawRoundRect(scratchRect, 3f * density, 3f * density, eventFillPaint);

                // Border, stronger for the next event
                Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
                // The next event's border is more opaque (89 vs 64 of 255) and wider (0.8dp vs
                // 0.5dp).
                int borderAlpha = isNext ? 0x59 : 0x40;
                float borderWidth = isNext ? 0.8f : 0.5f;
                borderPaint.setColor(Color.argb(borderAlpha, Color.red(eventColor), Color.green(eventColor), Color.blue(eventColor)));
                borderPaint.setStrokeWidth(borderWidth * density);
                canvas.drawRoundRect(scratchRect, 3f * density, 3f * density, borderPaint);

                // Left accent bar
                float accentWidth = 2.5f * density;
                eventAccentPaint.setColor(eventColor);
                // The accent bar reuses the block's top and bottom and is 2.5dp wide at the
                // block's left edge.
                scratchRect.set(left, eventTop, left + accentWidth, eventBottom);
                canvas.drawRoundRect(scratchRect, 1f * density, 1f * density, eventAccentPaint);

                // Text content
                float textX = left + accentWidth + 4f * density;
                // Title
                float titleY = eventTop + 4f * density + eventTitlePaint.getTextSize();
                String title = event.title;
                if (inProgress) {
                    // In-progress events are prefixed with "NOW ·" before ellipsizing, so the
                    // prefix stays visible and the title gets cut instead.
                    title = "NOW \u00b7 ".concat(title);
                }

                // Ended events use the struck-through paint; the next and in-progress events use
                // the larger 13dp paint; all others use the 11dp paint.
                Paint titlePaint = ended ? completedTitlePaint : (isNext || inProgress ? nowTitlePaint : eventTitlePaint);
                // Ended events keep completedTitlePaint's own color; the other two paints are
                // recolored on each draw.
                if (!ended) {
                    if (isNext || inProgress) {
                        titlePaint.setColor(bodyTextColor);
                    } else {
                        titlePaint.setColor(subtitleColor);
                    }
                }
                // Text is limited to the column between the accent bar and 4dp short of the
                // block's right edge.
                float maxTextWidth = right - textX - 4f * density;
                canvas.drawText(ellipsize(title, titlePaint, maxTextWidth), textX, titleY, titlePaint);

                // Time range, only if it fits inside the block
                float timeY = titleY + eventTimePaint.getTextSize() + 2f * density;
                // The time line sits 27dp below the block top, so it needs a block taller than
                // 29dp; at 35dp per hour a one-hour event shows it and a half-hour event does not.
                if (timeY < eventBottom - 2f * density) {
                    eventTimePaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(ellipsize(event.formatTimeRange(), eventTimePaint, maxTextWidth), textX, timeY, eventTimePaint);
                }
            }
        }

        // Current time marker
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(this.currentTimeMillis);
        // Fractional hours of now: 14:30 becomes 14.5.
        float nowHours = (float) now.get(Calendar.HOUR_OF_DAY) + (float) now.get(Calendar.MINUTE) / 60f;
        // HOUR_OF_DAY plus minutes stays below 24, so with hourSpan 24 the marker is drawn every
        // time.
        if (nowHours >= 0f && nowHours <= this.hourSpan) {
            float nowY = T_2.g(nowHours, 0, currentHourHeight, top);
            // Pill background
            float pillW = 34f * density;
            float pillH = 14f * density;
            float pillRadius = 3f * density;
            // The pill's right edge sits 4.5dp left of the divider, so with its 34dp width it
            // spans 19.5dp to 53.5dp.
            float pillX = timeWidth - 4.5f * density;
            float pillStartX = pillX - pillW;
            nowPillPaint.setColor(accentColor);
            scratchRect.set(pillStartX, nowY - pillH / 2f, pillX, nowY + pillH / 2f);
            canvas.drawRoundRect(scratchRect, pillRadius, pillRadius, nowPillPaint);

            // Pill text
            String nowTime = new SimpleDateFormat("h:mm", Locale.getDefault()).format(new Date(this.currentTimeMillis));
            nowLabelPaint.setColor(nowLabelColor);
            float pillCenterX = pillStartX + pillW / 2f;
            // The 12-hour h:mm text, for example 2:05 at 14:05, is centered in the pill, and the
            // 0.35 offset sets the digits vertically on nowY.
            canvas.drawText(nowTime, pillCenterX, nowY + nowLabelPaint.getTextSize() * 0.35f, nowLabelPaint);

            // Dot at the line start
            Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setColor(accentColor);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setAlpha(178);
            // A 3.5dp dot on the divider marks where the now line begins, at the same 70% opacity
            // as the line.
            canvas.drawCircle(timeWidth, nowY, 3.5f * density, dotPaint);

            // Current time line
            nowLinePaint.setColor(accentColor);
            nowLinePaint.setAlpha(178);
            canvas.drawLine(timeWidth, nowY, (float)getWidth() - 4f * density, nowY, nowLinePaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The gesture detector handles the event first; View's default handling runs only when it
        // reports the event unconsumed.
        return this.gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Returns text unchanged if it fits, otherwise drops characters from the end until text plus
     * an ellipsis fits in maxWidth.
     */
    public static String ellipsize(String text, Paint paint, float maxWidth) {
        if (paint.measureText(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "\u2026";
        String result = text;
        // The loop stops at one character, so a very narrow width still returns one character and
        // the ellipsis even if that overflows.
        while (result.length() > 1 && paint.measureText(result + ellipsis) > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result + ellipsis;
    }
}
