/*
 * Runs a location and units settings sheet. Its view setup reads the saved city, city label and
 * two boolean flags from AppBridge, then themes every view for classic or non-classic style. Text
 * typed into the field reaches fetchSuggestions through SearchTextWatcher2. That method starts a
 * LocationSearchTask on WeatherManager's executor, tagged with a request id from WeatherManager's
 * shared counter. The two pairs of toggles and the finish button send clicks to
 * SettingsClickListener, and the update methods redraw the toggle pairs from a single flag. X
 * registers keyboard insets for the field and P releases them. P also stops the animation and
 * pending work, bumps the shared counter and drops the suggestions container.
 */
package app.search;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import app.agenda.AppBridge;
import app.agenda.LocationResult;
import app.agenda.LocationSearchTask;
import app.agenda.WeatherManager;
import app.calculator.InputActionListener;
import app.common.SuggestionCallback;
import app.defaultprompt.DialogShowListener;
import app.dispatch.KeyboardSheet;
import app.dispatch.SheetStack;
import app.launcher.ui2.SearchTextWatcher2;
import app.launcher.util.LauncherUtils;
import app.pin.ui.DispatchRunnable;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;

import P4.j_2;
import P4.k_2;

import java.util.Collections;

public class SearchDialogFragment extends k_2 {

    public AppBridge lp;
    public EditText editText;
    public LinearLayout suggestionsContainer;
    public TextView headerText;
    public TextView toggleLabel;
    public LinearLayout optionLeft;
    public LinearLayout optionRight;
    public LinearLayout sideToggleA;
    public LinearLayout sideToggleB;
    public Button clockLayout;
    public View pulseDot;
    /**
     * Cleared in onDismiss, together with currentCancellationSignal, so a reopened sheet starts
     * without the old query.
     */
    public String currentQuery = "";
    public LocationResult currentCancellationSignal;
    public boolean isWeatherSearchRunning = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Removed from mainHandler in P, so a queued search cannot run after that point.
     */
    public DispatchRunnable pendingSearchRunnable = null;
    public ObjectAnimator dotAnimator;
    public String coordinatorId;
    public String resourceId;
    public boolean isFahrenheit7;
    public boolean isCelsius12;
    /**
     * Holds the keyboard insets handle pushed in X. dismissAll in both X and P keeps at most one
     * registered.
     */
    public final SheetStack subscriptions = new SheetStack(0);

    @Override
    public View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.object_3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        editText = view.findViewById(R.id.object_92);
        suggestionsContainer = view.findViewById(R.id.object_194);
        headerText = view.findViewById(R.id.object_480);
        toggleLabel = view.findViewById(R.id.object_578);
        optionLeft = view.findViewById(R.id.object_320);
        optionRight = view.findViewById(R.id.object_321);
        sideToggleA = view.findViewById(R.id.unit_container_left);
        sideToggleB = view.findViewById(R.id.unit_container_right);
        clockLayout = view.findViewById(R.id.object_93);
        pulseDot = view.findViewById(R.id.object_314);

        // The values read here seed the header text and the initial state of both toggle pairs
        // below.
        lp = AppBridge.getInstance(f0());
        coordinatorId = lp.getWeatherCity();
        resourceId = lp.getWeatherCityLabel();
        isFahrenheit7 = lp.isFahrenheit() ;
        isCelsius12 = lp.use24HourFormat();

        headerText.setText(getString(R.string.head_one, resourceId));
        updateOptionToggles(isFahrenheit7);
        updateSideToggles(isCelsius12);

        ThemeManager tm = ThemeManager.getInstance(f0());
        boolean isClassic = tm.isClassic();
        int black = tm.getBackgroundColor();
        // The background colour at alpha 153, about 60% opacity, is used for the secondary labels
        // in non-classic mode.
        int white = SearchDialogFragment.withAlpha(black, 153);
        int border = tm.getStrongColor();
        int surfaceColor = tm.getMutedColor();
        float density = getResources().getDisplayMetrics().density;

        if (isClassic) {
            GradientDrawable sheetBg = T_2.k(GradientDrawable.RECTANGLE);
            float r = 24f * density;
            // Only the two top corners are rounded with radius r. The bottom corners stay square.
            sheetBg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            sheetBg.setColor(tm.getTintedOverlay(255));
            view.setBackground(sheetBg);
        } else {
            view.setBackgroundColor(tm.getTextColor());
        }

