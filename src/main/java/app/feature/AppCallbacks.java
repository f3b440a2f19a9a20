/*
 * Provides one callback object that implements many unrelated interfaces, with the int `type`
 * field choosing how `transformPage` animates pages (15, 16, or any other value). The other
 * methods do not depend on `type`. The static `deleteSurroundingText` removes text around a
 * collapsed cursor, widening the range over any `t_2` spans it touches. `setMaxElevation` syncs a
 * card's rounded background with its padding. `parseSettings` turns JSON into `Settings` with
 * defaults. `trimStackTrace` collapses repeated frame blocks, and `selectModule` compares local
 * and remote module versions. Several interface methods do nothing or return null, and the only
 * state shared between calls is `type`.
 */
package app.feature;

import ui.UiHelper;

import pager.FadePageTransformer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.emoji2.text.t_2;
import androidx.lifecycle.S_2;
import androidx.lifecycle.V_2;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.widget.crash.Analytics;
import cachekey.CacheKey;
import app.image.DigestUpdater;
import cachewriter.CacheWriter;
import card.CardDelegate;
import card.CardSource;
import clock.Clock;
import diskcache.DiskCache;
import features.FeatureFlags;
import input.BatchEditor;
import modules.ModuleVersions;
import modules.VersionPolicy;
import picker.ChoiceListener;
import app.wallpaper.ui.SharedState;
import provider.InstanceProvider;
import selection.ModuleSelection;
import settings.SessionSettings;
import settings.Settings;
import settings.SettingsParser;
import shape.RoundRectBackground;
import shape.ShadowPadding;
import stacktrace.StackTraceTrimmer;
import trace.TraceListener;
import transform.ViewTransformer;

public final class AppCallbacks implements InstanceProvider, ViewTransformer, ChoiceListener, V_2, com.bumptech.glide.manager.l_2, Clock, SettingsParser, TraceListener, StackTraceTrimmer, DigestUpdater, VersionPolicy, DiskCache {
    /**
     * Set by the constructors. `transformPage` reads it: 15 gives fade and scale, 16 gives slide
     * and fade, and every other value, including the 9 and 27 set by the other constructors, gives
     * the default scale-and-dim effect.
     */
    public final int type;

    public AppCallbacks(int type) {
        this.type = type;
    }

    public AppCallbacks(CardSource cardSource, androidx.fragment.app.P_2 host) {
        this.type = 9;
    }

    public AppCallbacks(Context context) {
        this.type = 27;
        context.getApplicationContext();
    }