        int dimText = tm.getHintTextColor();
        TextView lBullet = view.findViewById(R.id.object_579);
        if (lBullet != null) lBullet.setTextColor(isClassic ? tm.getBodyTextColor() : black);
        TextView wLab = view.findViewById(R.id.object_583);
        if (wLab != null) wLab.setTextColor(isClassic ? dimText : white);
        TextView hLab = view.findViewById(R.id.object_587);
        if (hLab != null) hLab.setTextColor(isClassic ? dimText : white);
        TextView dLab = view.findViewById(R.id.object_588);
        if (dLab != null) dLab.setTextColor(isClassic ? dimText : white);
        TextView infoLab = view.findViewById(R.id.object_480);
        if (infoLab != null) infoLab.setTextColor(tm.getHintTextColor());
        TextView inputHint = view.findViewById(R.id.object_578);
        if (inputHint != null) inputHint.setTextColor(tm.getDimTextColor());
        TextView noteLab = view.findViewById(2131363782);
        if (noteLab != null) noteLab.setTextColor(tm.getDimTextColor());
        if (editText != null) {
            GradientDrawable inputBg = T_2.k(GradientDrawable.RECTANGLE);
            inputBg.setCornerRadius((isClassic ? 14f : 8f) * density);
            inputBg.setColor(isClassic ? tm.getOverlayColor(255) : tm.getSubtextColor());
            if (!isClassic) inputBg.setStroke((int)density, border);
            editText.setBackground(inputBg);
            editText.setTextColor(tm.getBodyTextColor());
            editText.setHintTextColor(tm.getDimTextColor());
        }

        int[] divs = {R.id.object_655, R.id.object_656, R.id.object_657, R.id.object_658};
        // Classic dividers are the body text colour at alpha 26, about 10% opacity. Non-classic
        // dividers use the strong border colour.
        int divColor = isClassic ? SearchDialogFragment.withAlpha(tm.getBodyTextColor(), 26) : border;
        for (int id : divs) {
            View d = view.findViewById(id);
            if (d != null) d.setBackgroundColor(divColor);
        }

        View lDot = view.findViewById(R.id.object_314);
        if (lDot != null) {
            lDot.setVisibility(isClassic ? View.GONE : View.VISIBLE);
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setShape(GradientDrawable.OVAL);
            dotBg.setColor(black);
            lDot.setBackground(dotBg);
        }

        Button yB = view.findViewById(R.id.object_93);
        if (yB != null) {
            GradientDrawable btnBg = T_2.k(GradientDrawable.RECTANGLE);
            btnBg.setCornerRadius((isClassic ? 22f : 8f) * density);
            btnBg.setColor(isClassic ? black : surfaceColor);
            // The stroke is twice the density but never less than 1 pixel. At density 0.75 the
            // value 1.5 is cast down to 1.
            if (!isClassic) btnBg.setStroke((int)Math.max(1, 2 * density), black);
            yB.setBackground(btnBg);
            yB.setTextColor(isClassic ? tm.contrastingColor() : black);
            yB.setAllCaps(false);
            yB.setText(isClassic ? AppUtils.capitalize(getString(R.string.finish)) : getString(R.string.finish));
        }