    /**
     * Returns true only when it actually deleted text. It requires a non-null editable,
     * non-negative counts and a collapsed selection (start equals end, neither -1). The cursor
     * range is first widened by `before` and `after`, then stretched to cover every overlapping
     * `t_2` span fully. If no such span overlaps the range, nothing is deleted and it returns
     * false.
     */
    public static boolean deleteSurroundingText(BatchEditor editor, Editable editable, int before, int after, boolean inCodePoints) {
        if (editable != null && before >= 0 && after >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int start;
                int end;
                // Code-point mode counts a surrogate pair as one unit, so a pair is never split. A
                // lone or misordered surrogate makes the whole call return false.
                if (inCodePoints) {
                    // Walk back by code points; -1 marks a broken surrogate pair
                    int remainingBefore = Math.max(before, 0);
                    int length = editable.length();
                    if (selectionStart < 0 || length < selectionStart || remainingBefore < 0) {
                        start = -1;
                    } else {
                        start = selectionStart;
                        boolean waitingForHigh = false;
                        // Example: the text is "a" followed by one surrogate pair, the cursor is
                        // at 3 and `before` is 1. Index 2 holds the low surrogate, so the loop
                        // waits for the high one. Index 1 holds the high surrogate, which finishes
                        // one code point, so `start` becomes 1.
                        while (true) {
                            if (remainingBefore == 0) {
                                break;
                            }
                            start--;
                            if (start < 0) {
                                // Running off the start of the text is fine when no pair is
                                // pending, and the range is clamped to 0. A low surrogate with no
                                // high surrogate before it marks the text as broken.
                                start = waitingForHigh ? -1 : 0;
                                break;
                            }
                            char ch = editable.charAt(start);
                            if (waitingForHigh) {
                                if (!Character.isHighSurrogate(ch)) {
                                    start = -1;
                                    break;
                                }
                                remainingBefore--;
                                waitingForHigh = false;
                            } else if (!Character.isSurrogate(ch)) {
                                remainingBefore--;
                            } else if (Character.isHighSurrogate(ch)) {
                                start = -1;
                                break;
                            } else {
                                waitingForHigh = true;
                            }
                        }
                    }
                    // Walk forward by code points; -1 marks a broken surrogate pair
                    int remainingAfter = Math.max(after, 0);
                    int length2 = editable.length();
                    if (selectionEnd < 0 || length2 < selectionEnd || remainingAfter < 0) {
                        end = -1;
                    } else {
                        end = selectionEnd;
                        boolean waitingForLow = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                break;
                            }
                            // Reaching the end of the text stops the walk early. It only fails if
                            // a high surrogate was consumed without its low surrogate.
                            if (end >= length2) {
                                if (waitingForLow) {
                                    end = -1;
                                }
                                break;
                            }
                            char ch = editable.charAt(end);
                            if (waitingForLow) {
                                if (!Character.isLowSurrogate(ch)) {
                                    end = -1;
                                    break;
                                }
                                remainingAfter--;
                                end++;
                                waitingForLow = false;
                            } else if (!Character.isSurrogate(ch)) {
                                remainingAfter--;
                                end++;
                            } else if (Character.isLowSurrogate(ch)) {
                                end = -1;
                                break;
                            } else {
                                // A high surrogate is stepped over first; the next char must be
                                // its low surrogate for the code point to count.
                                end++;
                                waitingForLow = true;
                            }
                        }
                    }
                    if (start == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Char mode only clamps the range to the text bounds, so it may split a
                    // surrogate pair.
                    start = Math.max(selectionStart - before, 0);
                    end = Math.min(selectionEnd + after, editable.length());
                }
                t_2[] spans = editable.getSpans(start, end, t_2.class);
                if (spans != null && spans.length > 0) {
                    for (t_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                    // Span ends widen the range, so it is clamped back inside the text before
                    // `delete`.
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // Brackets the deletion in begin and end batch-edit calls on the editor.
                    editor.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    editor.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores `elevation` as the background's padding, together with the card's compat-padding and
     * corner-overlap flags. It recomputes bounds and invalidates only when one of the three
     * changed, which avoids needless redraws.
     */
    public void setMaxElevation(CardDelegate delegate, float elevation) {
        RoundRectBackground background = (RoundRectBackground) ((Drawable) delegate.background);
        CardView cardView = (CardView) delegate.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (elevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = elevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding the card reserves no shadow space, so all four sides are zeroed.
        if (!cardView.getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        RoundRectBackground currentBackground = (RoundRectBackground) ((Drawable) delegate.background);
        float padding = currentBackground.padding;
        float radius = currentBackground.radius;
        // Rounds up with `ceil` so a fractional shadow is never clipped; for example, 3.2 becomes
        // 4 pixels on each side.
        int horizontalPadding = (int) Math.ceil(ShadowPadding.calculateHorizontalPadding(padding, radius, cardView.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(ShadowPadding.calculateVerticalPadding(padding, radius, cardView.getPreventCornerOverlap()));
        delegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public S_2 b(Class cls) {
        return new androidx.fragment.app.S_2(true);
    }

    @Override
    public Settings parseSettings(FadePageTransformer fadePageTransformer, JSONObject json) throws JSONException {
        SessionSettings sessionSettings;
        json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        if (json.has("session")) {
            sessionSettings = new SessionSettings(json.getJSONObject("session").optInt("max_custom_exception_events", 8));
        } else {
            // Reading from an empty object always yields the default of 8.
            sessionSettings = new SessionSettings(new JSONObject().optInt("max_custom_exception_events", 8));
        }
        JSONObject featuresJson = json.getJSONObject("features");
        FeatureFlags featureFlags = new FeatureFlags(featuresJson.optBoolean("collect_reports", true), featuresJson.optBoolean("collect_anrs", false), featuresJson.optBoolean("collect_build_ids", false));
        // An explicit "expires_at" wins. Otherwise it expires `cache_duration` seconds from now;
        // for example, the default 3600 becomes 3,600,000 ms added to the current time.
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : (cacheDuration * 1000L) + System.currentTimeMillis();
        return new Settings(expiresAt, sessionSettings, featureFlags, uploadRate, backoffBase, backoffStepSeconds);
    }

    @Override
    public void clear() {
    }

    @Override
    public void put(CacheKey key, CacheWriter writer) {
    }

    @Override
    public File getFile(CacheKey key) {
        return null;
    }

    @Override
    public void onTrace(String name, long value) {
    }

    @Override
    public void onDismiss() {
        // Uses the same event and key as `onChoice`, with "dismissed" as the choice value.
        Analytics.logEvent("icon_picker_choice", "choice", "dismissed");
    }

    @Override
    public Object get() {
        // Each call builds a new `UiHelper` with its own new single-thread executor.
        return new UiHelper(2, Executors.newSingleThreadExecutor());
    }

    @Override
    public void update(byte[] bytes, Object value, MessageDigest messageDigest) {
    }

    @Override
    public String i() {
        return null;
    }

    @Override
    public long getTime() {
        // Elapsed time since boot, which keeps counting during deep sleep and is unaffected by
        // wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void onChoice(String choice) {
        Analytics.logEvent("icon_picker_choice", "choice", choice);
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        // `map` records the last index at which each frame was seen. When a frame recurs, the
        // distance back to its earlier copy is taken as a candidate block length.
        HashMap map = new HashMap();
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
        int count = 0;
        int repeats = 1;
        int next;
        for (int index = 0; index < stackTrace.length; index = next + 1) {
            StackTraceElement element = stackTrace[index];
            Integer previous = (Integer) map.get(element);
            next = index;
            boolean repeated = false;
            if (previous != null) {
                int previousIndex = previous.intValue();
                int blockLength = index - previousIndex;
                // The candidate block must fit in the remaining frames and match frame for frame;
                // otherwise the frame is kept as a normal one.
                if (index + blockLength <= stackTrace.length) {
                    repeated = true;
                    for (int offset = 0; offset < blockLength; offset++) {
                        if (!stackTrace[previousIndex + offset].equals(stackTrace[index + offset])) {
                            repeated = false;
                            break;
                        }
                    }
                }
                if (repeated) {
                    // A repeated block is copied at most ten times in a row
                    if (repeats < 10) {
                        System.arraycopy(stackTrace, index, trimmed, count, blockLength);
                        count += blockLength;
                        repeats++;
                    }
                    // Skips past the whole block, whether or not it was copied; the loop's `next +
                    // 1` then lands on the frame after it.
                    next = index + blockLength - 1;
                }
            }
            if (!repeated) {
                trimmed[count] = stackTrace[index];
                count++;
                // Any non-repeating frame resets the run count, so a later run of the same block
                // is again allowed up to ten copies.
                repeats = 1;
            }
            map.put(element, Integer.valueOf(index));
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(trimmed, 0, result, 0, count);
        // Example: A B A B A B keeps all six frames, because every block is within the run limit.
        // Since `count` equals the length, the original array is returned rather than the copy.
        return count < stackTrace.length ? result : stackTrace;
    }

    @Override
    public void transformPage(View view, float position) {
        // `position` is 0 for the centered page and reaches ±1 one full page away, which is the
        // range the branches below test.
        switch (this.type) {
            case 15:
                SharedState preferences = SharedState.getInstance(view.getContext());
                // While the shared state is active, pages show at full size and full opacity, with
                // no animation.
                if (preferences.active) {
                    view.setAlpha(1.0f);
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                } else {
                    if (position <= -1.0f || position >= 1.0f) {
                        view.setAlpha(0.0f);
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                    } else if (position <= 0.0f) {
                        // Example for a page to the left at -0.5: scale 1 + (-0.5 × 0.04) ≈ 0.98
                        // and alpha max(0.5, 0.5) = 0.5.
                        float scale = (position * 0.04000002f) + 1.0f;
                        view.setAlpha(Math.max(0.5f, 1.0f + position));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    } else {
                        float scale = (position * (-0.04000002f)) + 1.0f;
                        // Example for a page to the right at 0.5: scale ≈ 0.98 and alpha max(0.5,
                        // 1 − 0.25) = 0.75.
                        view.setAlpha(Math.max(0.5f, 1.0f - (Math.abs(position) * 0.5f)));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                }
                view.setTranslationX(0.0f);
                break;
            case 16:
                SharedState slidePreferences = SharedState.getInstance(view.getContext());
                if (slidePreferences.active) {
                    view.setTranslationX(0.0f);
                    view.setAlpha(1.0f);
                } else if (position <= -1.0f || position >= 1.0f) {
                    view.setTranslationX(0.0f);
                    view.setAlpha(0.0f);
                } else {
                    if (position <= 0.0f) {
                        view.setAlpha(1.0f);
                        view.setTranslationX(0.0f);
                    } else {
                        view.setAlpha(1.0f - position);
                        // Only the page on the right moves, lagging at 35% of its width. At 0.5 on
                        // a 1000 px page it shifts -175 px, with alpha 0.5.
                        view.setTranslationX((-position) * view.getWidth() * 0.35f);
                    }
                }
                break;
            default:
                if (position < -1.0f || position > 1.0f) {
                    view.setAlpha(0.7f);
                    view.setScaleX(0.96f);
                    view.setScaleY(0.96f);
                } else {
                    float visibility = 1.0f - Math.abs(position);
                    // Example at 0.5: visibility 0.5, scale ≈ 0.98 and alpha 0.85. At 0 the page
                    // is at scale ≈ 1 and alpha 1; outside ±1 it stays at 0.96 and 0.7.
                    float scale = (visibility * 0.04000002f) + 0.96f;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setAlpha((visibility * 0.3f) + 0.7f);
                }
                break;
        }
    }

    @Override
    public ModuleSelection selectModule(Context context, String moduleId, ModuleVersions versions) {
        ModuleSelection result = new ModuleSelection();
        int localVersion = versions.getLocalVersion(context, moduleId);
        result.localVersion = localVersion;
        // The remote lookup passes true only when there is no local version (0).
        if (localVersion != 0) {
            result.remoteVersion = versions.getRemoteVersion(context, moduleId, false);
        } else {
            result.remoteVersion = versions.getRemoteVersion(context, moduleId, true);
        }
        int local = result.localVersion;
        // The result is 0 when both versions are 0, 1 when remote is newer, and -1 otherwise. For
        // example, local 3 and remote 5 give 1, while 5 and 5 give -1.
        if (local != 0 || result.remoteVersion != 0) {
            result.selection = local >= result.remoteVersion ? -1 : 1;
        } else {
            result.selection = 0;
        }
        return result;
    }
}