        // The bold font is applied to the whole tree before resetLetterSpacing. The labels are then
        // rewritten through capitalize with all-caps off, so the display does not uppercase the
        // formatted text.
        if (isClassic) {
            Typeface bold = FontManager.getInstance(f0()).getBoldFont();
            applyTypeface(view, bold);
            AppUtils.resetLetterSpacing(view);

            int[] groups = {R.id.object_579, R.id.object_583, R.id.object_587, R.id.object_588};
            for (int id : groups) {
                View child = view.findViewById(id);
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    tv.setAllCaps(false);
                    tv.setText(AppUtils.capitalize(tv.getText().toString()));
                }
            }
        }

        if (pulseDot != null) {
            // Alpha runs from 1 to 0 in 750ms and then reverses, so one full pulse takes 1.5
            // seconds. It repeats until P cancels it.
            dotAnimator = ObjectAnimator.ofFloat(pulseDot, "alpha", 1f, 0f);
            dotAnimator.setDuration(750);
            dotAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            dotAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            dotAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            dotAnimator.start();
        }

        editText.addTextChangedListener(new SearchTextWatcher2(11, this));

        editText.setOnEditorActionListener(new InputActionListener(3, this));

        // Each clickable area gets its own mode number, and SettingsClickListener uses that number
        // to tell them apart.
        optionLeft.setOnClickListener(new SettingsClickListener(this, 0));
        optionRight.setOnClickListener(new SettingsClickListener(this, 1));
        sideToggleA.setOnClickListener(new SettingsClickListener(this, 2));
        sideToggleB.setOnClickListener(new SettingsClickListener(this, 3));
        clockLayout.setOnClickListener(new SettingsClickListener(this, 4));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = (j_2) super.onCreateDialog(savedInstanceState);
        // The show listener is attached here because the dialog is created before the view is
        // built.
        dialog.setOnShowListener(new DialogShowListener(3, this));
        return dialog;
    }

    @Override
    public void X() {
        super.X();
        EditText editText = this.editText;
        // Registered here and released in P; a later X releases the one before.
        this.subscriptions.dismissAll();
        KeyboardSheet attachKeyboardInsets = LauncherUtils.attachKeyboardInsets(this.E0, editText, null);
        this.subscriptions.push(attachKeyboardInsets);
    }

    @Override
    public void P() {
        subscriptions.dismissAll();
        super.P();
        if (dotAnimator != null) {
            dotAnimator.cancel();
            dotAnimator = null;
        }
        if (pendingSearchRunnable != null) {
            mainHandler.removeCallbacks(pendingSearchRunnable);
            pendingSearchRunnable = null;
        }
        // Invalidates any location search still in flight
        WeatherManager.getInstance(f0()).requestCounter.incrementAndGet();
        suggestionsContainer = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        currentQuery = "";
        currentCancellationSignal = null;
    }

    /**
     * Walks the view tree depth-first. Every TextView, including subclasses such as Button and
     * EditText, gets the typeface, and other leaf views are left alone.
     */
    public static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) ((TextView) view).setTypeface(typeface);
        else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++)
                applyTypeface(vg.getChildAt(i), typeface);
        }
    }

    /**
     * The first child takes the background colour when enabled and the dim colour otherwise. The
     * second child is always dim. A null or empty layout is ignored.
     */
    public void tintRowText(LinearLayout layout, boolean isEnabled) {
        if (layout == null || layout.getChildCount() < 1) return;

        ThemeManager tm = ThemeManager.getInstance(this.f0());

        int primaryColor = isEnabled ? tm.getBackgroundColor() : tm.getDimTextColor();
        int secondaryColor = tm.getDimTextColor();

        View firstChild = layout.getChildAt(0);
        if (firstChild instanceof TextView) {
            ((TextView) firstChild).setTextColor(primaryColor);
        }

        if (layout.getChildCount() > 1) {
            View secondChild = layout.getChildAt(1);
            if (secondChild instanceof TextView) {
                ((TextView) secondChild).setTextColor(secondaryColor);
            }
        }
    }

    public void updateSuggestionsBackground() {
        if (suggestionsContainer == null) return;
        ThemeManager tm = ThemeManager.getInstance(f0());
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable sg = T_2.k(GradientDrawable.RECTANGLE);
        sg.setCornerRadius(8f * density);
        sg.setColor(tm.getSubtextColor());
        sg.setStroke((int)density, tm.getStrongColor());
        suggestionsContainer.setBackground(sg);
        suggestionsContainer.setClipToOutline(true);
    }

    /**
     * Any failure while hiding the keyboard is ignored, so calling this during teardown does not
     * throw.
     */
    public void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) f0().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Classic style uses a 14dp radius. When active it gets a fill of the background colour at
     * alpha 56, about 22%. When inactive it is transparent with a body-text outline at alpha 51,
     * 20%. Non-classic style uses an 8dp radius with an outline in every state. The stroke is
     * density rounded, for example 2 pixels at density 2.0.
     */
    public GradientDrawable createToggleBackground(boolean isActive) {
        ThemeManager tm = ThemeManager.getInstance(f0());
        float density = getResources().getDisplayMetrics().density;
        float borderRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        int strokeWidth = Math.round(density);
        GradientDrawable floatStroke = T_2.k(GradientDrawable.RECTANGLE);
        if (tm.isClassic()) {
            floatStroke.setCornerRadius(density * 14f);
            if (isActive) {
                int activeTint = SearchDialogFragment.withAlpha(tm.getBackgroundColor(), 56);
                floatStroke.setColor(activeTint);
            } else {
                floatStroke.setColor(Color.TRANSPARENT);
                int lineTint = SearchDialogFragment.withAlpha(tm.getBodyTextColor(), 51);
                floatStroke.setStroke(strokeWidth, lineTint);
            }
        } else {
            floatStroke.setCornerRadius(borderRadius);
            if (isActive) {
                floatStroke.setColor(tm.getMutedColor());
                floatStroke.setStroke(strokeWidth, tm.getBackgroundColor());
            } else {
                floatStroke.setColor(Color.TRANSPARENT);
                floatStroke.setStroke(strokeWidth, tm.getStrongColor());
            }
        }
        return floatStroke;
    }

    // Replaces the alpha channel of the given color
    public static int withAlpha(int color, int alpha) {
        // Only the low 8 bits of alpha are kept, so 300 becomes 44. For example,
        // withAlpha(0xFF112233, 153) returns 0x99112233.
        int lowByte = alpha & 0xFF;
        return (lowByte << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Replaces whatever the container holds with a single message line and makes it visible. The
     * caller must make sure suggestionsContainer is non-null, which fetchSuggestions checks before
     * calling.
     */
    public void showMessage(String text) {
        Context context = f0();
        ThemeManager tm = ThemeManager.getInstance(context);
        float density = getResources().getDisplayMetrics().density;
        this.suggestionsContainer.removeAllViews();
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(2, 11.0f);
        textView.setTextColor(tm.getDimTextColor());
        int padH = (int)(12.0f * density);
        int padV = (int)(10.0f * density);
        textView.setPadding(padH, padV, padH, padV);
        textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.package_2));
        this.suggestionsContainer.addView(textView);
        this.updateSuggestionsBackground();
        suggestionsContainer.setVisibility(View.VISIBLE);
    }

    public void fetchSuggestions(final String query) {
        // Returns at once when H() is false or P has already nulled the container.
        if (!H() || this.suggestionsContainer == null) return;

        // Queries shorter than 3 characters hide the list instead of searching.
        if (query == null || query.length() < 3) {
            if (this.suggestionsContainer != null) {
                this.suggestionsContainer.removeAllViews();
                this.suggestionsContainer.setVisibility(View.GONE);
            }
            return;
        }

        // The loading message is shown before the trimmed check below, so padded short input
        // briefly shows it.
        showMessage(getString(R.string.loading));

        WeatherManager wm = WeatherManager.getInstance(f0());

        SuggestionCallback consumer = new SuggestionCallback(20, this);

        // Input such as " a  " passes the raw length check but trims to 1 character. It gets an
        // empty result through the same callback as a real search.
        if (query.trim().length() < 3) {
            consumer.onResult(Collections.EMPTY_LIST);
            return;
        }
        // The request id lets the task drop results of superseded searches
        long requestId = wm.requestCounter.incrementAndGet();
        String trimmed = query.trim();
        Handler handler = new Handler(Looper.getMainLooper());
        // The task runs on WeatherManager's executor and returns results on a main-looper handler.
        // The request id lets it compare against the counter that later searches and P increment.
        wm.executor.execute(new LocationSearchTask(wm, trimmed, requestId, handler, consumer));
    }

    /**
     * A single flag drives both sides: true activates optionRight, false activates optionLeft. The
     * label text is switched to match.
     */
    public void updateOptionToggles(boolean selected) {
        if (optionLeft == null || optionRight == null) return;

        optionRight.setBackground(createToggleBackground(selected));
        optionLeft.setBackground(createToggleBackground(!selected));

        tintRowText(optionRight, selected);
        tintRowText(optionLeft, !selected);

        if (toggleLabel != null) {
            toggleLabel.setText(selected ? getString(R.string.thirty_seven) : getString(R.string.four_0));
        }
    }

    /**
     * Same pattern as updateOptionToggles: true activates sideToggleA and false activates
     * sideToggleB.
     */
    public void updateSideToggles(boolean selected) {
        if (sideToggleA == null || sideToggleB == null) return;

        sideToggleA.setBackground(createToggleBackground(selected));
        sideToggleB.setBackground(createToggleBackground(!selected));

        tintRowText(sideToggleA, selected);
        tintRowText(sideToggleB, !selected);
    }

}
